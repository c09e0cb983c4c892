/*
 * Picks the LogPathGetter implementation for the running flavor. The spdt annotations mark the
 * interface as expected and each getter as an actual.
 */
package com.yy.mobile.config

import com.unionyy.mobile.spdt.Spdt
import com.unionyy.mobile.spdt.SpdtExpectToActualFactory
import com.unionyy.mobile.spdt.annotation.LAOTIE
import com.unionyy.mobile.spdt.annotation.MEIPAI
import com.unionyy.mobile.spdt.annotation.SpdtKeep
import com.unionyy.mobile.spdt.annotation.VIVO
import com.unionyy.mobile.spdt.annotation.XIAOMI

@SpdtKeep
class `LogPathGetter$$SpdtFactory` : SpdtExpectToActualFactory<LogPathGetter> {
    override fun create(): LogPathGetter? {
        // Matches the exact class of the current flavor object, so a subclass of a listed flavor
        // gets the default. Each call returns a new instance.
        return when (Spdt.currentFlavor().javaClass) {
            VIVO::class.java -> VivoLogPathGetter()
            XIAOMI::class.java -> MiLogPathGetter()
            LAOTIE::class.java -> TieLogPathGetter()
            MEIPAI::class.java -> MPLogPathGetter()
            else -> DefaultLogPathGetter()
        }
    }
}
