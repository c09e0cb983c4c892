/*
 * Supplies the log path for the XIAOMI flavor. The factory returns this class when that flavor is
 * current.
 */
package com.yy.mobile.config

import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.unionyy.mobile.spdt.annotation.XIAOMI

@SpdtActual(XIAOMI::class)
class MiLogPathGetter : LogPathGetter {
    override fun getLogPath(): String {
        return logPath
    }

    private val logPath: String = "miyy"
}
