package com.yy.mobile.ui.widget.arclayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.yy.mobile.framework.R;

/**
 * The shape of an ArcRelativeLayout, read from its attributes (declare-styleable ArcLayout): the
 * height of the bottom arc, the radius of the top corners, whether the arc bows inward, and the
 * elevation. Each is 0 (inward for the crop) when not given.
 */
public class ArcLayoutSettings {
    /**
     * All sizes are in pixels, because getDimension converts the declared units.
     */
    private float arcHeight;
    private float arcCorner;
    private boolean cropInside;
    private float elevation;

    public ArcLayoutSettings(Context context, AttributeSet attrs) {
        // Default style attribute and resource are 0, so only attrs and the theme supply values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);
        arcHeight = a.getDimension(R.styleable.ArcLayout_arc_height, 0);
        arcCorner = a.getDimension(R.styleable.ArcLayout_arc_corner, 0);
        // The crop bows inward when the attribute is absent.
        cropInside = a.getBoolean(R.styleable.ArcLayout_arc_cropInside, true);
        elevation = a.getDimension(R.styleable.ArcLayout_arc_elevation, 0);
        // The array goes back to the platform, so it must not be read after this.
        a.recycle();
    }

    public float getArcHeight() {
        return arcHeight;
    }

    public void setArcHeight(float arcHeight) {
        this.arcHeight = arcHeight;
    }

    public float getArcCorner() {
        return arcCorner;
    }

    public void setArcCorner(float arcCorner) {
        this.arcCorner = arcCorner;
    }

    public boolean isCropInside() {
        return cropInside;
    }

    public float getElevation() {
        return elevation;
    }
}
