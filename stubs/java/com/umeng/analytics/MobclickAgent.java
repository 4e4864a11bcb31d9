// Stand-in for Umeng analytics: every call is a no-op.
package com.umeng.analytics;
import android.content.Context;
public class MobclickAgent {
    public static void onResume(Context c) {}
    public static void onPause(Context c) {}
    public static void onEvent(Context c, String id) {}
}
