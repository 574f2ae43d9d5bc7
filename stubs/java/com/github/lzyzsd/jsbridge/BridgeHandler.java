// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): handles a page's message (its data) and may answer
// through the CallBackFunction.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
