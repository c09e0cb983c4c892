/*
 * Checks that OkHttpDns resolves a host on DnsParser's white list into loopback addresses that
 * carry no host name, which is the form an address built from a bare IP string takes.
 */
package com.yy.mobile.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.mobile.http.dnsparser.DnsParser;

import org.junit.Test;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OkHttpDnsTest {

    @Test
    public void whiteListedHostIsResolvedThroughGslb() throws Exception {
        // The switch is off, so only the white list counts; "localhost" is on it and the black
        // list holds an unrelated name.
        DnsParser.init(false, new ArrayList<>(Arrays.asList("localhost")), new ArrayList<>(Arrays.asList("none.invalid")));
        List<InetAddress> addresses = OkHttpDns.getInstance().lookup("localhost");
        // Checked first, because an empty list would let the loop below pass without a single
        // assertion.
        assertFalse(addresses.isEmpty());
        for (InetAddress address : addresses) {
            // made from GSLB's IP strings, so without the host name the system resolver keeps
            assertTrue(address.toString(), address.isLoopbackAddress() && address.toString().startsWith("/"));
        }
    }
}
