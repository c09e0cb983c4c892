/*
 * Keeps the LiveKit channel, plus its appid, scene id and business name, in CommonPref, and falls
 * back to a build-flavor default channel. Setting curChannel stores the channel name and then
 * writes all three values. The liveKitAppid, liveKitSceneid and liveKitBizname getters read those
 * keys, returning the default channel's values until the first set. The default comes from the
 * SpdtProxy-resolved DefaultLiveKitChannel, which is YY unless the flavor is MEIPAI or VIVO.
 */
package com.yy.mobile.uniondif

import com.unionyy.mobile.spdt.SpdtProxy
import com.unionyy.mobile.spdt.annotation.MEIPAI
import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.unionyy.mobile.spdt.annotation.SpdtExpect
import com.unionyy.mobile.spdt.annotation.VIVO
import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.pref.CommonPref

@DontProguardClass
object LiveKitAppidManager {
    private const val LIVEKIT_APPID = "LIVEKIT_APPID"

    private const val LIVEKIT_SCENEID = "LIVEKIT_SCENEID"

    private const val LIVEKIT_BIZNAME = "LIVEKIT_BIZNAME"

    /**
     * Resolved per flavor through the Spdt factory, and supplies the fallback for every getter
     * below.
     */
    private val defaultChannel: DefaultLiveKitChannel by SpdtProxy(DefaultLiveKitChannel::class.java)

    private const val LIVEKIT_CURRENT_CHANNEL = "LIVEKIT_CURRENT_CHANNEL"

    var curChannel: CHANNEL
        get() {
            val channelName = CommonPref.instance().getString(
                LIVEKIT_CURRENT_CHANNEL,
                defaultChannel.get().name
            )
            // valueOf throws IllegalArgumentException if the stored name matches no CHANNEL
            // constant.
            return CHANNEL.valueOf(channelName)
        }
        set(channel) {
            // 保存当前信道
            CommonPref.instance().putString(LIVEKIT_CURRENT_CHANNEL, channel.name)

            // 设置默认的表念id信息
            setLiveKitConfig(channel.appid, channel.sceneId, channel.bizName)
        }

    private fun setLiveKitConfig(appid: Int, sceneid: Int, bizname: String) {
        CommonPref.instance().putInt(LIVEKIT_APPID, appid)
        CommonPref.instance().putInt(LIVEKIT_SCENEID, sceneid)
        CommonPref.instance().putString(LIVEKIT_BIZNAME, bizname)
    }

    /**
     * Example: before any set on a MEIPAI build this returns 1158714531 from MPPRODUCT; after
     * curChannel = VIVOTEST it returns 1477751270.
     */
    val liveKitAppid: Int
        get() = CommonPref.instance().getInt(
            LIVEKIT_APPID, defaultChannel.get().appid
        )
    val liveKitSceneid: Int
        get() = CommonPref.instance().getInt(
            LIVEKIT_SCENEID,
            defaultChannel.get().sceneId
        )
    val liveKitBizname: String
        get() = CommonPref.instance().getString(
            LIVEKIT_BIZNAME,
            defaultChannel.get().bizName
        )

    /**
     *
     * @param appid 信道对应的appid
     * @param sceneId sdk使用的表念id
     * @param bizName 业务名称
     */
    enum class CHANNEL(val appid: Int, val sceneId: Int, val bizName: String) {
        YY(15013, 15013, "yymand"), // 默认线上包
        MPTEST(1018798601, 1032, "yym170and"),  // MP测试包
        MPPRODUCT(1158714531, 1031, "yym170and"), // MP上架包
        VIVOTEST(1477751270, 1040, "yym193and"), // VIVO测试包
        VIVOPRODUCT(1253056048, 1039, "yym193and"), // VIVO生产包
    }

    /**
     * Marked as expected so the Spdt factory can pick an actual implementation per flavor.
     */
    @SpdtExpect
    interface DefaultLiveKitChannel {
        fun get(): CHANNEL
    }

    @SpdtActual
    class YYLiveKitChannel : DefaultLiveKitChannel {
        override fun get(): CHANNEL {
            return CHANNEL.YY
        }

    }

    @SpdtActual(MEIPAI::class)
    class MPLiveKitChannel : DefaultLiveKitChannel {
        override fun get(): CHANNEL {
            return CHANNEL.MPPRODUCT
        }

    }

    @SpdtActual(VIVO::class)
    class VIVOLiveKitChannel : DefaultLiveKitChannel {
        override fun get(): CHANNEL {
            return CHANNEL.VIVOPRODUCT
        }

    }

}
