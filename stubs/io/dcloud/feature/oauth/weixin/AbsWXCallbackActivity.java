// Stand-in for the DCloud host's WeChat sign-in callback (io.dcloud.feature.oauth.weixin):
// there is no sign-in here, so it answers cancelled and closes at once.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
