/*
 * Parses the string into data once, at construction.
 */
package com.yy.mobile.js

import com.yy.mobile.util.json.JsonParser

/**
 * The generated equals and hashCode use only the constructor parameters, not data.
 */
data class JsonParam<T>(private val originStr: String?, private val clazz: Class<T>?) {
    var data: T? = null

    init {
        // With a null class, data stays null and nothing is parsed.
        if (clazz != null) {
            data = JsonParser.gson.fromJson(originStr, clazz)
        }
    }
}
