/*
 * PopupWindow that shows a bubble content view beside an anchor view, on a transparent background,
 * and is allowed to extend past the screen edge. show toggles, so a second call while the popup is
 * showing dismisses it. Positions are computed from the anchor's screen location and the natural
 * size of the content, measured on demand.
 */
package com.yy.mobile.ui.widget.bubblelayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {
    private Context context;

    public BubblePopupWindow(Context context){
        this.context = context;
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
    }

    public void setBubbleView(View bubbleView) {
        setContentView(bubbleView);
    }

    public void setParam(int width , int height) {
        setWidth(width);
        setHeight(height);
    }

    public void show(View view) {
        show(view, Gravity.TOP);
    }

    public void show(View view, int gravity) {
        if(isShowing()) {
            dismiss();
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            switch (gravity) {
                case Gravity.LEFT:
                    showAtLocation(view, Gravity.NO_GRAVITY, location[0] - getMeasuredWidth(), location[1] - view.getHeight() / 2);
                    break;
                case Gravity.RIGHT:
                    showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() , location[1] - view.getHeight() / 2);
                    break;
                // For an 80x40 anchor at (100, 500) and 120x60 content, TOP gives x = 100 + 40 -
                // 60 = 80 and y = 500 - 60 = 440, centring the bubble above the anchor. Gravities
                // other than the four handled show nothing.
                case Gravity.TOP:
                    showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - getMeasuredWidth() / 2, location[1] - getMeasureHeight());
                    break;
                case Gravity.BOTTOM:
                    showAsDropDown(view);
                    break;
                default:
                    break;
            }
        }
    }

    public int getMeasureHeight() {
        View view = getContentView();
        int popHeight = 0;
        if(getContentView()!=null){
            // measure(0, 0) passes unspecified specs, so the result is the content's natural size
            // and does not depend on setParam. Without a content view, both measurements return 0.
            view.measure(0,0);
            popHeight = view.getMeasuredHeight();
        }
        return popHeight;
    }

    public int getMeasuredWidth() {
        View view = getContentView();
        int popWidth = 0;
        if (view != null) {
            view.measure(0,0);
            popWidth = view.getMeasuredWidth();
        }
        return popWidth;
    }
}
