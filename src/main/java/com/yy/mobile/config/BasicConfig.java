/*
 * Process-wide singleton that holds the app context, the debug flag, a device performance tier, a
 * set of cache directories resolved through DiskCache, and external storage state. setAppContext
 * has to come first, because it reads the debug flag from the package manager and every directory
 * setter and the storage watcher use the stored context. The log and SDK log directories are
 * created lazily by their path getters, which return fixed paths under /storage/emulated/0 when no
 * directory is available. External storage flags are filled on the first query and then kept
 * current by a broadcast receiver.
 */
package com.yy.mobile.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.unionyy.mobile.spdt.Spdt;
import com.yy.mobile.http.DiskCache;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public class BasicConfig {
    private static final String TAG = "BasicConfig";

    private Context mContext;
    /**
     * Overwritten from FLAG_DEBUGGABLE by setAppContext, and left as it was if the package lookup
     * fails.
     */
    private boolean isDebuggable; // 默认为非调试状态
    private boolean isHeatBallZipOK = false;
    private File mLogDir;
    private File mSdkLogDir;

    private File mRoot;
    private File mInternalDir;

    private File mConfigDir;

    private File mTurnTableDir;
    private File mBigGiftEffectDir;
    private File mGiftAnimationDir;

    /**
     * Created eagerly when the class loads, so the instance field initializers, including the Spdt
     * lookup for the log folder name, run at that moment.
     */
    private static BasicConfig mInstance = new BasicConfig();
    public int phoneType = PHONE_HIGH;
    /**
     * -1 marks that setPhoneType has not been called yet.
     */
    public int defaultPhoneType = -1;
    public static final int PHONE_LOW = 0;
    public static final int PHONE_MIDDLE = 1;
    public static final int PHONE_HIGH = 2;

    public  void setIsHeatBallZipOK(boolean isHeatBallZipOK) {
        this.isHeatBallZipOK = isHeatBallZipOK;
    }

    public  boolean getIsHeatBallZipOK() {
        return this.isHeatBallZipOK;
    }

    /**
     * Only the first value is kept as the default. For example, setPhoneType(1) then
     * setPhoneType(0) leaves phoneType 0 and defaultPhoneType 1.
     */
    public void setPhoneType(int phoneType){
        this.phoneType = phoneType;
        if(defaultPhoneType == -1) {
            defaultPhoneType = phoneType;
        }
    }

    /**
     * Restores the first tier given to setPhoneType. With none ever set, it falls to PHONE_LOW,
     * not the initial PHONE_HIGH: a fresh instance goes from 2 to 0.
     */
    public void resetPhoneType(){
        if(defaultPhoneType == -1) {
            phoneType = PHONE_LOW;
        }else {
            phoneType = defaultPhoneType;
        }
    }

    public static BasicConfig getInstance() {
        return mInstance;
    }

    /**
     * The context must be non-null, since updateDebuggableFlag calls getPackageManager on it
     * without a check.
     */
    public void setAppContext(Context context) {
        mContext = context;
        setDebuggable();
    }

    public Context getAppContext() {
        return mContext;
    }

    public boolean isDebuggable() {
        return isDebuggable;
    }

    /**
     * Returns the same object as getAppContext, with no wrapping.
     */
    public Context getSPContextWrapper() {
        return mContext;
    }

    private void updateDebuggableFlag() {
        ApplicationInfo appInfo = null;
        PackageManager packMgmr = mContext.getPackageManager();
        try {
            appInfo = packMgmr.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and appInfo stays null, so the flag below is not
            // touched.
            MLog.error(TAG, e);
        }

        if (appInfo != null) {
            // Tests the FLAG_DEBUGGABLE bit of the manifest flags.
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0) {
                setDebuggable(true);
            } else {
                setDebuggable(false);
            }
        }
    }

    private void setDebuggable() {
        updateDebuggableFlag();
    }

    public void setDebuggable(boolean debuggable) {
        MLog.info(TAG, "setDebuggable debuggable : " + debuggable);

        isDebuggable = debuggable;
    }

    public boolean isDebugPackage;
    /**
     * 是否是编译为调试状态的包
     */
    public boolean isBuildDebug;
    public String appId;
    BroadcastReceiver mExternalStorageReceiver;

    public void setRootDir(String path) {
        File file = DiskCache.getCacheDir(mContext, path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Assigned whether or not mkdirs succeeded, so getRootDir may return a directory that does
        // not exist.
        mRoot = file;
    }

    public File getRootDir() {
        return mRoot;
    }

    public void setConfigDir(String dir) {
        try {
            mConfigDir = DiskCache.getCacheDir(mContext, dir);
            if (!mConfigDir.exists()) {
                if (!mConfigDir.mkdirs()) {
                    MLog.error(TAG, "Can't create config dir " + mConfigDir);
                }
            }
        } catch (Exception e) {
            // Failures are only logged. mConfigDir keeps whatever getCacheDir returned, or its
            // earlier value if that call threw.
            MLog.error(TAG, "Set config dir error", e);
        }
    }

    public File getConfigDir() {
        return mConfigDir;
    }

    @Nullable
    private LogPathGetter pathGetter = Spdt.ofOrNull(LogPathGetter.class);

    /**
     * The log root folder name comes from an optional LogPathGetter registered with Spdt, and is
     * "unionyy" when none is found.
     */
    private String yyMobileDir = pathGetter == null ? "unionyy" : pathGetter.getLogPath();
    private String yyLogsDir = "logs";
    private String yySdkLogsDir = "sdklog";

    public void setLogDir() {
        try {
            // Returns early only while the earlier log directory still exists on disk; otherwise
            // the path is built again.
            if (mLogDir != null && mLogDir.exists()) {
                MLog.info(TAG, "log dir " + mLogDir.getAbsolutePath());
                return;
            }

            File cacheDirFile = DiskCache.getCacheDir(mContext, yyMobileDir);
            if (!cacheDirFile.exists()) {
                cacheDirFile.mkdirs();
            }
            if (cacheDirFile.exists()) {
                // Builds <cache root>/<yyMobileDir>/logs, for example .../unionyy/logs with the
                // default folder name.
                mLogDir = new File(cacheDirFile.getAbsolutePath() + File.separator + yyLogsDir);
                if (!mLogDir.exists()) {
                    if (!mLogDir.mkdirs()) {
                        MLog.error(TAG, "Can't create log dir ");
                    }
                }
            }

            // On a first call where the cache root could not be created, mLogDir is still null
            // here; the exception this raises is logged by the catch below, and getLogDirPath then
            // returns its fixed path.
            if (mLogDir.exists() && !mLogDir.canWrite()) {
                // log dir not writable, retry with the alternate cache dir
                cacheDirFile = DiskCache.getCacheDir(mContext, true, yyMobileDir);
                if (!cacheDirFile.exists()) {
                    cacheDirFile.mkdirs();
                }
                if (cacheDirFile.exists()) {
                    mLogDir = new File(cacheDirFile.getAbsolutePath() + File.separator + yyLogsDir);
                    if (!mLogDir.exists()) {
                        if (!mLogDir.mkdirs()) {
                            MLog.error(TAG, "Can't create log dir ");
                        }
                    }
                }
            }

            MLog.info(TAG, "create mLogDir dir " + mLogDir);
        } catch (Throwable e) {
            MLog.error(TAG, "Set log dir error", e);
        }
    }

    /**
     * Calls setLogDir only while mLogDir is null; a non-null directory that has since vanished is
     * returned as it is.
     */
    private File getLogDir() {

        try {
            if (mLogDir == null) {
                setLogDir();
            }
        } catch (Throwable e) {
            MLog.error(TAG, "getLogDir log dir error", e);
        }
        return mLogDir;
    }

    public String getLogDirPath() {
        File logDirFile = getLogDir();
        // Returns the real directory's absolute path, and only falls back to the fixed path, e.g.
        // /storage/emulated/0/unionyy/logs, when getLogDir yields null or FP.empty treats the path
        // as empty.
        if (logDirFile != null && !FP.empty(logDirFile.getAbsolutePath())) {
            return logDirFile.getAbsolutePath();
        } else {
            return "/storage/emulated/0/" + yyMobileDir + "/" + yyLogsDir;
        }
    }

    public void setSDKLogDir() {
        try {
            // The same early return as setLogDir: an existing SDK log directory is kept.
            if (mSdkLogDir != null && mSdkLogDir.exists()) {
                MLog.info(TAG, "mSdkLogDir dir " + mSdkLogDir.getAbsolutePath());
                return;
            }

            // SDK logs sit inside the main log dir, for example .../logs/sdklog, or inside its
            // fallback path when no log dir could be set up.
            mSdkLogDir = new File(getLogDirPath() + File.separator + yySdkLogsDir);
            if (!mSdkLogDir.exists()) {
                if (!mSdkLogDir.mkdirs()) {
                    MLog.error(TAG, "Can't create log dir ");
                }
            }
            MLog.info(TAG, "create mSdkLogDir dir " + mSdkLogDir);
        } catch (Throwable e) {
            MLog.error(TAG, "Set log dir error", e);
        }
    }

    /**
     * Lazily creates the directory the same way getLogDir does, and is only set up again while
     * mSdkLogDir is null.
     */
    private File getSDKLogDir() {

        try {
            if (mSdkLogDir == null) {
                setSDKLogDir();
            }
        } catch (Throwable e) {
            MLog.error(TAG, "getLogDir log dir error", e);
        }
        return mSdkLogDir;
    }

    public String getSDKLogDirPath() {
        File sdklogDirFile = getSDKLogDir();
        if (sdklogDirFile != null && !FP.empty(sdklogDirFile.getAbsolutePath())) {
            return sdklogDirFile.getAbsolutePath();
        } else {
            // A fallback that mirrors the real layout, for example
            // /storage/emulated/0/unionyy/logs/sdklog.
            return "/storage/emulated/0/" + yyMobileDir + "/" + yyLogsDir + "/" + yySdkLogsDir;
        }
    }

    public void  setTurnTableDir(String dir) {
        try {
            // The field is assigned before mkdirs, so getTurnTableDir returns the File even when
            // creation failed; errors are only logged.
            mTurnTableDir = DiskCache.getCacheDir(mContext, dir);
            if (!mTurnTableDir.exists()) {
                if (!mTurnTableDir.mkdirs()) {
                    MLog.error(TAG, "Can't create turntable dir " + mTurnTableDir);
                }
            }
        } catch (Throwable e) {
            MLog.error(TAG, "Set turntable dir error", e);
        }
    }

    public File getTurnTableDir() {
        return mTurnTableDir;
    }

    public void setBigGiftEffectDir(String dir) {
        try {
            // Follows the same pattern as setTurnTableDir: the field is set first, and a failed
            // mkdirs or exception is only logged.
            mBigGiftEffectDir = DiskCache.getCacheDir(mContext, dir);
            if (!mBigGiftEffectDir.exists()) {
                if (!mBigGiftEffectDir.mkdirs()) {
                    MLog.error(TAG, "Can't create turntable dir " + mBigGiftEffectDir);
                }
            }
        } catch (Throwable e) {
            MLog.error(TAG, "Set turntable dir error", e);
        }
    }

    public File getBigGiftEffectDir() {
        return mBigGiftEffectDir;
    }

    public void setGiftAnimationDir(String dir) {
        try {
            // Follows the same pattern; here only Exception is caught, not Throwable.
            mGiftAnimationDir = DiskCache.getCacheDir(mContext, dir);
            if (!mGiftAnimationDir.exists()) {
                if (!mGiftAnimationDir.mkdirs()) {
                    MLog.error(TAG, "Can't create turntable dir " + mGiftAnimationDir);
                }
            }
        } catch (Exception e) {
            MLog.error(TAG, "Set turntable dir error", e);
        }
    }

    public File getGiftAnimationDir() {
        return mGiftAnimationDir;
    }


    public File getInternalDir(String dir) {

        // Keeps only the last requested directory, and reuses it when its absolute path ends with
        // dir; otherwise the path is resolved through the getCacheDir overload with true and
        // replaces the cached one.
        if (mInternalDir != null && mInternalDir.getAbsolutePath().endsWith(dir)) {
            return mInternalDir;
        }

        try {
            mInternalDir = DiskCache.getCacheDir(mContext, true, dir);
            if (!mInternalDir.exists()) {
                if (!mInternalDir.mkdirs()) {
                    MLog.error(TAG, "Can't create turntable dir " + mInternalDir);
                }
            }
        } catch (Throwable e) {
            MLog.error(TAG, "Set Internal dir error", e);
        }

        return mInternalDir;
    }

    /*
     * Checks if external storage is available to at least read
     */
    public boolean isExternalStorageAvailable() {
        // The first call reads the state and starts the watcher; later calls return the flags that
        // the receiver keeps updated.
        startExternalState();
        return mExternalStorageAvailable;
    }

    /**
     * Checks if external storage is available for read and write
     */
    public boolean isExternalStorageWriteable() {
        startExternalState();
        return mExternalStorageWriteable;
    }

    boolean mExternalStorageAvailable = false;
    boolean mExternalStorageWriteable = false;

    /**
     * volatile, so readers see the flag set by startExternalState, which is synchronized so the
     * first check and registration run once.
     */
    private volatile boolean mExternalStorageChecked = false;

    /**
     * Sets the flag only after both steps, so repeated calls register nothing more through this
     * method.
     */
    public synchronized void startExternalState() {
        if (!mExternalStorageChecked) {
            updateExternalStorageState();
            startWatchingExternalStorage();
            mExternalStorageChecked = true;
        }
    }

    /**
     * MEDIA_MOUNTED makes both flags true, MEDIA_MOUNTED_READ_ONLY makes the storage readable
     * only, and any other state sets both false.
     */
    public synchronized void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
    }

    public synchronized void startWatchingExternalStorage() {
        if (mContext == null) {
            MLog.error(TAG, "mContext null when startWatchingExternalStorage");
        } else {
            mExternalStorageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    MLog.info("ExternalStorageReceiver", "Storage: " + intent.getData());
                    // Rereads the state from Environment rather than from the intent; the intent's
                    // data is only logged.
                    updateExternalStorageState();
                }
            };

            IntentFilter filter = new IntentFilter();

            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            // Media broadcasts carry file: URIs, and a filter with no data scheme does not match
            // intents that have data, so this line is needed for the receiver to fire.
            filter.addDataScheme("file");

            try {
                mContext.registerReceiver(mExternalStorageReceiver, filter);
            } catch (Exception e) {
                // Cleared when registration fails, so stopWatchingExternalStorage does not try to
                // unregister it.
                mExternalStorageReceiver = null;
            }
        }
    }

    public synchronized void stopWatchingExternalStorage() {
        if (mContext == null) {
            MLog.error(TAG, "mContext null when stopWatchingExternalStorage");
        } else {
            // mExternalStorageChecked is not reset here, so a later startExternalState call will
            // not register the receiver again.
            if (mExternalStorageReceiver != null) {
                mContext.unregisterReceiver(mExternalStorageReceiver);
            }
        }
    }

}
