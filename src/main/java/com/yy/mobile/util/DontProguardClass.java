package com.yy.mobile.util;

/**
 * Marks a class that code shrinking must keep as it is.
 */
public @interface DontProguardClass {
}
