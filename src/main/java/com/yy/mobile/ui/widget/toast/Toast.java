package com.yy.mobile.ui.widget.toast;

import android.content.Context;

/**
 * The toast the widgets show: the platform toast, with a view of the caller's.
 */
public class Toast extends android.widget.Toast {

    /**
     * The caller must set a view before show.
     */
    public Toast(Context context) {
        super(context);
    }
}
