/*
 * Chooses the DefaultLiveKitChannel implementation by build flavor: MEIPAI yields
 * MPLiveKitChannel, VIVO yields VIVOLiveKitChannel and any other flavor yields YYLiveKitChannel.
 * The default channel is therefore MPPRODUCT, VIVOPRODUCT or YY.
 */
package com.yy.mobile.uniondif

import com.unionyy.mobile.spdt.Spdt
import com.unionyy.mobile.spdt.SpdtExpectToActualFactory
import com.unionyy.mobile.spdt.annotation.MEIPAI
import com.unionyy.mobile.spdt.annotation.SpdtKeep
import com.unionyy.mobile.spdt.annotation.VIVO

@SpdtKeep
class `LiveKitAppidManager$DefaultLiveKitChannel$$SpdtFactory` : SpdtExpectToActualFactory<LiveKitAppidManager.DefaultLiveKitChannel> {
    override fun create(): LiveKitAppidManager.DefaultLiveKitChannel? {
        return when (Spdt.currentFlavor()::class.java) {
            MEIPAI::class.java -> LiveKitAppidManager.MPLiveKitChannel()
            VIVO::class.java -> LiveKitAppidManager.VIVOLiveKitChannel()
            else -> LiveKitAppidManager.YYLiveKitChannel()
        }
    }
}
