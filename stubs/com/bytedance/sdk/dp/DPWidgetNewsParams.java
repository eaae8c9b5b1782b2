// Stand-in for the DP content SDK (com.bytedance.sdk.dp): news widget options (none are used).
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams {
    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }
}
