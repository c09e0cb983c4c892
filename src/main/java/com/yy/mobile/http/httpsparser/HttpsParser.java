package com.yy.mobile.http.httpsparser;

import android.support.annotation.NonNull;

import java.net.URI;
import java.util.Map;

/**
 * Https Parser
 */
public class HttpsParser {
    /**
     * Host substring to flag; null or empty means nothing is ever converted, regardless of mForce.
     */
    private static Map<String, Integer> mHostMap;
    private static int mForce = 0;

    /**
     * get url's host
     * @param url request url
     * @return host, the url itself when no host can be parsed, null when the url is not http(s)
     */
    public static String getHost(String url) {
        if (url == null || !url.startsWith("http")) {
            return null;
        }

        try {
            URI uri = new URI(url);
            if (uri.getHost() == null) {
                return url;
            }
            return uri.getHost();
        } catch (Throwable t) {
            return url;
        }
    }

    /**
     * check whether the host should be converted
     * @param host the host we want to convert
     * @return true if the host should be converted
     */
    public static boolean needsConvert(@NonNull String host) {
        // Read once into a local so a concurrent setHostMap cannot swap the map mid-loop.
        Map<String, Integer> tmpMap = mHostMap;
        if (tmpMap == null || tmpMap.size() <= 0) {
            return false;
        }

        // First key contained in the host decides, so with overlapping keys the result depends on
        // map iteration order.
        for (String key : tmpMap.keySet()) {
            if(host.indexOf(key) != -1) {
                // A matched key with any value other than 1 blocks conversion even when mForce is
                // 1.
                return tmpMap.get(key) == 1;
            }
        }

        // Reached only when the map is non-empty and no key matched; mForce is ignored for an
        // empty map.
        return mForce == 1;
    }

    /**
     * convert http to https
     * @param url url
     * @return url
     */
    public static String convertToHttps(String url) {
        // The "http:" prefix check excludes "https:" urls, so an https url is returned unchanged.
        if(url == null || url.isEmpty() || !url.startsWith(HTTP)) {
            return url;
        }

        String host = getHost(url);
        if (host == null || host.isEmpty() || host.startsWith(HTTPS)) {
            return url;
        }

        if(needsConvert(host)) {
            return url.replaceFirst(HTTP, HTTPS);
        } else {
            return url;
        }
    }

    /**
     * convert https to http
     * @param url url
     * @return url
     */
    public static String convertToHttp(String url) {
        if(url == null || url.isEmpty() || !url.startsWith(HTTPS)) {
            return url;
        }

        String host = getHost(url);
        // getHost returns the whole url when it has no parsable host; such a url starts with
        // "http" and is left alone.
        if (host == null || host.isEmpty() || host.startsWith(HTTP)) {
            return url;
        }

        if(needsConvert(host)) {
            // Uses the same host map as convertToHttps, so one matched host converts in both
            // directions.
            return url.replaceFirst(HTTPS, HTTP);
        } else {
            return url;
        }
    }

    /**
     * set host
     * @param hostMap host map, if the host contains a key, the value decides:
     *                1 will convert, any other value will not
     */
    public static void setHostMap(@NonNull Map<String, Integer> hostMap) {
        mHostMap = hostMap;
    }

    /**
     * default do not convert.so if value == 1, convert all, but if key match and value is not 1, will not convert
     * @param force force flag
     */
    public static void setForce(int force) {
        mForce = force;
    }

    private static final String FORCE = "force";
    private static final String HTTP = "http:";
    private static final String HTTPS = "https:";
}
