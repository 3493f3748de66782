/* Stand-in for Luban (top.zibin:Luban): decides per source path whether it is compressed (false
   hands back the source file unchanged) (stubs/, not the real library). */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
