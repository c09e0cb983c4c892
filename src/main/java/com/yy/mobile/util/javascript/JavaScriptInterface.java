/*
 * Bridges a WebView's JavaScript to Java API modules that are looked up by name. invoke dispatches
 * to the module and returns its result text. It returns "{}" when the module returns null or
 * empty, and the JSON of ResultData(-1) when the module is unknown or throws. Module replies go
 * through the callback from genJSCallback, which posts a formatted call to
 * window.YYApiCore.invokeWebMethod onto the main thread and runs it in the WebView, if that
 * WebView can still be reached. release detaches the bridge and releases its modules.
 */
package com.yy.mobile.util.javascript;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yy.mobile.util.javascript.apiModule.ApiModuleManager;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.javascript.apiModule.INewJSCallback;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;

import java.lang.ref.WeakReference;

public class JavaScriptInterface {
    private static final String TAG = "JavaScriptInterface";
    /**
     * Held weakly so this bridge does not keep the WebView alive. It stays null when the
     * constructor gets null, and then every callback is dropped.
     */
    private WeakReference<WebView> webViewHolder = null;

    public static final String INVOKE_WEB_METHOD = "javascript:try{window.YYApiCore.invokeWebMethod('%s',JSON.parse(%s))}catch(e){if(console)console.log(e)}";
    /**
     * Makes the same call as INVOKE_WEB_METHOD, but passes the reply straight through as a
     * JavaScript value instead of wrapping it in JSON.parse.
     */
    public static final String INVOKE_WEB_METHOD_WITHOUT_JSON_PARSE = "javascript:try{window.YYApiCore.invokeWebMethod('%s',%s)}catch(e){if(console)console.log(e)}";

    public JavaScriptInterface(WebView webview) {
        if (webview != null) {
            webViewHolder = new WeakReference<WebView>(webview);
        }
    }

    private ApiModuleManager v2ApiModuleManager = new ApiModuleManager();

    public void addApiModule(IApiModule module){
        v2ApiModuleManager.addModule(module);
    }

    public void removeApiModule(String moduleName){
        v2ApiModuleManager.removeModuleByName(moduleName);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void release() {
        if (webViewHolder != null) {
            WebView webView = webViewHolder.get();
            if (webView != null) {
                // Removal runs only when the WebView has not been collected and the SDK is above
                // HONEYCOMB. The modules are released either way.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    webView.removeJavascriptInterface("AndroidJSInterfaceV2");
                }
            }
        }
        if (v2ApiModuleManager != null) {
            v2ApiModuleManager.release();
        }
    }

    // this is for js to invoke.
    @JavascriptInterface
    public String invoke(String module, String name, String parameters, String callback) {
        try {
            IApiModule avaliableModule = v2ApiModuleManager.getModule(module);
            if (avaliableModule != null) {
                // A null or empty callback name makes genJSCallback return null, so the module
                // receives no callback.
                String ret = avaliableModule.invoke(name, parameters, genJSCallback(callback));
                if (MLog.isLogLevelAboveDebug()) {
                    MLog.debug(TAG, "module %s name %s params %s callback %s result %s", module, name, parameters, callback, ret);
                }
                // Testing "".equals(ret) first avoids a null dereference. Null or empty results
                // become "{}", so the page always gets the text of an object literal.
                if ("".equals(ret) || ret == null) {
                    ret = "{}";
                }
                return ret;
            }
        } catch (Throwable ex) {
            MLog.error(TAG, "invoke module = " + module + ", name = " + name +
                    ", parameters = " + parameters + ", error happen e = " + ex, ex);
        }
        return JsonParser.toJson(new ResultData(-1));
    }

    /**
     * Bound to the main looper because JavaScript bridge methods run on a WebView background
     * thread, while WebView calls must be made on the UI thread.
     */
    private Handler mtHandler = new Handler(Looper.getMainLooper());
    private void invokeJSCallback(final String cbName, final String jsonParam) {
        mtHandler.post(new Runnable() {

            @Override
            public void run() {
                // The weak reference is checked when the runnable runs, not when it is posted, so
                // a WebView collected in between gets nothing.
                if (webViewHolder != null) {
                    WebView webView = webViewHolder.get();
                    if (webView != null) {
                        try {
                            // The callback name is escaped, but jsonParam is inserted verbatim
                            // inside JSON.parse.
                            String invokeStr = String.format(INVOKE_WEB_METHOD, escapeJsString(cbName), jsonParam);
                            if (!MLog.isLogLevelAboveVerbose()) {
                                MLog.verbose(TAG, invokeStr);
                            }
                            webView.loadUrl(invokeStr);
                        } catch (Exception e) {
                            MLog.error(TAG, e);
                        }
                    }
                }
            }
        });
    }

    private void invokeJSCallbackWithOutJsonParse(final String cbName, final String jsonParam) {
        mtHandler.post(new Runnable() {

            @Override
            public void run() {
                if (webViewHolder != null) {
                    WebView webView = webViewHolder.get();
                    if (webView != null) {
                        try {
                            String invokeStr = String.format(INVOKE_WEB_METHOD_WITHOUT_JSON_PARSE, escapeJsString(cbName), jsonParam);
                            if (!MLog.isLogLevelAboveVerbose()) {
                                MLog.verbose(TAG, invokeStr);
                            }
                            // Up to API 18 only loadUrl is used. Later levels try
                            // evaluateJavascript and fall back to loadUrl if it throws.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                webView.loadUrl(invokeStr);
                            } else {
                                try {
                                    webView.evaluateJavascript(invokeStr, null);
                                } catch (Exception ex) {
                                    MLog.error(this, ex);
                                    MLog.info(this, "switch to call loadUrl");
                                    webView.loadUrl(invokeStr);
                                }
                            }
                        } catch (Exception e) {
                            MLog.error(TAG, e);
                        }
                    }
                }
            }
        });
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

    private IApiModule.IJSCallback genJSCallback(final String callbackName) {
        // Returns an INewJSCallback, so a module can choose between the reply wrapped in
        // JSON.parse and the raw-value reply.
        if (callbackName != null && callbackName.length() > 0) {
            return new INewJSCallback(){

                @Override
                public void invokeCallback(String jsonData) {
                    invokeJSCallback(callbackName,jsonData);
                }

                @Override
                public void invokeCallbackWithoutJsonParse(String jsonData) {
                    invokeJSCallbackWithOutJsonParse(callbackName,jsonData);
                }
            };
        }
        return null;
    }

}
