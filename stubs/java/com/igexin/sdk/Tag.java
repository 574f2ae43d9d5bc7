// Stand-in for Getui push SDK's Tag (com.igexin.sdk): one tag set on this device with PushManager.setTag.
package com.igexin.sdk;

public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
