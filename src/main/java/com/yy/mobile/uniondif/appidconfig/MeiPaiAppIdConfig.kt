/*
 * Implements AppIdConfig.AppIds with constant values, and SpdtActual marks it as the
 * implementation for the MEIPAI flavor.
 */
package com.yy.mobile.uniondif.appidconfig

import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.unionyy.mobile.spdt.annotation.MEIPAI
import com.yy.mobile.uniondif.AppIdConfig

/**
 * Actual for the MEIPAI flavor. Its values are placeholders, each naming its flavor.
 */
@SpdtActual(MEIPAI::class)
class MeiPaiAppIdConfig : AppIdConfig.AppIds {
    /**
     * Every property is a val with a constant initialiser, so its value is fixed at construction
     * and never changes.
     */
    override val crashSdkAppId: String = "YOUR_MEIPAI_CRASH_SDK_APP_ID"
    override val hiidoAppKey: String = "YOUR_MEIPAI_HIIDO_APP_KEY"
    override val udbAppId: String = "YOUR_MEIPAI_UDB_APP_ID"
    override val udbAppKey: String = "YOUR_MEIPAI_UDB_APP_KEY"
    override val sceneId: Int = 0
    override val pluginCenterAppid: String = "YOUR_MEIPAI_PLUGIN_CENTER_APPID"
}
