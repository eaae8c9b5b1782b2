// Stand-in for the ad SDK (com.bykv.vk.openvk): the init settings, which the stand-in does not use.
package com.bykv.vk.openvk;

public class TTVfConfig {
    public static class Builder {
        public Builder appId(String appId) { return this; }

        public Builder useTextureView(boolean use) { return this; }

        public Builder appName(String name) { return this; }

        public Builder titleBarTheme(int theme) { return this; }

        public Builder allowShowNotify(boolean allow) { return this; }

        public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }

        public Builder debug(boolean debug) { return this; }

        public Builder directDownloadNetworkType(int... types) { return this; }

        public Builder supportMultiProcess(boolean support) { return this; }

        public Builder needClearTaskReset(String... names) { return this; }

        /**
         * build returns an empty config here, ignoring every setting, whereas the library's
         * builder keeps them.
         */
        public TTVfConfig build() { return new TTVfConfig(); }
    }
}
