/*
 * Exposes per-flavor application keys through the AppIds interface, whose implementation the
 * SpdtProxy delegate supplies.
 */
package com.yy.mobile.uniondif

import com.unionyy.mobile.spdt.SpdtProxy
import com.unionyy.mobile.spdt.annotation.SpdtExpect

object AppIdConfig {
    @JvmStatic
    val appIds: AppIds by SpdtProxy(AppIds::class.java)

    @SpdtExpect
    interface AppIds {
        val crashSdkAppId: String
        val hiidoAppKey: String
        val udbAppId: String
        val udbAppKey: String
        // Implementations may leave gslbAppId out and inherit this fixed string.
        val gslbAppId: String
            get() = "YOUR_GSLB_APP_ID"

        val sceneId: Int
        val pluginCenterAppid: String
    }
}
