/*
 * Loads a drawable by resource id through the application context held by BasicConfig; an unknown
 * id throws NotFoundException.
 */
package com.yy.mobile.memoryrecycle.drawablerecycle;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.yy.mobile.config.BasicConfig;

public class DrawableUtil {
    public static Drawable getDrawable(int id) throws Resources.NotFoundException{
        return BasicConfig.getInstance().getAppContext().getResources().getDrawable(id);
    }

}
