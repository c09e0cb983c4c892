// Stand-in for the maker's HTTP-DNS (GSLB) client, which cannot be had: it resolves the host
// through the system resolver and returns the addresses as strings.
package com.yy.mobile.http.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class GslbDns {

    private static final GslbDns sInstance = new GslbDns();

    public static GslbDns inst() {
        return sInstance;
    }

    /**
     * @return the host's addresses, empty when it cannot be resolved
     */
    public List<String> getIps(String host) {
        List<String> ips = new ArrayList<String>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                ips.add(address.getHostAddress());
            }
        } catch (UnknownHostException e) {
            return ips;
        }
        return ips;
    }
}
