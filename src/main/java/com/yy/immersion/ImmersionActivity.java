/*
 * Applies a default status bar style when the activity is created and gives subclasses two hooks:
 * handleStatusBar lets them do their own styling, and configView runs on every start. Both hooks
 * run only when needHandleStatusBar is true, which it is by default on API 19 and above. After the
 * styling step, onCreate also removes the theme's content overlay drawable from the content frame.
 */
package com.yy.immersion;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.yy.mobile.mvp.MvpActivity;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

public class ImmersionActivity<P extends MvpPresenter<V>, V extends MvpView> extends MvpActivity<P, V> {
    /**
     * Set per instance when the activity is constructed, so a subclass may overwrite it before
     * onCreate to skip both the status bar setup and configView.
     */
    protected boolean needHandleStatusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needHandleStatusBar) {
            // A true result means the subclass styled the bar itself, so the default of a white
            // bar with dark font, fitsSystemWindows and navigation bar handling off is not
            // applied.
            if (!handleStatusBar()) {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .statusBarColor(android.R.color.white)
                        .navigationBarEnable(false)
                        .statusBarDarkFont(true)
                        .init();
            }
        }

        // Drop the window content overlay drawn over the content frame
        clearWindowOverlay();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needHandleStatusBar) {
            configView();
        }
    }

    protected boolean handleStatusBar() {
        return false;
    }

    protected void configView() {

    }

    private void clearWindowOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ViewGroup contentView = findViewById(android.R.id.content);
            if (contentView instanceof FrameLayout) {
                TypedValue tv = new TypedValue();
                // The foreground is cleared only when the theme defines windowContentOverlay; the
                // resolved value itself is not read.
                if (getTheme().resolveAttribute(android.R.attr.windowContentOverlay, tv, true)) {
                    ((FrameLayout) contentView).setForeground(null);
                }
            }
        }
    }
}
