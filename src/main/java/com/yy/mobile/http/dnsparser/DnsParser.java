/*
 * Decides from static state whether a host string needs converting, using a global switch, a
 * whitelist of substrings and a blacklist of exact values. init sets that state, and
 * hostConvertToIP returns its input unchanged. The blacklist is checked first. With the switch
 * off, a value converts only if it contains a whitelist entry; with it on, any value that does not
 * look like a dotted IPv4 string converts. Each set is guarded by locking on the set itself.
 */
package com.yy.mobile.http.dnsparser;

import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * <p> Dns解析类
 * 
 */
public class DnsParser {
    private static String TAG = "DnsParser";
    private static volatile boolean sDnsSwitch = false;
    private static final HashSet<String> sWhiteHostSet = new HashSet<String>();
    private static final HashSet<String> sBlackHostSet = new HashSet<String>();
    private static final HashSet<String> sNeedConvertHostSet = new HashSet<String>();
    private static volatile boolean sInit = false;
    private static volatile boolean sRunningInit = false;
    private static long timeout = 5 * 60 * 1000;

    private static void fillWhiteHostList(ArrayList<String> list) {
        // A null or empty list returns early and leaves the previous whitelist in place instead of
        // clearing it.
        if (list == null || list.size() <= 0 ) {
            return;
        }
        synchronized (sWhiteHostSet) {
            sWhiteHostSet.clear();
            sWhiteHostSet.addAll(list);
        }
    }

    private static void fillBlackHostList(ArrayList<String> list) {
        // As with the whitelist, a null or empty list keeps the old blacklist rather than emptying
        // it.
        if (list == null || list.size() <= 0 ) {
            return;
        }
        synchronized (sBlackHostSet) {
            sBlackHostSet.clear();
            sBlackHostSet.addAll(list);
        }
    }

    /**
     * 初始化开关及黑白名单
     * 黑名单 可以黑掉白名单，也可以快速屏蔽一个域名
     *
     * @param dnsSwitch dns开关，
     * @param whiteList 白名单，开关关闭时只有匹配这些域名才需要转换
     * @param blackList 黑名单，在黑名单中的域名不做转换
     */
    public static void init(boolean dnsSwitch, ArrayList<String> whiteList, ArrayList<String> blackList) {
        MLog.info(TAG, "init dnsSwitch:" + dnsSwitch + " whiteList:" + (whiteList !=null ?whiteList.toString():"") + " blackList:" + (blackList!=null ?blackList.toString():""));
        // The switch is written before the lists are refilled, so a concurrent needsConvertOnly
        // can briefly see the new switch with the old lists.
        sDnsSwitch = dnsSwitch;
        fillWhiteHostList(whiteList);
        fillBlackHostList(blackList);

        // Turning the switch off empties sNeedConvertHostSet; turning it on leaves that set as it
        // was.
        if (!dnsSwitch) {
            synchronized (sNeedConvertHostSet) {
                sNeedConvertHostSet.clear();
            }
        }
    }

    /**
     * 直接返回原始url，不做转换
     */
    public static String hostConvertToIP(String url) {

        return url;
    }

    /**
     * 只需要判断是否需要转换，不需要替换域名
     */
    public static boolean needsConvertOnly(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        synchronized (sBlackHostSet) {
            if (sBlackHostSet.contains(url)) {
                return false;
            }
        }

        if (!sDnsSwitch) { // 如果开关没有打开，就看是否匹配到白名单中的域名
            synchronized (sWhiteHostSet) {
                for (String pattern : sWhiteHostSet) {
                    if (url.indexOf(pattern) != -1) {
                        return true;
                    }
                }
            }
            return false;
        } else { // 如果开关打开了，如果是IP则不需要转换，非IP则需要转换
            if (isNotIP(url)) {
                return true;
            }
            return false;
        }
    }

    private static boolean isNotIP(String addr) {
        if (addr.length() < 7 || addr.length() > 15 || "".equals(addr)) {
            return true;
        }
        boolean isIP = true;
        for (int i = 0; i < addr.length(); i++) {
            if (addr.charAt(i) != '.' && !Character.isDigit(addr.charAt(i))) {
                isIP = false;
                break;
            }
        }
        return !isIP;
    }
}
