// Stand-in for the DP content SDK (com.bytedance.sdk.dp): drama home events.
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPDramaHomeListener {
    public void onItemClick(DPDrama drama, Map<String, Object> map) {}
}
