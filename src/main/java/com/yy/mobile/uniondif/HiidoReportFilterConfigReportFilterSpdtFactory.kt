/*
 * Selects the ReportFilter for the current build flavor. Xiaomi and Laotie flavors get their own
 * filter, and every other flavor falls back to DefaultHiidoFilterConfig. A new instance is built
 * on each create call.
 */
package com.yy.mobile.uniondif

import com.unionyy.mobile.spdt.Spdt
import com.unionyy.mobile.spdt.SpdtExpectToActualFactory
import com.unionyy.mobile.spdt.annotation.LAOTIE
import com.unionyy.mobile.spdt.annotation.SpdtKeep
import com.unionyy.mobile.spdt.annotation.XIAOMI
import com.yy.mobile.uniondif.hiidofilterconfig.DefaultHiidoFilterConfig
import com.yy.mobile.uniondif.hiidofilterconfig.LaotieHiidoFilterConfig
import com.yy.mobile.uniondif.hiidofilterconfig.XiaomiHiidoFilterConfig

/**
 * Picks the ReportFilter implementation for the current build flavor.
 */
@SpdtKeep
class `HiidoReportFilterConfig$ReportFilter$$SpdtFactory` :
    SpdtExpectToActualFactory<HiidoReportFilterConfig.ReportFilter> {

    override fun create(): HiidoReportFilterConfig.ReportFilter? {
        val flavor = Spdt.currentFlavor()
        // Compared by the exact runtime class of the flavor object, so a subclass of XIAOMI or
        // LAOTIE would get the default filter.
        return when (flavor::class.java) {
            XIAOMI::class.java -> XiaomiHiidoFilterConfig()
            LAOTIE::class.java -> LaotieHiidoFilterConfig()
            else -> DefaultHiidoFilterConfig()
        }
    }
}
