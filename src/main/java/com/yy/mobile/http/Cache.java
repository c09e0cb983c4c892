package com.yy.mobile.http;

/**
 * Stores response bodies by request key.
 */
public interface Cache {

    /**
     * Stores the entry under the key.
     */
    void put(String key, Entry entry);

    /**
     * A cached body and the validators sent with the next request for it.
     */
    class Entry {
        /**
         * The cached body that the validators below go with.
         */
        public byte[] data;
        /**
         * ETag of the cached response, sent back as If-None-Match.
         */
        public String etag;
        /**
         * Date of the cached response in ms, sent back as If-Modified-Since.
         */
        public long serverDate;
    }
}
