/*
 * Contract for handing an ExecuteJsMethod to a delegate to run.
 */
package com.yy.mobile.js

/**
 * JsMethodDelegate：js的代理管理类；
 */
interface JsMethodDelegate {

    fun executeJsMethod(executeJsMethod: ExecuteJsMethod)
}
