/*
 * Lets an object carry a key that can be set and read back.
 */
package com.yy.mobile.image;

public interface DrawableKeyAble {
    void setKey(Object key);
    Object getKey();
}
