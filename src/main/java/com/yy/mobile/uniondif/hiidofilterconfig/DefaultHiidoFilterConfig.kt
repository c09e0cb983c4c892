package com.yy.mobile.uniondif.hiidofilterconfig

import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.yy.mobile.uniondif.HiidoReportFilterConfig

/**
 * Default actual, used when the current flavor has no filter of its own. It filters out no event.
 */
@SpdtActual
class DefaultHiidoFilterConfig : HiidoReportFilterConfig.ReportFilter {
    /**
     * Returns true for every event and label, null ones included.
     */
    override fun isReport(eventId: String?, labelId: String?): Boolean {
        return true
    }
}
