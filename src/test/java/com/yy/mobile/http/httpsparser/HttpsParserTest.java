/*
 * Checks how HttpsParser picks a scheme: a host map value of 1 turns a host and its sub-domains to
 * https, 0 keeps http, and a host missing from the map follows the force flag. It also checks that
 * convertToHttp turns the scheme back.
 */
package com.yy.mobile.http.httpsparser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class HttpsParserTest {

    @Test
    public void hostMapAndForceDecideTheScheme() {
        Map<String, Integer> hosts = new HashMap<>();
        hosts.put("a.com", 1);
        hosts.put("b.com", 0);
        HttpsParser.setHostMap(hosts);
        HttpsParser.setForce(1);
        assertEquals("https://x.a.com/p", HttpsParser.convertToHttps("http://x.a.com/p"));
        assertEquals("http://b.com/p", HttpsParser.convertToHttps("http://b.com/p"));
        // c.com is not in the map, so force 1 alone turns it to https.
        assertEquals("https://c.com/p", HttpsParser.convertToHttps("http://c.com/p"));
        assertEquals("http://x.a.com/p", HttpsParser.convertToHttp("https://x.a.com/p"));

        HttpsParser.setForce(0);
        assertEquals("http://c.com/p", HttpsParser.convertToHttps("http://c.com/p"));
        // Force is set to 1 again after the map is emptied, yet a.com stays on http, so the test
        // expects forcing to apply only while the map has entries.
        HttpsParser.setHostMap(new HashMap<String, Integer>());
        HttpsParser.setForce(1);
        assertEquals("http://a.com/p", HttpsParser.convertToHttps("http://a.com/p"));
    }
}
