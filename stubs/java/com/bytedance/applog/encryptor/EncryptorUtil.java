// Stand-in for ByteDance AppLog's EncryptorUtil (com.bytedance.applog.encryptor): nothing is reported
// anywhere, so the payload is returned as it is.
package com.bytedance.applog.encryptor;

public class EncryptorUtil {
    public static byte[] encrypt(byte[] data, int length) {
        return data;
    }
}
