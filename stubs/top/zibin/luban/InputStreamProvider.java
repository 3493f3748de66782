/* Stand-in for Luban (top.zibin:Luban): an image source given as a path and a way to open it
   (stubs/, not the real library). */
package top.zibin.luban;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamProvider {
    InputStream open() throws IOException;

    String getPath();
}
