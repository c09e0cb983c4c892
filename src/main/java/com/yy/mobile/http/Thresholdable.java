package com.yy.mobile.http;

/**
 * Marks a request that can carry a threshold; it adds no methods.
 */
public interface Thresholdable {
}
