// Stand-in for Umeng's QQ SSO handler.
package com.umeng.socialize.sso;
public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(android.app.Activity a, String appId, String appKey) { super(10001); }
}
