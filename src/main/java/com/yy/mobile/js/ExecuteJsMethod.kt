/*
 * Interface whose implementation runs page interaction logic against a given Activity.
 */
package com.yy.mobile.js

import android.app.Activity

interface ExecuteJsMethod {

    /**
     * onExecuteJsMethod：这里实现H5的交互逻辑；
     */
    fun onExecuteJsMethod(activity: Activity)
}
