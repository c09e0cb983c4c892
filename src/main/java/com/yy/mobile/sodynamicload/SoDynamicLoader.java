/*
 * Loads native libraries, trying a download directory first for one chosen library name and
 * falling back to System.loadLibrary. Every attempt on that route is reported through the optional
 * IStatsSubmiter as a map keyed by StatsKeyDef names. setData must be called first to enable the
 * download route; until then, or when the directory is empty, loadSo is a plain System.loadLibrary
 * with no statistics. On failure the report adds the exception text and, for system loads, the
 * caller's class loader and the directory under the app's lib folder that holds the file.
 */
package com.yy.mobile.sodynamicload;

import static com.yy.mobile.sodynamicload.StatsKeyDef.STAT_TYPE;
import static com.yy.mobile.sodynamicload.StatsKeyDef.STRING_MAX_LENGTH;
import static com.yy.mobile.sodynamicload.StatsKeyDef.SYSTEM_LOADLIBRARY;
import static com.yy.mobile.sodynamicload.StatsKeyDef.SYSTEM_LOADPATH;
import static com.yy.mobile.sodynamicload.StatsKeyDef.VALUE_FALSE;
import static com.yy.mobile.sodynamicload.StatsKeyDef.VALUE_TRUE;

import android.content.Context;
import android.util.Log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.sodynamicload.StatsKeyDef.LoadSoKeyDef;
import com.yy.mobile.sodynamicload.StatsKeyDef.SoName;
import com.yy.mobile.util.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * So动态加载器
 *
 */
public class SoDynamicLoader {

    /**
     * 动态加载开关
     */
    private static boolean sSwitch = false;

    /**
     * 动态加载路径
     */
    private static String sDir = null;

    /**
     * 统计提交器
     */
    private static IStatsSubmiter sStatsSubmiter = null;

    /**
     * 设置数据
     * @param dir
     *             So动态加载路径
     * @param switcher
     *             So动态加载开关
     */
    public static void setData(String dir, boolean switcher) {
        sSwitch = switcher;
        sDir = dir;
    }

    /**
     * 设置统计提交器
     * @param statsSubmiter
     *             统计提交器
     */
    public static void setStatsSubmiter(IStatsSubmiter statsSubmiter) {
        sStatsSubmiter = statsSubmiter;
    }

    /**
     * 加载so
     * @param name
     *             so的名字，能加载的名字都写在这个So动态加载器中，其余的加载语句都将直接调用系统加载接口
     */
    public static void loadSo(String name) {
        // With the switch off or no directory set, no statistics are recorded, and a load failure
        // propagates straight to the caller.
        if (!sSwitch || StringUtils.isEmpty(sDir)) {
            System.loadLibrary(name);
            return;
        }
        // Only the name in SoName.LOAD_TEST_SO takes the download route; every other name is
        // loaded by the system as usual.
        if (!SoName.LOAD_TEST_SO.equals(name)) {
            System.loadLibrary(name);
            return;
        }
        // 先尝试下载目录的so
        String soFullName = getSoFullName(name);
        // Example: name "stackblur" looks for sDir/libstackblur.so.
        File soFile = new File(sDir, soFullName);
        if (soFile.exists() && soFile.isFile()) {
            try {
                System.load(soFile.getPath());
                addLoadSoStatics(SYSTEM_LOADPATH, name, true, null);
            } catch (Throwable t) {
                addLoadSoStatics(SYSTEM_LOADPATH, name, false, t);
                loadLibrary(name);
            }
        } else {
            // 不存在的情况下使用系统接口方式加载
            loadLibrary(name);
        }
    }
    
    /**
     * Records the outcome of a system load and rethrows any failure, so the caller still sees the
     * original error.
     */
    private static void loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            addLoadSoStatics(SYSTEM_LOADLIBRARY, name, true, null);
        } catch (Throwable t) {
            addLoadSoStatics(SYSTEM_LOADLIBRARY, name, false, t);
            throw t;
        }
    }

    public static void addLoadSoStatics(int loadType, String soName, boolean successed, Throwable throwable) {
        // The map always carries the result, the library name and the load type; failure keys are
        // added below.
        Map<String, String> data = new HashMap<String, String>(12);
        data.put(LoadSoKeyDef.RESULT, successed ? VALUE_TRUE : VALUE_FALSE);
        data.put(LoadSoKeyDef.SONAME, soName);
        data.put(LoadSoKeyDef.LOADTYPE, String.valueOf(loadType));
        // 成功不需要再填写以下的数据了
        if (!successed) {
            if (throwable != null){
                String errorMsg = throwable.toString();
                // Example: a 300-character exception text is cut to its first 250 characters.
                if (errorMsg.length() > STRING_MAX_LENGTH) {
                    data.put(LoadSoKeyDef.EXCEPTION, errorMsg.substring(0, STRING_MAX_LENGTH));
                } else {
                    data.put(LoadSoKeyDef.EXCEPTION, errorMsg);
                }
            }
            if (loadType == SYSTEM_LOADLIBRARY) {
                try {
                    // Reflection into the Dalvik runtime to get the caller's class loader; any
                    // failure here is only logged, so the report is still sent.
                    Class<?> vmStackClass = Class.forName("dalvik.system.VMStack");
                    Method method = vmStackClass.getMethod("getCallingClassLoader");
                    if (method != null) {
                        ClassLoader classLoader = (ClassLoader) method.invoke(null);
                        if (classLoader != null) {
                            String name = classLoader.getClass().getName();
                            data.put(LoadSoKeyDef.LOADPATH, name);
                        }
                    }
                } catch (Throwable t) {
                    Log.e("SoDynamicLoader", "Empty Catch on addLoadSoStatics", t);
                }
                Context context = BasicConfig.getInstance().getAppContext();
                // SOPATH is set to an empty string when the file is not found, and is left out
                // entirely when there is no app context.
                if (context != null) {
                    String soFullName = getSoFullName(soName);
                    String soPath = findSoInLibDir(soFullName);
                    if (soPath == null) {
                        soPath = "";
                    }
                    data.put(LoadSoKeyDef.SOPATH, soPath);
                }
            }
        }
        addStats(STAT_TYPE, data);
    }

    /**
     * Example: "stackblur" becomes "libstackblur.so".
     */
    public static String getSoFullName(String soName) {
        return "lib" + soName + ".so";
    }

    private static String findSoInLibDir(String soName) {
        Context context = BasicConfig.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        // getDir("lib") returns the app_lib folder inside the app's data directory; its parent
        // plus "/lib" is the app's own lib folder.
        File dir = context.getDir("lib", Context.MODE_PRIVATE);
        String rootDir = dir.getParent() + File.separator + "lib";
        return findFileInDir(new File(rootDir), soName);
    }

    /**
     * Searches depth-first and returns the path of the directory that contains the file, not the
     * file path; returns null if the file is not found or the directory is missing or empty.
     */
    private static String findFileInDir(File dir, String fileName) {
        if (dir == null)
            return null;
        if (!dir.exists())
            return null;
        if (!dir.isDirectory())
            return null;
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0)
            return null;
        for (File tempFile : files) {
            if (tempFile == null)
                continue;
            if (!tempFile.exists())
                continue;
            if (StringUtils.equal(tempFile.getName(), fileName) && tempFile.isFile())
                return dir.getPath();
            if (tempFile.isDirectory()) {
                String ret = findFileInDir(tempFile, fileName);
                if (ret != null)
                    return ret;
            }
        }
        return null;
    }

    public static void addStats(String statsType, Map<String, String> statsData) {
        // Without a submitter, the data is silently dropped.
        if (sStatsSubmiter != null) {
            sStatsSubmiter.addStats(statsType, statsData);
        }
    }

}
