package com.yy.mobile.uniondif.hiidofilterconfig

import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.unionyy.mobile.spdt.annotation.LAOTIE
import com.yy.mobile.uniondif.HiidoReportFilterConfig

/**
 * Actual for the LAOTIE flavor. It filters out no event.
 */
@SpdtActual(LAOTIE::class)
class LaotieHiidoFilterConfig : HiidoReportFilterConfig.ReportFilter {
    /**
     * Returns true for every event and label, null ones included.
     */
    override fun isReport(eventId: String?, labelId: String?): Boolean {
        return true
    }
}
