/*
 * Checks DnsParser.needsConvertOnly in both modes: with the switch off a listed domain and its
 * sub-domains pass unless black-listed, and with it on any host name passes except IP literals and
 * black-listed hosts.
 */
package com.yy.mobile.http.dnsparser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class DnsParserTest {

    @Test
    public void whiteListSwitchAndBlackList() {
        DnsParser.init(false, new ArrayList<>(Arrays.asList("a.com")), new ArrayList<>(Arrays.asList("x.a.com")));
        assertTrue(DnsParser.needsConvertOnly("img.a.com"));
        assertFalse(DnsParser.needsConvertOnly("b.com"));
        assertFalse(DnsParser.needsConvertOnly("x.a.com"));

        // Both lists are null here, yet x.a.com is still refused below, so the test expects the
        // black list from the first init to stay in force.
        DnsParser.init(true, null, null);
        assertTrue(DnsParser.needsConvertOnly("b.com"));
        assertFalse(DnsParser.needsConvertOnly("10.0.0.1"));
        assertFalse(DnsParser.needsConvertOnly("x.a.com"));
    }
}
