/*
 * Constants shared by SoDynamicLoader for its load reports: the stat type, the two load-type
 * codes, the exception length limit, the single library name routed through the download
 * directory, and the short keys of the report map.
 */
package com.yy.mobile.sodynamicload;

/**
 * 统计使用的关键字定义
 *
 */
public class StatsKeyDef {

    /**
     * 统计的类型
     */
    public final static String STAT_TYPE = "loadso";

    /**
     * 使用系统接口加载的类型
     */
    public final static int SYSTEM_LOADLIBRARY = 1;

    /**
     * 使用系统接口路径加载的类型
     */
    public final static int SYSTEM_LOADPATH = 2;

    /**
     * 最大的字符串长度
     * 是否有必要限制？
     */
    public final static int STRING_MAX_LENGTH = 250;

    /**
     * Only the name held here is tried from the download directory by SoDynamicLoader.loadSo.
     */
    public static class SoName {
        public final static String LOAD_TEST_SO = "stackblur";
    }

    /**
     * Keys of the map passed to IStatsSubmiter.addStats; EXCEPTION, LOADPATH and SOPATH are only
     * filled on failed loads.
     */
    public static class LoadSoKeyDef {
        public final static String RESULT = "res";
        public final static String SONAME = "name";
        public final static String LOADTYPE = "lot";
        public final static String EXCEPTION = "exc";
        public final static String LOADPATH = "path";
        public final static String SOPATH = "sopath";
    }

    /**
     * 常用但是一般诊断用不上的
     * (appver, platform, osver, hwver, network, uid, statid, phonenum)
     * */

    public final static String KEY_UID = "uid";

    /**
     * 统计的值为：成功
     */
    public final static String VALUE_TRUE = "1";

    /**
     * 统计的值为：失败
     */
    public final static String VALUE_FALSE = "0";

}
