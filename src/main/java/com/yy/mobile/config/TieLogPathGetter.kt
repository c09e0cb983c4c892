/*
 * Supplies the log path for the LAOTIE flavor. The factory returns this class when that flavor is
 * current.
 */
package com.yy.mobile.config

import com.unionyy.mobile.spdt.annotation.LAOTIE
import com.unionyy.mobile.spdt.annotation.SpdtActual

@SpdtActual(LAOTIE::class)
class TieLogPathGetter : LogPathGetter {
    override fun getLogPath(): String {
        return logPath
    }

    private val logPath: String = "tieyy"
}
