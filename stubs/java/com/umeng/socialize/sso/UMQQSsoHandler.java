// Stand-in for Umeng social's QQ SSO handler.
package com.umeng.socialize.sso;
import android.app.Activity;
public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) { super(10001); }
}
