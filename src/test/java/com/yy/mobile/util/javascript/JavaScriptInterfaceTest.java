package com.yy.mobile.util.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.javascript.apiModule.INewJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptInterfaceTest {
    private static final String FAIL = "{\"result\":-1}";

    /** Answers "echo" with its params, "empty" with "", calls back on "call", throws otherwise. */
    static class EchoModule implements IApiModule {
        IJSCallback lastCallback;
        boolean released;

        @Override
        public String moduleName() {
            return "echo";
        }

        @Override
        public String invoke(String name, String params, IJSCallback callback) {
            lastCallback = callback;
            if ("echo".equals(name)) {
                return params;
            }
            if ("empty".equals(name)) {
                return "";
            }
            if ("call".equals(name)) {
                callback.invokeCallback(params);
                if (callback instanceof INewJSCallback) {
                    ((INewJSCallback) callback).invokeCallbackWithoutJsonParse(params);
                }
                return null;
            }
            throw new IllegalArgumentException(name);
        }

        @Override
        public void release() {
            released = true;
        }
    }

    @Test
    public void javaScriptInterfaceAnswersAndCallsBackIntoWebView() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        JavaScriptInterface bridge = new JavaScriptInterface(webView);
        EchoModule module = new EchoModule();
        bridge.addApiModule(module);

        assertEquals("{\"a\":1}", bridge.invoke("echo", "echo", "{\"a\":1}", null));
        assertNull(module.lastCallback);
        assertEquals("{}", bridge.invoke("echo", "empty", null, "cb"));
        assertEquals(FAIL, bridge.invoke("nope", "echo", "{}", "cb"));
        assertEquals(FAIL, bridge.invoke("echo", "throws", "{}", "cb"));

        // the callback name is escaped so it cannot leave its quotes
        assertEquals("{}", bridge.invoke("echo", "call", "{\"b\":2}", "cb');x('"));
        shadowOf(Looper.getMainLooper()).idle();
        String name = "cb\\u0027\\u0029\\u003bx\\u0028\\u0027";
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("javascript:try{window.YYApiCore.invokeWebMethod('" + name
                + "',JSON.parse({\"b\":2}))}catch(e){if(console)console.log(e)}", shadow.getLastLoadedUrl());
        assertEquals("javascript:try{window.YYApiCore.invokeWebMethod('" + name
                + "',{\"b\":2})}catch(e){if(console)console.log(e)}", shadow.getLastEvaluatedJavascript());

        bridge.release();
        assertTrue(module.released);
        assertEquals(FAIL, bridge.invoke("echo", "echo", "{}", null));
    }

    @Test
    public void jsInterfaceHandsScriptToItsCallback() {
        final List<String> scripts = new ArrayList<>();
        JSInterface bridge = new JSInterface(new JSInterface.ICallBack() {
            @Override
            public void invoke(String script) {
                scripts.add(script);
            }
        });
        bridge.addApiModule(new EchoModule());

        assertNull(bridge.invoke("echo", "call", "{\"c\":3}", "done"));
        assertEquals(1, scripts.size());
        assertEquals("javascript:try{window.YYApiCore.invokeWebMethod('done',JSON.parse({\"c\":3}))}"
                + "catch(e){if(console)console.log(e)}", scripts.get(0));

        bridge.removeApiModule("echo");
        assertEquals(FAIL, bridge.invoke("echo", "echo", "{}", "done"));
    }
}
