/*
 * Holds two process-wide SDK install flags; the getters return the AtomicBoolean itself, so
 * callers read and update the shared state directly.
 */
package com.yy.mobile.util

import java.util.concurrent.atomic.AtomicBoolean

object SdkInitStatusRecorder {
    private val isInstalling = AtomicBoolean(false)

    private val isInstalled = AtomicBoolean(false)

    /**
     * 获取是否正在安装 SDK
     */
    fun isInstalling() = this.isInstalling

    /**
     * 获取是否已经安装过 SDK
     */
    fun isInstalled() = this.isInstalled
}
