/*
 * Maps the current build flavor to a concrete AppIds implementation for the Spdt expect-to-actual
 * mechanism. create reads Spdt.currentFlavor(), compares the runtime class of the flavor object
 * against each flavor annotation class, and builds a new config object. Any other flavor gets
 * DefaultAppIdConfig.
 */
package com.yy.mobile.uniondif

import com.unionyy.mobile.spdt.Spdt
import com.unionyy.mobile.spdt.SpdtExpectToActualFactory
import com.unionyy.mobile.spdt.annotation.LAOTIE
import com.unionyy.mobile.spdt.annotation.MEIPAI
import com.unionyy.mobile.spdt.annotation.SpdtKeep
import com.unionyy.mobile.spdt.annotation.VIVO
import com.unionyy.mobile.spdt.annotation.XIAOMI
import com.yy.mobile.uniondif.appidconfig.DefaultAppIdConfig
import com.yy.mobile.uniondif.appidconfig.LaotieAppIdConfig
import com.yy.mobile.uniondif.appidconfig.MeiPaiAppIdConfig
import com.yy.mobile.uniondif.appidconfig.VivoAppConfig
import com.yy.mobile.uniondif.appidconfig.XiaomiAppIdConfig

/**
 * Picks the AppIds implementation for the current build flavor.
 */
@SpdtKeep
class `AppIdConfig$AppIds$$SpdtFactory` : SpdtExpectToActualFactory<AppIdConfig.AppIds> {
    /**
     * Never returns null despite the nullable return type, and each call builds a fresh instance.
     */
    override fun create(): AppIdConfig.AppIds? {
        val flavor = Spdt.currentFlavor()
        // Matching is by exact class, so a subclass of a flavor type falls through to the default
        // branch.
        return when (flavor::class.java) {
            XIAOMI::class.java -> XiaomiAppIdConfig()
            MEIPAI::class.java -> MeiPaiAppIdConfig()
            LAOTIE::class.java -> LaotieAppIdConfig()
            VIVO::class.java -> VivoAppConfig()
            else -> DefaultAppIdConfig()
        }
    }
}
