/*
 * Implements AppIdConfig.AppIds with constant values, and SpdtActual marks it as the
 * implementation for the XIAOMI flavor.
 */
package com.yy.mobile.uniondif.appidconfig

import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.unionyy.mobile.spdt.annotation.XIAOMI
import com.yy.mobile.uniondif.AppIdConfig

/**
 * Actual for the XIAOMI flavor. Its values are placeholders, each naming its flavor.
 */
@SpdtActual(XIAOMI::class)
class XiaomiAppIdConfig : AppIdConfig.AppIds {
    /**
     * Every property is a val with a constant initialiser, so its value is fixed at construction
     * and never changes.
     */
    override val crashSdkAppId: String = "YOUR_XIAOMI_CRASH_SDK_APP_ID"
    override val hiidoAppKey: String = "YOUR_XIAOMI_HIIDO_APP_KEY"
    override val udbAppId: String = "YOUR_XIAOMI_UDB_APP_ID"
    override val udbAppKey: String = "YOUR_XIAOMI_UDB_APP_KEY"
    override val sceneId: Int = 0
    override val pluginCenterAppid: String = "YOUR_XIAOMI_PLUGIN_CENTER_APPID"
}
