/*
 * Checks that JsBinders.initPlugin and JsModuleFinder locate the test binder below by module name
 * and inject it. Calls are handed to the binder only for methods its contains accepts, and release
 * reaches the binder. Also checks that JsonParam parses JSON into a given class.
 */
package com.yy.mobile.js

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.yy.mobile.util.javascript.apiModule.IApiModule

/** Found by JsBinders.initPlugin as "<package>.ui$$Binder". */
class `ui$$Binder` : JsBinder {
    override fun getModuleName() = "ui"

    override fun inject() {
        // Counted in the companion so the test can see how many times the finder injected the
        // binder.
        injected++
    }

    override fun invoke(method: String?, param: String?, callback: IApiModule.IJSCallback?,
                        jsParam: JsApiParam?): String? = "$method:$param"

    override fun release() {
        released = true
    }

    /**
     * Only "show" is accepted, so "hide" gets NOT_FOUND_METHOD.
     */
    override fun contains(method: String?) = method == "show"

    companion object {
        /**
         * Companion state is not reset between tests, so the expected count of 1 holds for one
         * injection per run.
         */
        var injected = 0
        var released = false
    }
}

@RunWith(RobolectricTestRunner::class)
class JsBindersTest {

    data class Item(val name: String, val count: Int)

    @Test
    fun moduleFinderInjectsInvokesAndReleasesBinder() {
        JsBinders.initPlugin(this)
        val finder = JsModuleFinder("ui")
        assertEquals(1, `ui$$Binder`.injected)

        assertEquals("show:{}", finder.invoke("show", "{}", null, null))
        assertEquals(JsBinders.NOT_FOUND_METHOD, finder.invoke("hide", "{}", null, null))
        /**
         * No binder is found for the "data" module, so even "show" gets NOT_FOUND_METHOD.
         */
        assertEquals(JsBinders.NOT_FOUND_METHOD, JsModuleFinder("data").invoke("show", "{}", null, null))

        finder.release()
        assertTrue(`ui$$Binder`.released)
    }

    @Test
    fun jsonParamParsesIntoClass() {
        // Equality of the data class compares name and count, so both fields must be parsed.
        assertEquals(Item("a", 2), JsonParam("{\"name\":\"a\",\"count\":2}", Item::class.java).data)
    }
}
