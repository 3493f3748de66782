/*
 * Compares the running app's signing certificate with an expected fingerprint. getSha1Signature
 * and getMd5Signature each load the package's first signature, parse it as an X.509 certificate,
 * hash its encoded form and format the digest as colon-separated uppercase hex. checkSha1 and
 * checkMd5 call one of these, normalize the result and compare it with the expected value given to
 * the constructor.
 */
package com.lanvatia.nflib.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nflib.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 签名相关校验
 */

public class SignatureChecker {

  private static final String TAG = "SignCheck";

  private Context context;
  /**
   * Null until checkSha1 or checkMd5 runs; after that, the normalized hash from the latest check.
   */
  private String computedHash = null;
  /**
   * Compared by exact string equality, so it must use the same case and separators as the
   * normalized computed hash.
   */
  private String expectedSignature = null;

  /** SignatureChecker构造函数
   * @param context 应用程序上下文
   * @param expectedSignature 真实的签名哈希值
   */
  public SignatureChecker(Context context,String expectedSignature){
    this.context = context;
    this.expectedSignature = expectedSignature;
  }

  /**
   * 获取签名sha1哈希值
   * @return 返回签名sha1哈希值，失败时返回 null
   */
  public String getSha1Signature(){
    PackageManager pm = context.getPackageManager();
    String packageName = context.getPackageName();
    int flags = PackageManager.GET_SIGNATURES;
    PackageInfo packageInfo = null;

    try {
      packageInfo = pm.getPackageInfo(packageName,flags);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // 返回 Signature 数组
    Signature[] signatures = packageInfo.signatures;
    // Only the first signature is hashed, so an app with several signers is matched on that one
    // alone.
    byte[] cert = signatures[0].toByteArray();

    // 读取证书
    InputStream input = new ByteArrayInputStream(cert);

    //  从证书中创建 X509Certificate
    CertificateFactory cf = null;
    try {
      cf = CertificateFactory.getInstance("X509");
    } catch (Exception e) {
      e.printStackTrace();
    }
    X509Certificate c = null;
    try {
      c = (X509Certificate) cf.generateCertificate(input);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // 计算签名哈希
    try {
      MessageDigest md = MessageDigest.getInstance("SHA1");
      // The digest covers the whole encoded certificate, not just its public key.
      byte[] publicKey = md.digest(c.getEncoded());
      return toHexString(publicKey);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (CertificateEncodingException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * 获取签名md5哈希值
   * @return 返回签名md5哈希值，失败时返回 null
   */
  public String getMd5Signature(){
    PackageManager pm = context.getPackageManager();
    String packageName = context.getPackageName();
    int flags = PackageManager.GET_SIGNATURES;
    PackageInfo packageInfo = null;

    try {
      packageInfo = pm.getPackageInfo(packageName,flags);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // 返回 Signature 数组
    Signature[] signatures = packageInfo.signatures;
    byte[] cert = signatures[0].toByteArray();

    // 读取证书
    InputStream input = new ByteArrayInputStream(cert);

    //  从证书中创建 X509Certificate
    CertificateFactory cf = null;
    try {
      cf = CertificateFactory.getInstance("X509");
    } catch (Exception e) {
      e.printStackTrace();
    }
    X509Certificate c = null;
    try {
      c = (X509Certificate) cf.generateCertificate(input);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // 计算签名哈希
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // Same steps as getSha1Signature but with MD5. Its 16-byte digest becomes 47 characters,
      // against 59 for the 20 bytes of SHA1.
      byte[] publicKey = md.digest(c.getEncoded());
      return toHexString(publicKey);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (CertificateEncodingException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * 字节数组转换成以冒号分隔的大写十六进制字符串
   * @param block 字节数组
   * @return 返回转换后的字符串
   */
  private String toHexString(byte[] block) {
    StringBuilder buf = new StringBuilder(block.length * 2);
    for (int i = 0; i < block.length; i++) {
      // Integer.toHexString sign-extends negative bytes, so byte -1 gives "ffffffff"; keeping the
      // last two digits turns it into "ff". A single digit, such as "a" for 10, is padded to "0a".
      // Bytes {10, -1} therefore become "0A:FF".
      String hexNum = Integer.toHexString(block[i]);
      int length = hexNum.length();

      if (length == 1) {
        hexNum = "0" + hexNum;
      }
      if (length > 2) {
        hexNum = hexNum.substring(length - 2, length);
      }

      buf.append(hexNum.toUpperCase());
      // A colon goes between bytes but not after the last one, so n bytes give 3n - 1 characters.
      if (i < block.length - 1) {
        buf.append(':');
      }
    }
    return buf.toString();
  }

  /**
   * 校验签名sha1哈希值
   * @return 签名是否正确
   */
  public boolean checkSha1() {
    if (expectedSignature != null) {
      // 去除空格
      String sha1 = getSha1Signature();
      sha1 = sha1.trim();
      // The computed hash is normalized before the compare, but the expected value is only
      // trimmed, so it must already be in normalized form.
      computedHash = StringUtil.normalize(sha1);
      // Writes the trimmed value back into the field, so later checks reuse it.
      expectedSignature = expectedSignature.trim();
      if (computedHash.equals(expectedSignature)) {
        return true;
      }
    }else{
      // With no expected value, the check logs a warning and fails.
      Logger.warn(TAG,"未给定真实的签名 SHA-1 值");
    }
    return false;
  }

  /**
   * 校验签名md5哈希值
   * @return 签名是否正确
   */
  public boolean checkMd5() {
    if (expectedSignature != null) {
      // 去除空格
      String md5 = getMd5Signature();
      md5 = md5.trim();
      // Compares against the same expected field as checkSha1, so one instance suits only one hash
      // kind at a time.
      computedHash = StringUtil.normalize(md5);
      expectedSignature = expectedSignature.trim();
      if (computedHash.equals(expectedSignature)) {
        return true;
      }
    }else{
      Logger.warn(TAG,"未给定真实的签名 MD5 值");
    }
    return false;
  }
}
