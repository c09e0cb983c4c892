/*
 * Robolectric tests of BasicConfig's directory layout, phone-type reset, debuggable flag and
 * external-storage watch, each on a fresh BasicConfig over the test application. The storage test
 * sends the system media broadcasts and idles the main looper, so the registered receiver sees
 * them before the checks.
 */
package com.yy.mobile.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.unionyy.mobile.spdt.Spdt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BasicConfigTest {

    @After
    public void tearDown() {
        // dirsSitUnderTheFlavorFolder sets this property; clearing it keeps the other flavor from
        // leaking into later tests.
        System.clearProperty("spdt.flavor");
    }

    @Test
    public void dirsSitUnderTheFlavorFolder() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig config = new BasicConfig();
        config.setAppContext(app);

        // Log paths sit in a flavor folder under the external cache dir. The config and root dirs
        // sit directly under the external cache dir, and the internal dir under the internal cache
        // dir.
        File flavorDir = new File(app.getExternalCacheDir(), "vivoyy");
        assertEquals(new File(flavorDir, "logs").getAbsolutePath(), config.getLogDirPath());
        assertEquals(new File(flavorDir, "logs/sdklog").getAbsolutePath(), config.getSDKLogDirPath());
        // The SDK log dir must exist on disk once its path is read, not only be named.
        assertTrue(new File(config.getSDKLogDirPath()).isDirectory());
        config.setConfigDir("config");
        assertEquals(new File(app.getExternalCacheDir(), "config"), config.getConfigDir());
        assertTrue(config.getConfigDir().isDirectory());
        File internal = config.getInternalDir("inner");
        assertEquals(new File(app.getCacheDir(), "inner"), internal);
        assertTrue(internal.isDirectory());
        config.setRootDir("root");
        assertEquals(new File(app.getExternalCacheDir(), "root"), config.getRootDir());

        // Spdt resolves LogPathGetter by this flavor property, so this checks the path given under
        // the OTHER flavor.
        System.setProperty("spdt.flavor", "OTHER");
        assertEquals("unionyy", Spdt.ofOrNull(LogPathGetter.class).getLogPath());
    }

    @Test
    public void phoneTypeResetsToTheFirstValueSet() {
        BasicConfig config = new BasicConfig();
        // With no value ever set, reset falls back to PHONE_LOW.
        config.resetPhoneType();
        assertEquals(BasicConfig.PHONE_LOW, config.phoneType);
        config.setPhoneType(BasicConfig.PHONE_MIDDLE);
        config.setPhoneType(BasicConfig.PHONE_HIGH);
        // Reset returns to the first value set, MIDDLE, not the latest, HIGH.
        config.resetPhoneType();
        assertEquals(BasicConfig.PHONE_MIDDLE, config.phoneType);
    }

    @Test
    public void debuggableFollowsThePackageFlags() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig config = new BasicConfig();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The flag is changed on the shared application info, and setAppContext is called again
        // before each check.
        config.setAppContext(app);
        assertTrue(config.isDebuggable());
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        config.setAppContext(app);
        assertFalse(config.isDebuggable());
    }

    @Test
    public void theStorageWatchHearsTheSystemsMediaBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig config = new BasicConfig();
        config.setAppContext(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(config.isExternalStorageAvailable());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///storage/x")));
        // Idling the main looper delivers the broadcast, so the receiver has run before the state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(config.isExternalStorageAvailable());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/x")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(config.isExternalStorageWriteable());
    }
}
