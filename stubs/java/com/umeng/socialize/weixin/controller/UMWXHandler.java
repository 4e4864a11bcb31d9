// Stand-in for Umeng social's WeChat handler (chat or, with setToCircle, moments).
package com.umeng.socialize.weixin.controller;
import android.content.Context;
import com.umeng.socialize.sso.UMSsoHandler;
public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId, String appSecret) { super(10003); }
    public void setToCircle(boolean toCircle) { requestCode = toCircle ? 10004 : 10003; }
}
