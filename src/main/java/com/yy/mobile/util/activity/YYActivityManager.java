/*
 * Tracks which Activity is current and fans out Activity lifecycle events from one Application
 * listener to any number of callbacks. init must run first: it stores the Application and
 * registers the listener, and that listener forwards every event, in registration order, to the
 * list fed by registerActivityLifecycleCallbacks. Create and resume mark an activity as current,
 * while destroy clears it only when the destroyed activity is the current one. The enum's single
 * constant makes this state process-wide.
 */
package com.yy.mobile.util.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yy.mobile.util.log.MLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public enum YYActivityManager {
    INSTANCE;

    public static final String TAG = "YYActivityManager";
    public static final String TAG_LOG = "BaseActivity";
    private Application mApplication;
    private Activity mActivity;
    /**
     * Copy-on-write, so a callback can register or unregister callbacks while an event is being
     * forwarded. Each loop walks a snapshot, so such changes take effect from the next event.
     * Adding the same callback twice makes it receive each event twice.
     */
    private List<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks = new CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>();
    /**
     * Each call registers another listener with the Application, so calling it twice forwards
     * every event twice.
     */
    public void init(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MLog.info(TAG_LOG,"activity onCreate: %s", activity);
                // Set on create as well as on resume, so an activity is current even before it
                // reaches onResume.
                setCurrentActivity(activity);
                for (Application.ActivityLifecycleCallbacks activityLifecycleCallback : activityLifecycleCallbacks) {
                    activityLifecycleCallback.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (Application.ActivityLifecycleCallbacks activityLifecycleCallback : activityLifecycleCallbacks) {
                    activityLifecycleCallback.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MLog.info(TAG_LOG,"activity onResume: %s", activity);
                setCurrentActivity(activity);
                for (Application.ActivityLifecycleCallbacks activityLifecycleCallback : activityLifecycleCallbacks) {
                    activityLifecycleCallback.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MLog.info(TAG_LOG,"activity onPause: %s", activity);
                for (Application.ActivityLifecycleCallbacks activityLifecycleCallback : activityLifecycleCallbacks) {
                    activityLifecycleCallback.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (Application.ActivityLifecycleCallbacks activityLifecycleCallback : activityLifecycleCallbacks) {
                    activityLifecycleCallback.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (Application.ActivityLifecycleCallbacks activityLifecycleCallback : activityLifecycleCallbacks) {
                    activityLifecycleCallback.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                MLog.info(TAG_LOG,"activity onDestroy: %s", activity);
                // Example: A is resumed, then B is created, so current = B. If B is destroyed,
                // current becomes null rather than A, and it stays null until A resumes again.
                if (isCurrentActivity(activity)) {
                    setCurrentActivity(null);
                }
                for (Application.ActivityLifecycleCallbacks activityLifecycleCallback : activityLifecycleCallbacks) {
                    activityLifecycleCallback.onActivityDestroyed(activity);
                }
            }
        });
    }

    public Application getApplication() {
        return mApplication;
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback){
        activityLifecycleCallbacks.add(callback);
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback){
        // Removes one matching entry, so a callback that was added twice still gets each event
        // once.
        activityLifecycleCallbacks.remove(callback);
    }

    private boolean isCurrentActivity(Activity activity){
        // Compares by identity, so this is true for a null argument only when no activity is
        // current.
        return activity == getCurrentActivity();
    }

    public Activity getCurrentActivity() {
        if (mActivity == null) {
            return null;
        }
        return mActivity;
    }

    public void setCurrentActivity(Activity activity) {
        MLog.info(YYActivityManager.TAG, "set current activity: %s", activity);
        // Passing null clears the current activity. A non-null argument replaces it, and passing
        // the activity that is already current leaves it unchanged. The log line is written on
        // every call.
        if (activity == null) {
            mActivity = null;
        } else if (mActivity == null || mActivity != activity){
            mActivity = activity;
        }
    }
}
