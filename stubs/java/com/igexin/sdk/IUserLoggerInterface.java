// Stand-in for Getui push SDK's IUserLoggerInterface (com.igexin.sdk): receives the SDK's log lines.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String message);
}
