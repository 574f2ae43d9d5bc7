// Stand-in for the app maker's ad SDK settings (com.quatatec.unitionadbase.config): the values given to
// MidasAdSdk.init, built with AdConfig.Build.
package com.quatatec.unitionadbase.config;

import java.util.HashMap;

public class AdConfig {
    private String appId;
    private String productId;
    private String channel;
    private String primaryColor;
    private String serverUrl;
    private String businessUrl;
    private boolean isFormal;
    private int splashBottomHeightDp;
    private HashMap<String, String> entrustInitMap;
    private boolean compliance;
    private boolean notificationBuilderHighPriority;

    private AdConfig() {
    }

    public static class Build {
        private final AdConfig config = new AdConfig();

        public Build setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Build setProductId(String productId) {
            config.productId = productId;
            return this;
        }

        public Build setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Build setPrimaryColor(String primaryColor) {
            config.primaryColor = primaryColor;
            return this;
        }

        public Build setServerUrl(String serverUrl) {
            config.serverUrl = serverUrl;
            return this;
        }

        public Build setBusinessUrl(String businessUrl) {
            config.businessUrl = businessUrl;
            return this;
        }

        public Build setIsFormal(boolean isFormal) {
            config.isFormal = isFormal;
            return this;
        }

        public Build setSplashBottomHeightDp(int splashBottomHeightDp) {
            config.splashBottomHeightDp = splashBottomHeightDp;
            return this;
        }

        public Build setEntrustInitMap(HashMap<String, String> entrustInitMap) {
            config.entrustInitMap = entrustInitMap;
            return this;
        }

        public Build setCompliance(boolean compliance) {
            config.compliance = compliance;
            return this;
        }

        public Build setNotificationBuilderHighPriority(boolean highPriority) {
            config.notificationBuilderHighPriority = highPriority;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
