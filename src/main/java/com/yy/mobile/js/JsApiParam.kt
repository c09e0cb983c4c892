/*
 * Base class that carries the calling page to JS API handlers. The weak reference lets the
 * Activity be collected.
 */
package com.yy.mobile.js

import android.app.Activity
import java.lang.ref.WeakReference

abstract class JsApiParam {

    // 持有页面的弱引用
    var contextHolder: WeakReference<Activity>? = null
}
