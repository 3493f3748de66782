/*
 * Splits feed links by hand rather than through Uri parsing. isWebLink and getWebPath look only at
 * the scheme and at the first slash after it. getTargetType and getTargetId both pass through
 * target, which strips the scheme, query, fragment and edge slashes and percent-decodes. Both then
 * cut at the position splitIndex picks. Type and id come from the same split, so a link with no
 * separator has an empty type and is all id.
 */
package com.lanvatia.nflib.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the link carried by a feed entry. A link is either a web address ("http://host/path?q")
 * or an in-app target naming a content type and an id, written "type/id", "type_id" or
 * "type:id", optionally behind a scheme ("app://type/id").
 */
public class LinkUtils {

    private LinkUtils() {
    }

    /**
     * True for http and https addresses.
     */
    public static boolean isWebLink(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * The part of a web address after the host: path, query and fragment, e.g. "/a/b.html?x=1"
     * for "http://host/a/b.html?x=1". A link without a path gives "".
     */
    public static String getWebPath(String url) {
        if (url == null) {
            return "";
        }
        String link = url.trim();
        int schemeEnd = link.indexOf("://");
        // Without "://" the search for the path starts at 0, so "host/a" gives "/a" and a bare
        // "a/b" gives "/b".
        int start = schemeEnd >= 0 ? schemeEnd + 3 : 0;
        int slash = link.indexOf('/', start);
        return slash >= 0 ? link.substring(slash) : "";
    }

    /**
     * The content type of an in-app link: "friend" for "friend/123".
     */
    public static String getTargetType(String url) {
        String target = target(url);
        int split = splitIndex(target);
        return split >= 0 ? target.substring(0, split) : "";
    }

    /**
     * The id of an in-app link: "123" for "friend/123". A link with no separator is taken as a
     * bare id.
     */
    public static String getTargetId(String url) {
        String target = target(url);
        int split = splitIndex(target);
        return split >= 0 ? target.substring(split + 1) : target;
    }

    /** The link without scheme, query and fragment, and without outer slashes. */
    private static String target(String url) {
        if (url == null) {
            return "";
        }
        String link = url.trim();
        int schemeEnd = link.indexOf("://");
        if (schemeEnd >= 0) {
            link = link.substring(schemeEnd + 3);
        }
        int cut = link.length();
        // The earlier of '?' and '#' ends the target, so "friend/12#x?y" keeps "friend/12".
        for (char c : new char[]{'?', '#'}) {
            int i = link.indexOf(c);
            if (i >= 0 && i < cut) {
                cut = i;
            }
        }
        link = link.substring(0, cut);
        while (link.startsWith("/")) {
            link = link.substring(1);
        }
        while (link.endsWith("/")) {
            link = link.substring(0, link.length() - 1);
        }
        // Percent escapes are decoded only after the cut, so an encoded "?" stays in the target.
        // An encoded "/", "_" or ":" becomes a character that splitIndex then splits on.
        return Uri.decode(link);
    }

    /** Position of the last separator between type and id, or -1. */
    private static int splitIndex(String target) {
        if (TextUtils.isEmpty(target)) {
            return -1;
        }
        // The last of the three separators wins, so an id that itself holds one is cut there.
        // "user_post/9" gives type "user_post" and id "9", while "friend/a_b" gives type
        // "friend/a" and id "b".
        return Math.max(target.lastIndexOf('/'), Math.max(target.lastIndexOf('_'), target.lastIndexOf(':')));
    }
}
