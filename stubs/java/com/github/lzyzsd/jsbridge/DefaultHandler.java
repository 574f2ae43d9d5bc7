// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): the handler for messages naming no registered
// handler; it answers with an empty string so the page's callback still runs.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        // JsBridge's DefaultHandler answers with a fixed non-empty text and skips a null function,
        // rather than answering an empty string.
        function.onCallBack("");
    }
}
