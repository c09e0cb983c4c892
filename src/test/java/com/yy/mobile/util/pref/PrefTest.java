/*
 * Checks that AccountPref keeps a separate shared-preferences file per uid, named by the uid, and
 * that PatchPref writes to a file of its own.
 */
package com.yy.mobile.util.pref;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.yy.mobile.config.BasicConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefTest {

    @Test
    public void accountPrefKeepsOneFilePerUidAndPatchPrefItsOwn() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.getInstance().setAppContext(app);

        AccountPref.instance(1001).putInt("level", 7);
        // A key set for uid 1001 must read as 0 for uid 1002.
        assertEquals(0, AccountPref.instance(1002).getInt("level"));
        assertEquals(7, AccountPref.instance(1001).getInt("level"));
        // Reading the platform file named "1001" directly shows where the value is stored.
        assertEquals(7, app.getSharedPreferences("1001", Context.MODE_PRIVATE).getInt("level", 0));

        PatchPref.instance().putString(PatchPref.APP_VERSION, "5.0.1");
        assertEquals("5.0.1", app.getSharedPreferences(PatchPref.PATCHPREF_NAME, Context.MODE_PRIVATE)
                .getString(PatchPref.APP_VERSION, null));
        // The patch key is absent from the account file, so the default comes back.
        assertEquals("none", AccountPref.instance(1001).getString(PatchPref.APP_VERSION, "none"));
    }
}
