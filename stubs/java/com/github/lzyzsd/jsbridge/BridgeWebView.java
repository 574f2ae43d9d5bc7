// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): a WebView whose page sends messages to named native
// handlers. The page calls
//     window.WebViewJavascriptBridge.send(JSON.stringify({handlerName: "func", data: "...", callbackId: "cb1"}))
// (data a string, or any JSON value, which the handler gets as its JSON text); the handler registered
// under handlerName (else the default handler) runs on the main thread, and its answer comes back as
//     window.WebViewJavascriptBridgeResponse("cb1", "<answer>")
// when the message had a callbackId.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addJavascriptInterface(new Bridge(), "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    private void runOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            post(action);
        }
    }

    private void dispatch(String message) throws JSONException {
        JSONObject json = new JSONObject(message);
        String handlerName = json.optString("handlerName");
        Object value = json.opt("data");
        String data = value == null || value == JSONObject.NULL ? null : value.toString();
        String callbackId = json.optString("callbackId");
        CallBackFunction function = answer -> {
            if (callbackId.isEmpty()) {
                return;
            }
            String script = "window.WebViewJavascriptBridgeResponse(" + JSONObject.quote(callbackId) + ", "
                    + JSONObject.quote(answer) + ")";
            runOnMainThread(() -> evaluateJavascript(script, null));
        };
        BridgeHandler handler = messageHandlers.get(handlerName);
        (handler != null ? handler : defaultHandler).handler(data, function);
    }

    /**
     * The object the page sees as window.WebViewJavascriptBridge.
     */
    public class Bridge {
        @JavascriptInterface
        public void send(String message) {
            runOnMainThread(() -> {
                try {
                    dispatch(message);
                } catch (JSONException e) {
                    Log.e("BridgeWebView", "bad bridge message: " + message, e);
                }
            });
        }
    }
}
