// Stand-in for the DP content SDK (com.bytedance.sdk.dp): drama home widget options.
package com.bytedance.sdk.dp;

public class DPWidgetDramaHomeParams {
    boolean showPageTitle = true;
    IDPDramaHomeListener listener;
    DPDramaDetailConfig detailConfig;

    public static DPWidgetDramaHomeParams obtain() {
        return new DPWidgetDramaHomeParams();
    }

    public DPWidgetDramaHomeParams showPageTitle(boolean show) { showPageTitle = show; return this; }

    public DPWidgetDramaHomeParams listener(IDPDramaHomeListener l) { listener = l; return this; }

    public DPWidgetDramaHomeParams detailConfig(DPDramaDetailConfig config) { detailConfig = config; return this; }
}
