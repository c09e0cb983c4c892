/*
 * Registry of reflectively loaded JsBinder instances, keyed by class name. initPlugin must run
 * first to fill the map. After that, inject, invoke and release select binders by comparing
 * getModuleName with the given module name.
 */
package com.yy.mobile.js

import android.util.Log
import com.yy.mobile.util.javascript.apiModule.IApiModule
import java.util.concurrent.ConcurrentHashMap

/**
 * 注入js功能列表
 */
object JsBinders {

    val SEPARATOR = "$" + "$"
    val JS_END_FILE = "Binder"
    val NOT_FOUND_METHOD = "error:not match the method"
    val jsModules = listOf("channel", "data", "device", "mobileAct", "shenqu", "ui", "h5push")
    //所有类利用线程安全的Map保存起来
    private val binders = ConcurrentHashMap<String, JsBinder>()
    /**
     * 初始化plugin
     */
    fun initPlugin(clazz: Any) {
        //　取得包名
        // Binder classes are looked up in the package of the passed object, named
        // "<package>.<module>$$Binder".
        val packageName = clazz.javaClass.getPackage().name
        // Each module in jsModules is tried. With module "ui", the class name ends in
        // "ui$$Binder". Reloading the same package replaces the existing entries.
        jsModules.forEach {
            val className = packageName + "." + it + SEPARATOR + JS_END_FILE
            try {
                val binderClass = Class.forName(className)
                if (binderClass != null) {
                    // Requires a public no-argument constructor. Only ClassNotFoundException is
                    // caught, so other reflection exceptions propagate.
                    val jsBinder = binderClass.newInstance()
                    // Classes that do not implement JsBinder are skipped without any log.
                    if (jsBinder is JsBinder) {
                        binders[className] = jsBinder
                    }
                }
            } catch (exception: ClassNotFoundException) {
                Log.i("JsBinders", "initPlugin, className:" + className + " not found")
            }
        }
    }

    /**
     * A null name does nothing. Every binder with a matching name is injected.
     */
    fun inject(moduleName: String?) {
        if (moduleName != null) {
            for ((_, value) in binders.entries) {
                if (value.getModuleName() == moduleName) {
                    value.inject()
                }
            }
        }
    }

    fun invoke(moduleName: String?,
               method: String?,
               param: String?,
               callback: IApiModule.IJSCallback?,
               jsApiParam: JsApiParam?
    ): String? {
        // The first matching binder that contains the method handles the call. ConcurrentHashMap
        // gives no fixed order, so duplicates resolve arbitrarily.
        for ((_, value) in binders.entries) {
            if (value.getModuleName() == moduleName && value.contains(method)) {
                return value.invoke(method, param, callback, jsApiParam)
            }
        }
        // Returned when no binder matches, including when moduleName is null.
        return NOT_FOUND_METHOD
    }

    fun release(moduleName: String?) {
        for ((_, value) in binders.entries) {
            if (value.getModuleName() == moduleName) {
                value.release()
            }
        }
    }
}
