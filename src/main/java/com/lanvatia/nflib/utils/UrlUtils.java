/*
 * String helpers for URL query strings: they append parameters, remove named parameters, and split
 * a URL into a path and a parameter map. Keys and values are copied as-is, with no encoding or
 * decoding. appendParams and removeParams keep parameter order, while parseUrl uses a HashMap and
 * does not. appendParam wraps appendParams, and every method trims the URL before working on it.
 */
package com.lanvatia.nflib.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Url操作类
 */

public class UrlUtils {

    /**
     * 判断集合是否空
     * @param c
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K,V> boolean isEmpty(Map<K, V> c) {
        // A null map counts as empty, the same as a map with no entries.
        return c == null || c.size() < 1;
    }

    public static boolean isEmpty(Object[] c) {
        return c == null || c.length < 1;
    }


    /**
     * 给Url加上Map类型参数
     *
     * @param url
     * @param params
     * @return 空字符串如果url为空，不修改url一样返回，否则加上参数返回
     */
    public static String appendParams(String url, Map<String, String> params) {
        // When CommonUtils reports the URL as empty, the result is "", not null.
        if (CommonUtils.isEmptyValue(url)) return "";
        if (isEmpty(params)) return url.trim();

        StringBuffer paramStri = new StringBuffer("");

        // The query is built in the map's iteration order. A null value is appended as the text
        // "null".
        for(String key: params.keySet()){
            paramStri.append(key);
            paramStri.append("=");
            paramStri.append(params.get(key));
            paramStri.append("&");
        }
        // Drops the trailing '&'. The map is known to be non-empty here, so at least one character
        // is there to remove.
        paramStri.deleteCharAt(paramStri.length() - 1);

        String url1 = url.trim();
        int index1 = url1.length();
        // Chooses the joiner from the first '?'. "a?x=1" with y=2 gives "a?x=1&y=2", "a?" gives
        // "a?y=2", and "a" gives "a?y=2".
        int index2 = url1.indexOf("?");
        if (index2 > -1) {
            if (index1 - 1 == index2) {//末尾为问号
                url1 += paramStri.toString();
            } else {
                url1 += "&" + paramStri.toString();
            }
        } else {
            url1 += "?" + paramStri.toString();
        }
        return url1;
    }

    /**
     * 给Url加上一个键值参数
     *
     * @param params
     * @param paramName
     * @param paramValue
     * @return
     */
    public static String appendParam(String params, String paramName, String paramValue) {
        if (CommonUtils.isEmptyValue(params)) return "";
        if (CommonUtils.isEmptyValue(paramName)) return params.trim();

        // A one-entry LinkedHashMap lets the single pair reuse appendParams. paramValue may be
        // null, and it then appears as "null".
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(paramName, paramValue);
        return appendParams(params, map);
    }


    /**
     * 除去指定参数名
     *
     * @param url
     * @param paramNames
     * @return 空字符串如果url为空，不修改url一样返回，否则除去参数后的结果
     */
    public static String removeParams(String url, String... paramNames) {
        if (CommonUtils.isEmptyValue(url)) return "";
        if (isEmpty(paramNames)) return url.trim();
        String url1 = url.trim();
        int index1 = url1.length();
        int index2 = url1.indexOf("?");
        if (index2 > -1) {
            // A URL that ends in '?' has no parameters to remove, so it is returned trimmed but
            // otherwise unchanged.
            if (index1 - 1 == index2) {//末尾为问号
                return url1;
            } else {
                String realUrl = url1.substring(0, index2);
                // Everything after the first '?' is treated as the query, split on '&'. Empty
                // segments, such as those from "&&", are skipped below.
                String[] params = url1.substring(index2 + 1).split("&");
                if (isEmpty(params)) return url1;

                Map<String, String> realParams = new LinkedHashMap<>();
                for (String param : params) {
                    if (!CommonUtils.isEmptyValue(param)) {
                        // The limit of 2 keeps any later '=' inside the value, so "k=a=b" keeps
                        // the value "a=b".
                        String[] keyvalue = param.split("=", 2);
                        String key = keyvalue[0];
                        //过滤paramNames
                        int equalC = 0;
                        for (int i = 0; i < paramNames.length; i++){
                            if (paramNames[i].equals(key)) {
                                break;
                            } else {
                                equalC++;
                            }
                        }
                        if (equalC == paramNames.length) {
                            // A repeated key keeps its first position but takes the last value, so
                            // removing y from "a?x=1&y=2&x=3" gives "a?x=3". A segment with no '='
                            // is kept with value "" and comes back as "key=".
                            realParams.put(key, keyvalue.length > 1 ? keyvalue[1] : "");
                        }
                    }
                }

                // When every parameter was removed, the path is returned without a trailing '?'.
                if (isEmpty(realParams)) {
                    return realUrl;
                } else {
                    StringBuffer resultUrl = new StringBuffer(realUrl);
                    resultUrl.append("?");
                    for(String key: realParams.keySet()){
                        resultUrl.append(key);
                        resultUrl.append("=");
                        resultUrl.append(realParams.get(key));
                        resultUrl.append("&");
                    }
                    resultUrl.deleteCharAt(resultUrl.length() - 1);
                    return resultUrl.toString();
                }
            }
        } else {
            return url1;
        }
    }


    /**
     * 解析Url,分解成路径和参数两部分
     *
     * @param url  为null返回空  否则不空,是其本身
     * @return ParsedUrl不为null
     */
    public static ParsedUrl parseUrl(String url) {
        // The params map is always created, so callers get a non-null map even when the URL is
        // null or blank; path stays null in those cases.
        ParsedUrl parsedUrl = new ParsedUrl();
        parsedUrl.params = new HashMap<String, String>();

        if (url == null) return parsedUrl;

        try {
            String url1 = url.trim();
            if (url1.equals("")) return parsedUrl;
            // Splitting on every '?' means only the text between the first and second '?' is
            // parsed. For "a?b=1?c=2" only b=1 is read.
            String[] paths = url1.split("\\?");
            parsedUrl.path = paths[0];

            if (paths.length == 1) return parsedUrl;

            String[] paramSegments = paths[1].split("&");
            for(String segment : paramSegments){
                if (TextUtils.isEmpty(segment)) continue;
                // Segments without '=' are skipped here. removeParams handles them differently and
                // keeps them with an empty value.
                if (!segment.contains("=")) continue;

                String[] params = segment.split("=", 2);
                // A repeated key keeps the last value, because HashMap.put overwrites it.
                parsedUrl.params.put(params[0], params.length > 1 ? params[1] : "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsedUrl;
    }

    /**
     * A plain holder for the result of parseUrl: path is the part before the first '?', and params
     * holds the pairs that were parsed.
     */
    public static class ParsedUrl {
        public String path;
        public Map<String, String> params;
    }
}
