// Stand-in for Umeng's listener interfaces.
package com.umeng.socialize.controller.listener;
import com.umeng.socialize.bean.*;
import com.umeng.socialize.exception.SocializeException;
public class SocializeListeners {
    public interface UMAuthListener {
        void onStart(SHARE_MEDIA p);
        void onError(SocializeException e, SHARE_MEDIA p);
        void onComplete(android.os.Bundle value, SHARE_MEDIA p);
        void onCancel(SHARE_MEDIA p);
    }
    public interface UMDataListener {
        void onStart();
        void onComplete(int status, java.util.Map<String, Object> info);
    }
    public interface SnsPostListener {
        void onStart();
        void onComplete(SHARE_MEDIA p, int stCode, SocializeEntity entity);
    }
}
