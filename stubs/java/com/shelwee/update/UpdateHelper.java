// Stand-in for shelwee's UpdateHelper: downloads and opens a newer APK; no dialogs.
package com.shelwee.update;
import android.content.*;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
public class UpdateHelper {
    private Context context;
    private String checkUrl, apkUrlFormat;
    private boolean autoInstall;
    public static class Builder {
        private final UpdateHelper h = new UpdateHelper();
        public Builder(Context c) { h.context = c; }
        public Builder checkUrl(String url, String apkUrlFormat) { h.checkUrl = url; h.apkUrlFormat = apkUrlFormat; return this; }
        public Builder isAutoInstall(boolean b) { h.autoInstall = b; return this; }
        public UpdateHelper build() { return h; }
    }
    private abstract static class Ok<T> extends RequestCallBack<T> {
        @Override public void onFailure(HttpException e, String msg) {}
    }
    public void check() {
        new HttpUtils().send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, checkUrl, null, new Ok<String>() {
            @Override public void onSuccess(ResponseInfo<String> r) {
                try {
                    var json = new org.json.JSONObject(r.result);
                    if (json.getInt("versionCode") > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode)
                        download(String.format(apkUrlFormat, json.getString("versionName")));
                } catch (Exception ignored) {}
            }
        });
    }
    private void download(String url) {
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir != null ? dir : context.getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
        new HttpUtils().download(url, file.getPath(), false, false, new Ok<File>() {
            @Override public void onSuccess(ResponseInfo<File> r) {
                if (!autoInstall) return;
                var i = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(file), "application/vnd.android.package-archive");
                try {
                    context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (RuntimeException ignored) {}
            }
        });
    }
}
