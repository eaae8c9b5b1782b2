// Stand-in for the DP content SDK (com.bytedance.sdk.dp): opens a drama's detail screen.
package com.bytedance.sdk.dp;

import android.content.Context;

public interface IDramaDetailEnterDelegate {
    void onEnter(Context context, DPDrama drama, int currentDuration);
}
