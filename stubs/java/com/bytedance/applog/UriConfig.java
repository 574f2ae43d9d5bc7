// Stand-in for ByteDance AppLog's UriConfig (com.bytedance.applog): the report server's domain.
package com.bytedance.applog;

public class UriConfig {
    private final String domain;

    private UriConfig(String domain) {
        this.domain = domain;
    }

    public static UriConfig createByDomain(String domain, String[] extraUrls) {
        // extraUrls is ignored here.
        return new UriConfig(domain);
    }

    public String getDomain() {
        return domain;
    }
}
