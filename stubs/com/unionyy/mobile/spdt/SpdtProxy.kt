// Stand-in for the maker's flavor library (Spdt): a property delegate over Spdt.ofOrNull,
// resolved once on first read.
package com.unionyy.mobile.spdt

import kotlin.reflect.KProperty

class SpdtProxy<T : Any>(private val expect: Class<T>) {
    private val actual: T by lazy {
        Spdt.ofOrNull(expect) ?: throw IllegalStateException("No actual for " + expect.name)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = actual
}
