/*
 * Groups two integer codes as compile-time constants for reporting.
 */
package com.yy.mobile.config

object QosManager {
    /**
     * 基础监控
     */
    const val SCODE_BASIC = 50021
    /**
     * 自定义
     */
    const val SCODE_COMMON = 50038
}
