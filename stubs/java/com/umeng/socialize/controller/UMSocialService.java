// Stand-in for Umeng social: shares succeed unsent; sign-in fails unless signInAs set an account.
package com.umeng.socialize.controller;
import android.os.Bundle;
import com.umeng.socialize.bean.*;
import com.umeng.socialize.controller.listener.SocializeListeners.*;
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
    // For tests; a null oauthValue clears the account.
    public static void signInAs(SHARE_MEDIA platform, Bundle oauthValue, Map<String, Object> info) {
        oauth.put(platform, oauthValue);
        infos.put(platform, oauthValue == null ? null : info);
    }
    /**
     * getConfig returns this service itself, so a chained getConfig().getSsoHandler(code) reads
     * the static handler map; Umeng's getConfig returns a separate SocializeConfig object that
     * holds the SSO handlers.
     */
    public UMSocialService getConfig() { return this; }
    public UMSsoHandler getSsoHandler(int code) { return HANDLERS.get(code); }
    public void setShareContent(String text) { shareText = text; }
    public void setShareMedia(UMediaObject media) { shareMedia = media; }
    public void directShare(android.app.Activity a, SHARE_MEDIA p, SnsPostListener l) {
        lastPlatform = p;
        l.onStart();
        l.onComplete(p, 200, new SocializeEntity());
    }
    public void doOauthVerify(android.content.Context c, SHARE_MEDIA p, UMAuthListener l) {
        l.onStart(p);
        if (oauth.get(p) == null) l.onError(new com.umeng.socialize.exception.SocializeException("sign-in is not available"), p);
        else l.onComplete(oauth.get(p), p);
    }
    public void getPlatformInfo(android.content.Context c, SHARE_MEDIA p, UMDataListener l) {
        l.onStart();
        var info = infos.get(p);
        l.onComplete(info == null ? 403 : 200, info);
    }
}
