/*
 * Checks that each Spdt flavor, chosen through the spdt.flavor system property, resolves its own
 * app-id config, report filter, log path and default live-kit channel. It also checks that
 * LiveKitAppidManager reports the build's flavor values until a channel is set, and then that
 * channel's app id, scene id and biz name.
 */
package com.yy.mobile.uniondif;

import static org.junit.Assert.assertEquals;

import com.unionyy.mobile.spdt.Spdt;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.config.LogPathGetter;
import com.yy.mobile.uniondif.LiveKitAppidManager.CHANNEL;
import com.yy.mobile.uniondif.appidconfig.DefaultAppIdConfig;
import com.yy.mobile.uniondif.appidconfig.LaotieAppIdConfig;
import com.yy.mobile.uniondif.appidconfig.MeiPaiAppIdConfig;
import com.yy.mobile.uniondif.appidconfig.VivoAppConfig;
import com.yy.mobile.uniondif.appidconfig.XiaomiAppIdConfig;
import com.yy.mobile.uniondif.hiidofilterconfig.DefaultHiidoFilterConfig;
import com.yy.mobile.uniondif.hiidofilterconfig.LaotieHiidoFilterConfig;
import com.yy.mobile.uniondif.hiidofilterconfig.XiaomiHiidoFilterConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlavorValuesTest {

    @After
    public void tearDown() {
        // Clears the flavor override so later tests resolve against the build's own flavor.
        System.clearProperty("spdt.flavor");
    }

    @Test
    public void eachFlavorGetsItsOwnValues() {
        // Each row holds the flavor name, then the expected app-id class, filter class, log path
        // and channel. "OTHER" stands for any flavor without its own entry.
        Object[][] rows = {
                {"VIVO", VivoAppConfig.class, DefaultHiidoFilterConfig.class, "vivoyy", CHANNEL.VIVOPRODUCT},
                {"XIAOMI", XiaomiAppIdConfig.class, XiaomiHiidoFilterConfig.class, "miyy", CHANNEL.YY},
                {"LAOTIE", LaotieAppIdConfig.class, LaotieHiidoFilterConfig.class, "tieyy", CHANNEL.YY},
                {"MEIPAI", MeiPaiAppIdConfig.class, DefaultHiidoFilterConfig.class, "mpyy", CHANNEL.MPPRODUCT},
                {"OTHER", DefaultAppIdConfig.class, DefaultHiidoFilterConfig.class, "unionyy", CHANNEL.YY},
        };
        for (Object[] row : rows) {
            // The property is changed between rows and the lookups follow it. So Spdt resolves the
            // flavor on each call, not once for the process.
            System.setProperty("spdt.flavor", (String) row[0]);
            assertEquals(row[1], Spdt.ofOrNull(AppIdConfig.AppIds.class).getClass());
            assertEquals(row[2], Spdt.ofOrNull(HiidoReportFilterConfig.ReportFilter.class).getClass());
            assertEquals(row[3], Spdt.ofOrNull(LogPathGetter.class).getLogPath());
            assertEquals(row[4], Spdt.ofOrNull(LiveKitAppidManager.DefaultLiveKitChannel.class).get());
        }
    }

    @Test
    public void liveKitChannelIsKeptInCommonPref() {
        // Gives BasicConfig an app context before the manager's channel is read or set.
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        // the build's own flavor, VIVO
        assertEquals("YOUR_VIVO_UDB_APP_ID", AppIdConfig.getAppIds().getUdbAppId());
        assertEquals(DefaultHiidoFilterConfig.class, HiidoReportFilterConfig.getFilter().getClass());
        LiveKitAppidManager manager = LiveKitAppidManager.INSTANCE;
        assertEquals(CHANNEL.VIVOPRODUCT, manager.getCurChannel());
        assertEquals(CHANNEL.VIVOPRODUCT.getAppid(), manager.getLiveKitAppid());

        // After the channel is switched, the getters below return MPTEST's values.
        manager.setCurChannel(CHANNEL.MPTEST);
        assertEquals(CHANNEL.MPTEST, manager.getCurChannel());
        assertEquals(1018798601, manager.getLiveKitAppid());
        assertEquals(1032, manager.getLiveKitSceneid());
        assertEquals("yym170and", manager.getLiveKitBizname());
    }
}
