// Stand-in for Umeng social: nothing is sent. Shares succeed at once and are recorded; sign-in is refused unless
// a test set the account with signInAs. Listeners are answered synchronously.
package com.umeng.socialize.controller;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.umeng.socialize.bean.*;
import com.umeng.socialize.controller.listener.SocializeListeners.*;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;
import java.util.*;
public class UMSocialService {
    public static final Map<Integer, UMSsoHandler> HANDLERS = new HashMap<>();
    private static final Map<SHARE_MEDIA, Bundle> oauth = new HashMap<>();
    private static final Map<SHARE_MEDIA, Map<String, Object>> infos = new HashMap<>();
    public String shareText;
    public UMediaObject shareMedia;
    public SHARE_MEDIA lastPlatform;
    // For tests: the account a sign-in on platform answers with; a null oauthValue clears it.
    public static void signInAs(SHARE_MEDIA platform, Bundle oauthValue, Map<String, Object> info) {
        oauth.put(platform, oauthValue);
        infos.put(platform, oauthValue == null ? null : info);
    }
    // The service is its own config.
    public UMSocialService getConfig() { return this; }
    public UMSsoHandler getSsoHandler(int requestCode) { return HANDLERS.get(requestCode); }
    public void setShareContent(String text) { shareText = text; }
    public void setShareMedia(UMediaObject media) { shareMedia = media; }
    public void directShare(Activity activity, SHARE_MEDIA platform, SnsPostListener l) {
        lastPlatform = platform;
        l.onStart();
        l.onComplete(platform, 200, new SocializeEntity());
    }
    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener l) {
        l.onStart(platform);
        if (oauth.get(platform) == null) l.onError(new SocializeException("sign-in is not available"), platform);
        else l.onComplete(oauth.get(platform), platform);
    }
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener l) {
        l.onStart();
        Map<String, Object> info = infos.get(platform);
        l.onComplete(info == null ? 403 : 200, info);
    }
}
