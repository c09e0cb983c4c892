/*
 * Supplies an emoticon's bitmap, replacement text and alpha value, plus two alpha constants.
 */
package com.yy.mobile.ui.widget.emoticons;

import android.graphics.Bitmap;

public interface IEmoticonsDataInterface {

	int LIGHT_TRANSPARENT = 35;
	int COMPLETE_OPAQUE = 255;

	// 获取表情的图片
	Bitmap getBitmap();

	// 获取表情替代的文字
	String getText();

	// 获取透明度
	int getAlphaValue();
}
