// Stand-in for Umeng social's SSO handler: only registers itself under its request code; there is no SSO flow.
package com.umeng.socialize.sso;
import com.umeng.socialize.controller.UMSocialService;
public class UMSsoHandler {
    protected int requestCode;
    protected UMSsoHandler(int requestCode) { this.requestCode = requestCode; }
    public void authorizeCallBack(int requestCode, int resultCode, android.content.Intent data) {}
    public void addToSocialSDK() { UMSocialService.HANDLERS.put(requestCode, this); }
}
