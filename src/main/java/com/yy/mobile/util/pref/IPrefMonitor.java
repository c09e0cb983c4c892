/*
 * Callback given the key, value and a message for an over-length string put.
 */
package com.yy.mobile.util.pref;

public interface IPrefMonitor {
    void onPutOverLengthString(String key, String value, String message);
}
