// Stand-in for the DCloud host's WeChat payment callback (io.dcloud.feature.payment.weixin):
// there is no payment here, so it answers cancelled (unpaid) and closes at once.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
