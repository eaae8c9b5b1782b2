// Stand-in for the DP content SDK (com.bytedance.sdk.dp): a drama home log event.
package com.bytedance.sdk.dp;

public class DPDramaLog {
    public enum DramaEvent { APP_ACTIVATE, CLIENT_SHOW, ENTER_CATEGORY, STAY_CATEGORY }

    public final DramaEvent event;
    public DPDrama drama;

    private DPDramaLog(DramaEvent event) {
        this.event = event;
    }

    public static DPDramaLog obtain(DramaEvent event) {
        return new DPDramaLog(event);
    }
}
