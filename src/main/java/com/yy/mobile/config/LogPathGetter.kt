/*
 * Declares the contract: each implementation returns its own fixed log path string.
 */
package com.yy.mobile.config

import com.unionyy.mobile.spdt.annotation.SpdtExpect

@SpdtExpect
interface LogPathGetter {
    fun getLogPath(): String
}
