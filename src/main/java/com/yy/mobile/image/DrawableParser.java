/*
 * Turns a byte array into a Drawable object.
 */
package com.yy.mobile.image;

import android.graphics.drawable.Drawable;

public interface DrawableParser {
    Drawable parse(byte[] data);
}
