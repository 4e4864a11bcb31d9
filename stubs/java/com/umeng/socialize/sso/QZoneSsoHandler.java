// Stand-in for Umeng's QZone SSO handler.
package com.umeng.socialize.sso;
public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(android.app.Activity a, String appId, String appKey) { super(10002); }
}
