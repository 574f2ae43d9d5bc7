// Stand-in for ByteDance AppLog's IEncryptor (com.bytedance.mpaas): encrypts a report payload.
package com.bytedance.mpaas;

public interface IEncryptor {
    byte[] encrypt(byte[] data, int length);
}
