package com.yy.mobile.http;

/**
 * The parsed outcome of a request: a result, or an error.
 */
public class Response<T> {
    public final T result;
    public final RequestError error;
    /**
     * What to store in the cache for this response; null when nothing is cached.
     */
    public final Cache.Entry cacheEntry;

    /**
     * Private so that success and error are the only ways to build one.
     */
    private Response(T result, Cache.Entry cacheEntry, RequestError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry, null);
    }

    /**
     * A null error gives a response that isSuccess reports as successful.
     */
    public static <T> Response<T> error(RequestError error) {
        return new Response<T>(null, null, error);
    }

    /**
     * Goes by error alone, so a success with a null result still counts.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
