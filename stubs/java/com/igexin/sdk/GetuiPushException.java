// Stand-in for Getui push SDK's GetuiPushException (com.igexin.sdk): thrown by checkManifest.
package com.igexin.sdk;

public class GetuiPushException extends Exception {
    public GetuiPushException(String message) {
        super(message);
    }
}
