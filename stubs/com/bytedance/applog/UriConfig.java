// Stand-in for the AppLog analytics SDK (com.bytedance.applog): the report region.
package com.bytedance.applog;

public class UriConfig {
    private final int region;

    private UriConfig(int region) {
        this.region = region;
    }

    public static UriConfig createUriConfig(int region) {
        return new UriConfig(region);
    }
}
