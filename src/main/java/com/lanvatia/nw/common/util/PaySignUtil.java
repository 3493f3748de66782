/*
 * Builds an MD5 signature over five payment fields: a TreeMap orders them by key and empty ones
 * are dropped. The api key is appended as the final key= pair, and the digest string is
 * upper-cased.
 */
package com.lanvatia.nw.common.util;

import android.text.TextUtils;

import com.lanvatia.nflib.utils.HashUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付签名
 */
public class PaySignUtil {

    /**
     * Signs an app payment request: the non-empty fields sorted by key as
     * key=value&amp;...&amp;key=apiKey, MD5, upper-cased.
     *
     * @param apiKey the merchant API key, as the caller gives it
     */
    public static String createSign(String partnerId, String prepayId, String packageValue,
                                    String nonceStr, String timeStamp, String apiKey) {
        // TreeMap keeps the keys in ASCII order, as the signature requires.
        Map<String, String> params = new TreeMap<>();
        params.put("noncestr", nonceStr);
        params.put("package", packageValue);
        params.put("partnerid", partnerId);
        params.put("prepayid", prepayId);
        params.put("timestamp", timeStamp);

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Empty values take no part in the signature.
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            // Each kept pair ends with &, so the key pair needs no separator of its own. E.g. with
            // prepayId "" and the rest set, the text is
            // noncestr=..&package=..&partnerid=..&timestamp=..&key=K.
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(apiKey);
        return HashUtils.md5(sb.toString()).toUpperCase();
    }
}
