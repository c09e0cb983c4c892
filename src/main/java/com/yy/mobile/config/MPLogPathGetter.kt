/*
 * Supplies the log path for the MEIPAI flavor. The factory returns this class when that flavor is
 * current.
 */
package com.yy.mobile.config

import com.unionyy.mobile.spdt.annotation.MEIPAI
import com.unionyy.mobile.spdt.annotation.SpdtActual

@SpdtActual(MEIPAI::class)
class MPLogPathGetter : LogPathGetter {
    override fun getLogPath(): String {
        return logPath
    }

    private val logPath: String = "mpyy"
}
