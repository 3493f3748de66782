/* Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves
   (stubs/, not the real library): Base64 text of bytes, on one line. */
package com.umeng.socialize.net.utils;

public class Base64 {
    private Base64() {
    }

    public static String encodeBase64String(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
