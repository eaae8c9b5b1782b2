// Stand-in for the XUpdate update checker (com.xuexiang.xupdate): told when a check finds nothing or fails.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
