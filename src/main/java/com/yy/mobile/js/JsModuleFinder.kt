/*
 * Ties one module name to JsBinders. Construction injects matching binders, invoke routes calls to
 * them, and release frees them. If JsBinders.initPlugin has not run, nothing matches.
 */
package com.yy.mobile.js

import com.yy.mobile.util.javascript.apiModule.IApiModule

class JsModuleFinder(
    private val moduleName: String) {

    init {
        JsBinders.inject(moduleName)
    }

    fun invoke(method: String?,
               param: String?,
               callback: IApiModule.IJSCallback?,
               jsApiParam: JsApiParam?
    ): String? {

        return JsBinders.invoke(moduleName, method, param, callback, jsApiParam)

    }

    fun release() {
        JsBinders.release(moduleName)
    }
}
