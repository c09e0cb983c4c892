package com.yy.mobile.example;

import android.app.Application;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.file.FileRequestManager;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.MLog;

/**
 * Starts the framework the way a host app does: config and dirs, logging, activity tracking, the
 * file store and the HTTP stack.
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BasicConfig.getInstance().setAppContext(this);
        BasicConfig.getInstance().setLogDir();
        BasicConfig.getInstance().setConfigDir("config");
        // Logging is set up before activity tracking, the file store and HTTP, so the info line at
        // the end has a logger to write to.
        MLog.initialize("example", MLog.LEVEL_INFO);
        YYActivityManager.INSTANCE.init(this);
        FileRequestManager.instance().init(this);
        // Called only to build the shared instance at start-up; the result is not kept.
        RequestManager.instance();
        MLog.info("Example", "framework started");
    }
}
