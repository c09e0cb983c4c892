package com.yy.mobile.util.javascript.apiModule;

/**
 * For data that is already a JavaScript expression, not JSON text.
 */
public interface INewJSCallback extends IApiModule.IJSCallback {
    /**
     * Calls the page's callback with jsonData as a JavaScript expression, without JSON.parse.
     */
    void invokeCallbackWithoutJsonParse(String jsonData);
}
