/*
 * Publishes a flavor-specific ReportFilter through a SpdtProxy delegate, deciding per event and
 * label id whether to report.
 */
package com.yy.mobile.uniondif

import com.unionyy.mobile.spdt.SpdtProxy
import com.unionyy.mobile.spdt.annotation.SpdtExpect

object HiidoReportFilterConfig {
    @JvmStatic
    val filter: ReportFilter by SpdtProxy(ReportFilter::class.java)

    @SpdtExpect
    interface ReportFilter {
        fun isReport(eventId: String?, labelId: String?): Boolean
    }
}
