/*
 * Adds nothing of its own; all Weixin OAuth callback handling comes from AbsWXCallbackActivity.
 */
package uni.A18F86D.taoyouji.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
