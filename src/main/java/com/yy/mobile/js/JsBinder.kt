/*
 * Contract for one JS module binder, driven by JsBinders. It reports its module name, prepares in
 * inject, answers contains before invoke runs a method and returns a string, and frees resources
 * in release.
 */
package com.yy.mobile.js

import com.yy.mobile.util.javascript.apiModule.IApiModule

interface JsBinder {

    /**
     * 获取模块名称
     */
    fun getModuleName(): String

    /**
     * 注入对象
     */
    fun inject()

    /**
     * 执行方法
     */
    fun invoke(method: String?,
               param: String?,
               callback: IApiModule.IJSCallback?,
               jsParam: JsApiParam?): String?

    /**
     * 释放资源
     */
    fun release()

    /**
     * 该模块是否有对应的方法
     */
    fun contains(method: String?): Boolean
}
