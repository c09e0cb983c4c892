/*
 * Resolves host names for OkHttp. Hosts that DnsParser selects go first through GslbDns; every
 * other host goes through the system resolver. A single shared instance comes from getInstance,
 * which creates it on first use.
 */
package com.yy.mobile.http;

import com.yy.mobile.http.dns.GslbDns;
import com.yy.mobile.http.dnsparser.DnsParser;
import com.yy.mobile.util.log.MLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * dns解析实现
 */
public class OkHttpDns implements Dns {

    /**
     * A public static switch read on every lookup; setting it to false sends all names straight to
     * the system resolver.
     */
    public static boolean useGslb = true;
    private static final String TAG = "OkHttpDns";
    static private OkHttpDns instance = null;

    private OkHttpDns() {

    }

    public static OkHttpDns getInstance(){
        if(instance == null)
            instance = new OkHttpDns();
        MLog.info(TAG, "getInstance");
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        MLog.info(TAG, "lookup getByName.hostname: %s, useGslb = %b", hostname, useGslb);
        List<String> info;
        if (DnsParser.needsConvertOnly(hostname) && useGslb) {
            info = GslbDns.inst().getIps(hostname);
            // An empty or null GSLB answer falls through to the system resolver. Each returned
            // string becomes an address through InetAddress.getByName, whose UnknownHostException
            // propagates to the caller.
            if (info != null && info.size() > 0) {
                List<InetAddress> inetAddresses = new ArrayList<InetAddress>();
                for(int i = 0; i < info.size(); i++) {
                    inetAddresses.add(InetAddress.getByName(info.get(i)));
                }
                MLog.info(TAG, "get info from gslb = " + inetAddresses);
                return inetAddresses;
            }
        }
        List<InetAddress> res = Dns.SYSTEM.lookup(hostname);
        MLog.info(TAG, "get info from SYSTEM dns = " + res);
        // Turns a null system answer into an empty list, so the result is never null.
        return res == null ? Collections.<InetAddress>emptyList() : res;
    }

}
