// Stand-in for the app maker's ad SDK ad types (com.quatatec.unitionadbase.model).
package com.quatatec.unitionadbase.model;

public enum AdType {
    SPLASH("splash");

    private final String adType;

    AdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
