/*
 * Exposes one invoke method to page JavaScript, which dispatches a call to a module registered by
 * name and routes the module's asynchronous replies back as javascript: URLs. Replies are not run
 * here: each one is handed as a script string to the ICallBack given to the constructor. An
 * unknown module or any Throwable yields the JSON of ResultData(-1).
 */
package com.yy.mobile.util.javascript;

import android.webkit.JavascriptInterface;

import com.yy.mobile.util.javascript.apiModule.ApiModuleManager;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;

import org.jetbrains.annotations.NotNull;

public class JSInterface {
    public static final String TAG = "JSInterface";

    public static final String INVOKE_WEB_METHOD = "javascript:try{window.YYApiCore.invokeWebMethod('%s',JSON.parse(%s))}catch(e){if(console)console.log(e)}";

    private final ICallBack mCallback;

    public JSInterface(@NotNull ICallBack callback) {
        mCallback = callback;
    }

    private ApiModuleManager v2ApiModuleManager = new ApiModuleManager();

    public void addApiModule(IApiModule module){
        v2ApiModuleManager.addModule(module);
    }

    public void removeApiModule(String moduleName){
        v2ApiModuleManager.removeModuleByName(moduleName);
    }

    public void release() {
        v2ApiModuleManager.release();
    }

    @JavascriptInterface
    public String invoke(String module, String name, String jsonData, String callbackName) {
        try {
            IApiModule avaliableModule = v2ApiModuleManager.getModule(module);
            if (avaliableModule != null) {
                // The module's return value is passed back unchanged. A callback adapter is built
                // even when callbackName is null, and in that case the reply targets the empty
                // name.
                return avaliableModule.invoke(name, jsonData, new JSCallbackAdapter(callbackName, mCallback));
            }
        } catch (Throwable ex) {
            MLog.error(TAG, "invoke module = " + module + ", name = " + name +
                    ", parameters = " + jsonData + ", error happen e = " + ex, ex);
        }
        return JsonParser.toJson(new ResultData(-1));
    }

    public interface ICallBack {
        void invoke(String script);
    }

    private static class JSCallbackAdapter implements IApiModule.IJSCallback {
        private final String callbackName;
        private final ICallBack method;

        private JSCallbackAdapter(String callbackName, ICallBack method) {
            this.callbackName = callbackName;
            this.method = method;
        }

        @Override
        public void invokeCallback(String jsonData) {
            // jsonData is inserted verbatim as the argument of JSON.parse and is not escaped; only
            // the callback name is escaped.
            method.invoke(String.format(INVOKE_WEB_METHOD, escapeJsString(callbackName), jsonData));
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '.' || c == '$') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
