package com.yy.mobile.http;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient every request goes through.
 */
public class BaseHttpClient {

    private static volatile OkHttpClient sOkHttpClient;

    /**
     * The client set by initOkHttpClient, or else a default one that resolves hosts with
     * OkHttpDns.
     */
    public static OkHttpClient getOkHttpClient() {
        // Double-checked on a volatile field, so concurrent first calls build the default only
        // once.
        if (sOkHttpClient == null) {
            synchronized (BaseHttpClient.class) {
                if (sOkHttpClient == null) {
                    sOkHttpClient = new OkHttpClient.Builder().dns(OkHttpDns.getInstance()).build();
                }
            }
        }
        return sOkHttpClient;
    }

    public static void initOkHttpClient(OkHttpClient client) {
        // Every request sent after this call uses the new client.
        sOkHttpClient = client;
    }
}
