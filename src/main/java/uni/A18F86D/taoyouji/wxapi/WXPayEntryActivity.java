/*
 * Adds nothing of its own; all Weixin payment callback handling comes from
 * AbsWXPayCallbackActivity.
 */
package uni.A18F86D.taoyouji.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
