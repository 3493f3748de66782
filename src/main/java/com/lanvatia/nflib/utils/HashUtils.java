/*
 * Computes lowercase hex MD5 digests of UTF-8 strings and an uppercase, colon-separated SHA-1
 * fingerprint of the app's first signing certificate. md5 and md5Concat check their inputs and
 * then pass to md5Hex, which hashes the UTF-8 bytes and formats them with toHexString. The
 * fingerprint method builds its own hex so it can uppercase each byte and add separators.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class HashUtils {
    public static String md5(String src) {
        // A null input returns null without hashing, but an empty string is still hashed.
        if (src == null) {
            return null;
        }

        return md5Hex(src);
    }

    public static String md5Concat(String first, String second) {
        // If either part is null or empty, the result is null. The parts are joined with no
        // separator, so ("ab","c") and ("a","bc") give the same digest.
        if (isBlank(first) || isBlank(second)) {
            return null;
        }

        return md5Hex(first + second);
    }

    private static boolean isBlank(String src) {
        return (src == null) || ("".equals(src));
    }

    private static String md5Hex(String src) {
        MessageDigest md5Alg = null;
        try {
            // A new MessageDigest is created on every call, so no digest state carries over from
            // one call to the next.
            md5Alg = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException("System doesn't support MD5 algorithm.");
        }
        try {
            md5Alg.update(src.getBytes("utf-8"));
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException("System doesn't support your  EncodingException.");
        }

        byte[] mdResult = md5Alg.digest();

        return new String(toHexString(mdResult));
    }

    public static String toHexString(byte[] b) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // The mask undoes sign extension. Byte -1 becomes 255 and prints as "ff", not
            // "ffffffff".
            int v = b[i] & 0xFF;
            // Single-digit values get a leading zero, so 0x0a prints as "0a". Each byte gives
            // exactly two characters, and a 16-byte MD5 gives 32.
            if (v < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(v));
        }
        return hexString.toString();
    }


    /**
     * 获取应用签名的 SHA1 指纹，各字节以冒号分隔
     */
    public static String getSignatureSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature in the array is fingerprinted.
            byte[] signature = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(signature);

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                String s = Integer.toHexString(digest[i] & 0xFF).toUpperCase(Locale.US);
                if (s.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(s).append(":");
            }
            String result = buffer.toString();
            // This drops the trailing colon. For example, bytes 0x0A,0xFF build "0A:FF:" and
            // return "0A:FF". A 20-byte SHA-1 gives 59 characters.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            // Either failure is printed, and control falls through to return null.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
