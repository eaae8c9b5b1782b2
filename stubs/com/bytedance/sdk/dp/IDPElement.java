// Stand-in for the DP content SDK (com.bytedance.sdk.dp): a drama card.
package com.bytedance.sdk.dp;

import android.view.View;

public interface IDPElement {
    DPDrama getDrama();

    View getView();

    long getGid();

    Boolean isPlaying();

    void start();

    void pause();

    void reportShow(long duration);

    void destroy();
}
