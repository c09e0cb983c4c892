/*
 * Holds two Long values, sysTime and tTime, as read-only properties.
 */
package com.yy.mobile.config

class ProcessTime(val sysTime: Long, val tTime: Long)
