/*
 * Supplies the fallback log path that the factory returns for any unlisted flavor.
 */
package com.yy.mobile.config

import com.unionyy.mobile.spdt.annotation.SpdtActual

@SpdtActual
class DefaultLogPathGetter : LogPathGetter {
    override fun getLogPath(): String {
        return logPath
    }

    private val logPath: String = "unionyy"

}
