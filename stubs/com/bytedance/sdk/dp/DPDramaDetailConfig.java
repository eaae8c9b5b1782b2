// Stand-in for the DP content SDK (com.bytedance.sdk.dp): drama detail options: free and lock episode counts, listeners.
package com.bytedance.sdk.dp;

import android.view.View;

public class DPDramaDetailConfig {
    final String mode;
    int freeSet = -1;
    int lockSet = 1;
    boolean hideMore, hideLeftTopTips;
    View leftTopTipsView;
    IDPDramaListener listener;
    IDPAdListener adListener;
    IDramaDetailEnterDelegate enterDelegate;

    private DPDramaDetailConfig(String mode) {
        this.mode = mode;
    }

    public static DPDramaDetailConfig obtain(String mode) {
        return new DPDramaDetailConfig(mode);
    }

    public DPDramaDetailConfig freeSet(int count) { freeSet = count; return this; }

    public DPDramaDetailConfig lockSet(int count) { lockSet = count; return this; }

    public DPDramaDetailConfig hideMore(boolean hide) { hideMore = hide; return this; }

    public DPDramaDetailConfig hideLeftTopTips(boolean hide, View view) {
        hideLeftTopTips = hide;
        leftTopTipsView = view;
        return this;
    }

    public DPDramaDetailConfig listener(IDPDramaListener l) { listener = l; return this; }

    public DPDramaDetailConfig adListener(IDPAdListener l) { adListener = l; return this; }

    public DPDramaDetailConfig setEnterDelegate(IDramaDetailEnterDelegate delegate) { enterDelegate = delegate; return this; }
}
