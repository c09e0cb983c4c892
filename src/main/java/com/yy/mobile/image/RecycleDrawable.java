/*
 * Lets a drawable be told whether it is displayed or cached.
 */
package com.yy.mobile.image;

public interface RecycleDrawable {
    void setIsDisplayed(boolean isDisplayed);
    void setIsCached(boolean isCached);
}
