/*
 * Supplies the log path for the VIVO flavor. The factory returns this class when that flavor is
 * current.
 */
package com.yy.mobile.config

import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.unionyy.mobile.spdt.annotation.VIVO

@SpdtActual(VIVO::class)
class VivoLogPathGetter : LogPathGetter {
    override fun getLogPath(): String {
        return logPath
    }

    private val logPath: String = "vivoyy"
}
