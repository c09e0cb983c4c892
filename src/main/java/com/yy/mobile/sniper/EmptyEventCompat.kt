/*
 * Open EventCompat base whose bind and unbind hooks do nothing, for subclasses to override.
 */
package com.yy.mobile.sniper

import com.yy.android.sniper.api.event.EventCompat

open class EmptyEventCompat : EventCompat {
    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }
}
