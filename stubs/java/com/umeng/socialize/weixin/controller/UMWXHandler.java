// Stand-in for Umeng's WeChat (or moments) handler.
package com.umeng.socialize.weixin.controller;
public class UMWXHandler extends com.umeng.socialize.sso.UMSsoHandler {
    public UMWXHandler(android.content.Context c, String appId, String appSecret) { super(10003); }
    public void setToCircle(boolean toCircle) { requestCode = toCircle ? 10004 : 10003; }
}
