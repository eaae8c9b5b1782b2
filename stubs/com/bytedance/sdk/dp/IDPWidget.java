// Stand-in for the DP content SDK (com.bytedance.sdk.dp): a widget, shown through its fragment.
package com.bytedance.sdk.dp;

import android.support.v4.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void destroy();

    boolean canBackPress();

    void backRefresh();

    int getCurrentDramaIndex();

    void setCurrentDramaIndex(int index);
}
