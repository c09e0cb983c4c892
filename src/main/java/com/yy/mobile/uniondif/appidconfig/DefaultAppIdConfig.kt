package com.yy.mobile.uniondif.appidconfig

import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.yy.mobile.uniondif.AppIdConfig

/**
 * Default actual, used when the current flavor has no AppIds of its own. Its values are placeholders, each naming its flavor.
 */
@SpdtActual
class DefaultAppIdConfig : AppIdConfig.AppIds {
    /**
     * A change here affects only flavors that have no actual of their own.
     */
    override val crashSdkAppId: String = "YOUR_DEFAULT_CRASH_SDK_APP_ID"
    override val hiidoAppKey: String = "YOUR_DEFAULT_HIIDO_APP_KEY"
    override val udbAppId: String = "YOUR_DEFAULT_UDB_APP_ID"
    override val udbAppKey: String = "YOUR_DEFAULT_UDB_APP_KEY"
    override val sceneId: Int = 0
    override val pluginCenterAppid: String = "YOUR_DEFAULT_PLUGIN_CENTER_APPID"
}
