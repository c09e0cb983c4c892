package com.yy.mobile.sodynamicload;

import java.util.Map;

/**
 * 统计提交器
 *
 */
public interface IStatsSubmiter {

    /**
     * 提交统计
     * @param statsType
     *             统计类型
     * @param statsData
     *             统计数据
     */
    void addStats(String statsType, Map<String, String> statsData);
}
