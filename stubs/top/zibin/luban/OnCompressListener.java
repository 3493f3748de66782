/* Stand-in for Luban (top.zibin:Luban): compression listener, called on the main thread
   (stubs/, not the real library). */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
