/*
 * Extensions that read an Activity's requested orientation and whether it is still usable; a null
 * receiver is neither landscape nor portrait.
 */
package com.yy.mobile.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build

fun Activity?.isLandScape() = (this?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) ||
        (this?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
        (this?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)

fun Activity?.isPortrait() = (this?.requestedOrientation  == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) || (this?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)

/**
 * Returns portrait for any non-null Activity that is not requesting landscape, including
 * unspecified orientations; a null Activity yields landscape.
 */
inline fun Activity?.getConfigurationsOrientation() = if (this != null && !isLandScape()) {
    Configuration.ORIENTATION_PORTRAIT
} else {
    Configuration.ORIENTATION_LANDSCAPE
}

fun Activity.isValid(): Boolean {
    // Before API 17 destruction cannot be queried, so true is assumed.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        !isDestroyed && !isFinishing
    } else {
        true
    }
}
