package com.yy.mobile.uniondif.appidconfig

import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.unionyy.mobile.spdt.annotation.VIVO
import com.yy.mobile.uniondif.AppIdConfig

/**
 * Actual for the VIVO flavor. Its values are placeholders, each naming its flavor.
 */
@SpdtActual(VIVO::class)
class VivoAppConfig : AppIdConfig.AppIds {
    /**
     * A change here affects only builds of the VIVO flavor.
     */
    override val crashSdkAppId: String = "YOUR_VIVO_CRASH_SDK_APP_ID"
    override val hiidoAppKey: String = "YOUR_VIVO_HIIDO_APP_KEY"
    override val udbAppId: String = "YOUR_VIVO_UDB_APP_ID"
    override val udbAppKey: String = "YOUR_VIVO_UDB_APP_KEY"
    override val sceneId: Int = 0
    override val pluginCenterAppid: String = "YOUR_VIVO_PLUGIN_CENTER_APPID"
}
