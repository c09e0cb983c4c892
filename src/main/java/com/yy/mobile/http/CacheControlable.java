package com.yy.mobile.http;

/**
 * Marks a request whose caching can be controlled; it adds no methods.
 */
public interface CacheControlable {
}
