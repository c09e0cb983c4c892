package com.yy.mobile.util.javascript.apiModule;

/**
 * A group of methods that page JavaScript calls through the bridge; ApiModuleManager finds it by
 * {@link #moduleName()}.
 */
public interface IApiModule {

    /**
     * The key in ApiModuleManager; removal looks the module up by this name.
     */
    String moduleName();

    /**
     * Runs the method {@code name} with the page's parameters; the returned string goes back to
     * the page. The callback is null when the page passed no callback name.
     */
    String invoke(String name, String params, IJSCallback callback);

    /**
     * Called by ApiModuleManager.release before the map is cleared.
     */
    void release();

    interface IJSCallback {
        /**
         * Calls the page's callback with jsonData, which the page runs through JSON.parse.
         */
        void invokeCallback(String jsonData);
    }
}
