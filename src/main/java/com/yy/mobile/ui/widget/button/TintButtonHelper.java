package com.yy.mobile.ui.widget.button;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.yy.mobile.framework.R;

/**
 * Tints a button's image and background by the button's state: each drawable gets a colour filter
 * of its tint list's colour for that state, in its tint mode (SRC_IN unless set), and the image
 * shows at the pressed alpha while pressed.
 */
public class TintButtonHelper {
    private final View mView;
    private ColorStateList mImgTintList;
    private ColorStateList mBgTintList;
    private PorterDuff.Mode mImgTintMode = PorterDuff.Mode.SRC_IN;
    private PorterDuff.Mode mBgTintMode = PorterDuff.Mode.SRC_IN;
    private float mImgPressedAlpha = 1f;

    /**
     * Nothing is applied until loadFromAttributes or an apply method runs. The helper never
     * follows the view's state changes by itself.
     */
    public TintButtonHelper(View view) {
        mView = view;
    }

    /**
     * Reads the declare-styleable TintImageButton and applies it to the drawables the view has.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyle) {
        // defStyle is the default style attribute; the default style resource is 0.
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, R.styleable.TintImageButton,
                defStyle, 0);
        mImgTintList = a.getColorStateList(R.styleable.TintImageButton_imgTint);
        mBgTintList = a.getColorStateList(R.styleable.TintImageButton_bgTint);
        // Each read falls back to the current field, so the defaults above stay wherever the
        // attribute is absent.
        mImgTintMode = readMode(a, R.styleable.TintImageButton_imgTintMode, mImgTintMode);
        mBgTintMode = readMode(a, R.styleable.TintImageButton_bgTintMode, mBgTintMode);
        // A fraction from 0 to 1: 0.5 shows the image at alpha 128 while pressed.
        mImgPressedAlpha = a.getFloat(R.styleable.TintImageButton_imgPressedAlpha,
                mImgPressedAlpha);
        a.recycle();
        // Applied once, with the view's state at this moment; later state changes need another
        // apply call.
        applyBackgroundDrawable(mView.getBackground());
        // Only an ImageView has an image drawable; other views have only their background tinted.
        if (mView instanceof ImageView) {
            applyImageDrawable(((ImageView) mView).getDrawable());
        }
    }

    private static PorterDuff.Mode readMode(TypedArray a, int index, PorterDuff.Mode defValue) {
        // -1 marks an absent attribute. A given value is taken as a PorterDuff.Mode ordinal, so
        // the attribute's values must follow Mode's declaration order.
        int ordinal = a.getInt(index, -1);
        return ordinal >= 0 ? PorterDuff.Mode.values()[ordinal] : defValue;
    }

    /**
     * The setters only store the value; nothing changes on screen until an apply method runs.
     */
    public void setImgTintList(ColorStateList tint) {
        mImgTintList = tint;
    }

    public ColorStateList getImgTintList() {
        return mImgTintList;
    }

    public void setBgTintList(ColorStateList tint) {
        mBgTintList = tint;
    }

    public ColorStateList getBgTintList() {
        return mBgTintList;
    }

    public void setImgTintMode(PorterDuff.Mode mode) {
        mImgTintMode = mode;
    }

    public PorterDuff.Mode getImgTintMode() {
        return mImgTintMode;
    }

    public void setBgTintMode(PorterDuff.Mode mode) {
        mBgTintMode = mode;
    }

    public PorterDuff.Mode getBgTintMode() {
        return mBgTintMode;
    }

    public void setImgPressedAlpha(float imgPressedAlpha) {
        mImgPressedAlpha = imgPressedAlpha;
    }

    public float getImgPressedAlpha() {
        return mImgPressedAlpha;
    }

    public void applyImageDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // The view's combined state set, e.g. pressed, enabled and focused.
        int[] viewState = mView.getDrawableState();
        applyTint(drawable, viewState, mImgTintList, mImgTintMode);
        boolean pressed = false;
        for (int state : viewState) {
            pressed |= state == android.R.attr.state_pressed;
        }
        // Reset to 255 when not pressed, so the image never stays dimmed; pressed alpha 0.4 gives
        // 102.
        drawable.setAlpha(pressed ? Math.round(mImgPressedAlpha * 255) : 255);
    }

    public void applyBackgroundDrawable(Drawable drawable) {
        if (drawable != null) {
            applyTint(drawable, mView.getDrawableState(), mBgTintList, mBgTintMode);
        }
    }

    /**
     * The state is the view's, as plain drawables keep none of their own. A drawable without a
     * tint list keeps whatever colour filter it has.
     */
    private static void applyTint(Drawable drawable, int[] state, ColorStateList tint,
            PorterDuff.Mode mode) {
        if (tint != null) {
            // The colour for this state, or else the list's default colour.
            int color = tint.getColorForState(state, tint.getDefaultColor());
            // mutate() keeps the filter off other drawables that share this one's constant state,
            // such as other uses of the same resource.
            drawable.mutate().setColorFilter(color, mode);
        }
    }
}
