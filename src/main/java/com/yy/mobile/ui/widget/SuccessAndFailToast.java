/*
 * Shows short toasts with an icon and text through one lazily created static Toast that every
 * overload except the refresh variant shares. The first call to reach the shared toast builds it
 * with the application context, inflates its layout and fixes its duration, gravity and offsets.
 * Later calls only fetch that same view and overwrite its icon and text, so the layout and
 * position chosen by whichever overload ran first stay for every later call. The six-argument
 * overload with refresh set builds a separate toast instead.
 */
package com.yy.mobile.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.framework.R;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageUtil;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.MLog;

public class SuccessAndFailToast {

    /**
     * Shared by all overloads except the refresh path; it is null until the first show call and is
     * never cleared here.
     */
    private static Toast toast = null;

    public static void show(Context context, String tips, boolean isSuccess) {
        View view = null;
        if (toast == null) {
            // The application context keeps the static toast from holding on to a calling
            // Activity.
            toast = new Toast(context.getApplicationContext());
            view = View.inflate(context.getApplicationContext(), R.layout.toast_layout, null);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug("MyToast", "mytoast show");
            }
            view = toast.getView();
        }
        if (view != null) {
            RecycleImageView iv = (RecycleImageView) view
                    .findViewById(R.id.iv_icon);
            TextView tv = (TextView) view.findViewById(R.id.tv_text);
            // The success or failure icon is loaded only for a live Activity; for any other
            // context, or a finishing Activity, the icon keeps whatever the reused view last
            // showed.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    try {
                        if (isSuccess)
                            ImageUtil.loadImageResource(R.drawable.icon_right, iv, ImageConfig.defaultImageConfig());
                        else
                            ImageUtil.loadImageResource(R.drawable.icon_wrong, iv, ImageConfig.defaultImageConfig());
                    } catch (Exception e) {
                        MLog.error("SuccessAndFailToast", e);
                    }
                }
            }
            // Null or empty tips leave the text from the previous call in place.
            if (!TextUtils.isEmpty(tips)) {
                tv.setText(tips);
            }
        }
        toast.show();
    }

    public static void show(Context context) {
        View view = null;
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            view = View.inflate(context.getApplicationContext(), R.layout.toast_layout_imvoice, null);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug("MyToast", "mytoast show");
            }
            view = toast.getView();
        }
        if (view != null) {
            RecycleImageView iv = (RecycleImageView) view
                    .findViewById(R.id.iv_icon);
            TextView tv = (TextView) view.findViewById(R.id.tv_text);
            // Always sets the same icon and text, whatever the caller showed before on the shared
            // view.
            ImageUtil.loadImageResource(R.drawable.cancel_send_icon, iv, ImageConfig.defaultImageConfig());
            tv.setText("松手取消发送");
        }
        toast.show();
    }

    public static void show(Context context, String tips, int gravity, int x, int y) {
        View view = null;
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            view = View.inflate(context.getApplicationContext(), R.layout.toast_layout_imvoice_tip, null);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            // Gravity and offsets are applied only here, when the toast is created; once the
            // shared toast exists, later values passed to this overload do not move it.
            toast.setGravity(gravity, x, y);
        } else {
            view = toast.getView();
        }
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.tv_text);
            tv.setText(tips);
        }
        toast.show();
    }

    public static void show(Context context, String tips, int gravity, int x, int y, boolean isRefershView) {
        // With refresh set, a separate local Toast with a newly inflated tip layout is shown and
        // the shared field is left untouched, so the requested gravity and offsets always apply.
        if (isRefershView) {
            Toast toast = new Toast(context.getApplicationContext());
            View view = View.inflate(context.getApplicationContext(), R.layout.toast_layout_imvoice_tip, null);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(gravity, x, y);
            if (view != null) {
                TextView tv = (TextView) view.findViewById(R.id.tv_text);
                tv.setText(tips);
            }
            toast.show();
        } else {
            show(context, tips, Gravity.CENTER, x, y);
        }

    }

    public static void show(Context context, String tips) {
        show(context, tips, Gravity.CENTER, 0, 0);
    }

}
