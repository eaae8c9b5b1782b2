// Stand-in for the DP content SDK (com.bytedance.sdk.dp): drama detail widget options.
package com.bytedance.sdk.dp;

public class DPWidgetDramaDetailParams {
    public enum DPDramaEnterFrom { DEFAULT, SKIT_MIXED, VIDEO_SKIT_MIXED, DRAMA_CARD }

    long id;
    int index = 1;
    int currentDuration;
    String fromGid;
    DPDramaEnterFrom from = DPDramaEnterFrom.DEFAULT;
    DPDramaDetailConfig detailConfig = DPDramaDetailConfig.obtain("common");

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams id(long id) { this.id = id; return this; }

    public DPWidgetDramaDetailParams index(int index) { this.index = index; return this; }

    public DPWidgetDramaDetailParams currentDuration(int duration) { currentDuration = duration; return this; }

    public DPWidgetDramaDetailParams fromGid(String gid) { fromGid = gid; return this; }

    public DPWidgetDramaDetailParams from(DPDramaEnterFrom from) { this.from = from; return this; }

    public DPWidgetDramaDetailParams detailConfig(DPDramaDetailConfig config) { detailConfig = config; return this; }
}
