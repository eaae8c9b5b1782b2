// Stand-in for the DP content SDK (com.bytedance.sdk.dp): privacy settings; the defaults are kept.
package com.bytedance.sdk.dp;

public abstract class IDPPrivacyController {
}
