/*
 * Drives two activities through their lifecycles and checks which one YYActivityManager reports as
 * current after each step, ending with none once both are destroyed.
 */
package com.yy.mobile.util.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class YYActivityManagerTest {

    @Test
    public void currentActivityFollowsCreateResumeAndDestroy() {
        YYActivityManager manager = YYActivityManager.INSTANCE;
        // The manager is a shared singleton and must be initialised with the application before
        // the activities are built, so it sees their lifecycle.
        manager.init(RuntimeEnvironment.getApplication());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        // An activity becomes current at create, before it starts or resumes.
        assertSame(first.get(), manager.getCurrentActivity());
        first.start().resume();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Setting up a second activity makes it current.
        assertSame(second.get(), manager.getCurrentActivity());

        // back to the first: it resumes before the second is destroyed
        first.pause();
        second.pause();
        first.resume();
        second.stop().destroy();
        // Destroying the second activity after the first has resumed leaves the first as current.
        assertSame(first.get(), manager.getCurrentActivity());
        first.pause().stop().destroy();
        // With every activity destroyed, there is no current activity.
        assertNull(manager.getCurrentActivity());
    }
}
