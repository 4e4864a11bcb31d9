// Stand-in for Umeng's SSO handler: only registers under its request code.
package com.umeng.socialize.sso;
public class UMSsoHandler {
    protected int requestCode;
    protected UMSsoHandler(int requestCode) { this.requestCode = requestCode; }
    public void authorizeCallBack(int req, int res, android.content.Intent data) {}
    public void addToSocialSDK() { com.umeng.socialize.controller.UMSocialService.HANDLERS.put(requestCode, this); }
}
