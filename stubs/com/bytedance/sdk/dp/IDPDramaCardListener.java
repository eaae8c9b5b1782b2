// Stand-in for the DP content SDK (com.bytedance.sdk.dp): drama card events; every method is optional.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

/**
 * Unlike the real card, this stub never calls these.
 */
public abstract class IDPDramaCardListener {
    public void onDPVideoPlay(Map<String, Object> map) {}

    public void onDPVideoPause(Map<String, Object> map) {}

    public void onDPVideoContinue(Map<String, Object> map) {}

    public void onDPVideoCompletion(Map<String, Object> map) {}

    public void onDPVideoOver(Map<String, Object> map) {}

    public void onDPRequestFail(int code, String msg, Map<String, Object> map) {}

    public void onDPRequestSuccess(List<Map<String, Object>> list) {}
}
