/*
 * RelativeLayout whose children are drawn inside a clip path with a curved bottom edge and
 * optional rounded top corners. Each layout pass reads the measured size, rebuilds the path from
 * ArcLayoutSettings and applies the configured elevation. dispatchDraw then clips to that path, or
 * draws normally when no path was built. The setters change the settings and request layout, so
 * the next pass rebuilds the path.
 */
package com.yy.mobile.ui.widget.arclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ArcRelativeLayout extends RelativeLayout {

    private int height = 0;
    private int width = 0;
    private ArcLayoutSettings settings;
    private Path clipPath;

    public ArcRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ArcRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        settings = new ArcLayoutSettings(context, attrs);
        // Below API 18 clipPath is not supported on hardware-accelerated canvases, so on those
        // versions this view is drawn in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * With cropInside the sides stop arcHeight above the bottom and the curve dips down: for width
     * 400, height 200 and arcHeight 20 it runs from (0,180) through control (200,220) to (400,180)
     * and reaches y 200 at the centre. Otherwise the sides reach the bottom, and control (200,160)
     * lifts the centre to y 180. Returns null when there is neither a corner nor an arc, which
     * means no clipping.
     */
    private Path createClipPath() {
        Path path = new Path();
        float arcHeight = settings.getArcHeight();
        float arcCorner = settings.getArcCorner();

        if (arcCorner > 0) {
            path.moveTo(arcCorner, 0);
            // Quarter arc from the top of a 2*corner square (270 degrees) back to its left side,
            // rounding the top-left corner; the matching arc further down rounds the top-right
            // corner.
            path.arcTo(new RectF(0, 0, 2 * arcCorner, 2 * arcCorner), 270, -90);
            if(settings.isCropInside()){
                path.lineTo(0, height - arcHeight);
                path.quadTo(width / 2, height + arcHeight, width, height - arcHeight);
                path.lineTo(width, 2 * arcCorner);
                path.arcTo(new RectF(width - 2 * arcCorner, 0, width, 2 * arcCorner), 0, -90);
                path.close();
            } else {
                path.lineTo(0, height);
                path.quadTo(width / 2, height - 2 * arcHeight, width, height);
                path.lineTo(width, 2 * arcCorner);
                path.arcTo(new RectF(width - 2 * arcCorner, 0, width, 2 * arcCorner), 0, -90);
                path.close();
            }
        } else {
            if (arcHeight == 0) {
                return null;
            }
            
            path.moveTo(0,0);
            if(settings.isCropInside()){
                path.lineTo(0, height - arcHeight);
                path.quadTo(width / 2, height + arcHeight, width, height - arcHeight);
            } else {
                path.lineTo(0, height);
                path.quadTo(width / 2, height - 2 * arcHeight, width, height);
            }
            path.lineTo(width, 0);
            path.close();
        }
        return path;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The path is rebuilt on every layout, so the setters' requestLayout shows a new arc even
        // when the size stays the same.
        calculateLayout();
    }

    private void calculateLayout() {
        if (settings == null) {
            return;
        }
        height = getMeasuredHeight();
        width = getMeasuredWidth();

        // Before the view is measured the size is 0, so no path is built and any earlier path
        // stays in use.
        if (width <= 0 || height <= 0) {
            return;
        }
        
        clipPath = createClipPath();
        if (clipPath == null) {
            return;
        }

        ViewCompat.setElevation(this, settings.getElevation());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (settings.isCropInside()) {
                ViewCompat.setElevation(this, settings.getElevation());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipPath == null) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();

        // Anti-aliasing and bitmap filtering smooth the edge of the clipped curve.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public void setArcHeight(int height){
        settings.setArcHeight(height);
        requestLayout();
    }

    public void setArcCorner(float corner) {
        settings.setArcCorner(corner);
        requestLayout();
    }
}
