// Stand-in for the DP content SDK (com.bytedance.sdk.dp): the init config.
package com.bytedance.sdk.dp;

import android.app.Application;

/**
 * This stub's init reads none of these settings, unlike the real SDK.
 */
public class DPSdkConfig {
    public enum ArticleDetailListTextStyle { FONT_NORMAL, FONT_XL }

    boolean debug, disableABTest, newUser;
    int aliveSeconds;
    ArticleDetailListTextStyle fontStyle = ArticleDetailListTextStyle.FONT_NORMAL;
    LuckConfig luckConfig;
    private IDPPrivacyController privacyController;

    public IDPPrivacyController getPrivacyController() {
        return privacyController;
    }

    public void setPrivacyController(IDPPrivacyController controller) {
        privacyController = controller;
    }

    public static class LuckConfig {
        Application application;
        boolean enableLuck;

        public LuckConfig application(Application app) { application = app; return this; }

        public LuckConfig enableLuck(boolean enable) { enableLuck = enable; return this; }
    }

    public static class Builder {
        private final DPSdkConfig config = new DPSdkConfig();

        public Builder debug(boolean debug) { config.debug = debug; return this; }

        public Builder disableABTest(boolean disable) { config.disableABTest = disable; return this; }

        public Builder newUser(boolean newUser) { config.newUser = newUser; return this; }

        public Builder aliveSeconds(int seconds) { config.aliveSeconds = seconds; return this; }

        public Builder fontStyle(ArticleDetailListTextStyle style) { config.fontStyle = style; return this; }

        public Builder luckConfig(LuckConfig luck) { config.luckConfig = luck; return this; }

        public DPSdkConfig build() { return config; }
    }
}
