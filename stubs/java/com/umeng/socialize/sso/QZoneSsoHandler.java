// Stand-in for Umeng social's QZone SSO handler.
package com.umeng.socialize.sso;
import android.app.Activity;
public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) { super(10002); }
}
