package com.yy.mobile.ui.widget.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.yy.mobile.memoryrecycle.views.YYImageButton;

/**
 * 带着色的图片按钮
 */
@SuppressLint("AppCompatCustomView")
public class TintImageButton extends YYImageButton {

    /**
     * Created in the field initializer so it already exists when the three-argument constructor
     * calls loadFromAttributes right after super.
     */
    TintButtonHelper tintButtonHelper = new TintButtonHelper(this);

    public TintImageButton(Context context) {
        this(context, null);
    }

    public TintImageButton(Context context, AttributeSet attrs) {
        // Falls back to the platform image button style, so an unstyled button still picks up the
        // theme's default look.
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public TintImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tintButtonHelper.loadFromAttributes(attrs, defStyle);
    }

    /**
     * 设置图片着色的颜色值
     * @param tint
     */
    public void setImgTintList(ColorStateList tint) {
        // The helper only stores the value; applying it to the current drawable makes the change
        // visible at once.
        tintButtonHelper.setImgTintList(tint);
        tintButtonHelper.applyImageDrawable(getDrawable());
    }

    /**
     * 获取图片着色的颜色值
     * @return
     */
    public ColorStateList getImgTintList() {
        return tintButtonHelper.getImgTintList();
    }

    /**
     * 设置背景着色的颜色值
     * @param tint
     */
    public void setBgTintList(ColorStateList tint) {
        tintButtonHelper.setBgTintList(tint);
        tintButtonHelper.applyBackgroundDrawable(getBackground());
    }

    /**
     * 获取背景着色的颜色值
     * @return
     */
    public ColorStateList getBgTintList() {
        return tintButtonHelper.getBgTintList();
    }

    /**
     * Set the blending mode used to apply the tint to the image drawable.
     * @param mode
     */
    public void setImgTintMode(PorterDuff.Mode mode) {
        tintButtonHelper.setImgTintMode(mode);
        tintButtonHelper.applyImageDrawable(getDrawable());
    }

    /**
     * Get the blending mode used to apply the tint to the image drawable
     * @return
     */
    public PorterDuff.Mode getImgTintMode() {
        return tintButtonHelper.getImgTintMode();
    }

    /**
     * Set the blending mode used to apply the tint to the background drawable.
     * @param mode
     */
    public void setBgTintMode(PorterDuff.Mode mode) {
        // Unlike the other setters this does not reapply the background, so the new mode takes
        // effect on the next drawable state change.
        tintButtonHelper.setBgTintMode(mode);
    }

    /**
     * Get the blending mode used to apply the tint to the background drawable
     * @return
     */
    public PorterDuff.Mode getBgTintMode() {
        return tintButtonHelper.getBgTintMode();
    }

    /**
     * Set the alpha value of the image drawable in the pressed state.
     * @param imgPressedAlpha
     */
    public void setImgPressedAlpha(float imgPressedAlpha) {
        tintButtonHelper.setImgPressedAlpha(imgPressedAlpha);
        tintButtonHelper.applyImageDrawable(getDrawable());
    }

    /**
     * Get the alpha value of the image drawable in the pressed state
     * @return
     */
    public float getImgPressedAlpha() {
        return tintButtonHelper.getImgPressedAlpha();
    }

    /**
     * Reapplies both tints on every state change so pressed alpha and state-dependent colors
     * follow the current state; super must run first so the drawables already hold the new state.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        tintButtonHelper.applyBackgroundDrawable(getBackgroundInner());
        tintButtonHelper.applyImageDrawable(getImageDrawableInner());
    }

}
