// Stand-in for Umeng's WeChat callback activity: closes at once.
package com.umeng.socialize.weixin.view;
public class WXCallbackActivity extends android.app.Activity {
    @Override
    protected void onCreate(android.os.Bundle state) {
        super.onCreate(state);
        finish();
    }
}
