// Stand-in for the DP content SDK (com.bytedance.sdk.dp): draw feed widget options.
package com.bytedance.sdk.dp;

import android.view.View;

/**
 * adOffset, the channel types, dramaFree, hideClose and adListener do nothing in this stub, unlike
 * the real feed.
 */
public class DPWidgetDrawParams {
    int adOffset, drawContentType, drawChannelType, dramaFree, quizMode;
    int topDramaId = -1;
    boolean hideChannelName, hideDramaInfo, hideDramaEnter, hideClose;
    View.OnClickListener closeListener;
    DPDramaDetailConfig dramaDetailConfig;
    IDPDrawListener listener;
    IDPAdListener adListener;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adOffset(int offset) { adOffset = offset; return this; }

    public DPWidgetDrawParams drawContentType(int type) { drawContentType = type; return this; }

    public DPWidgetDrawParams drawChannelType(int type) { drawChannelType = type; return this; }

    public DPWidgetDrawParams hideChannelName(boolean hide) { hideChannelName = hide; return this; }

    public DPWidgetDrawParams hideDramaInfo(boolean hide) { hideDramaInfo = hide; return this; }

    public DPWidgetDrawParams hideDramaEnter(boolean hide) { hideDramaEnter = hide; return this; }

    public DPWidgetDrawParams dramaFree(int count) { dramaFree = count; return this; }

    public DPWidgetDrawParams topDramaId(int id) { topDramaId = id; return this; }

    public DPWidgetDrawParams dramaDetailConfig(DPDramaDetailConfig config) { dramaDetailConfig = config; return this; }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener l) {
        hideClose = hide;
        closeListener = l;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener l) { listener = l; return this; }

    public DPWidgetDrawParams adListener(IDPAdListener l) { adListener = l; return this; }

    public DPWidgetDrawParams quizMode(int mode) { quizMode = mode; return this; }
}
