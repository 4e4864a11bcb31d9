// Stand-in for shelwee's UpdateHelper: if the version JSON is newer, downloads the APK and opens it. No dialogs; failures ignored.
package com.shelwee.update;
import android.content.*;
import android.net.Uri;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.io.File;
import org.json.JSONObject;
public class UpdateHelper {
    private Context context;
    private String checkUrl, apkUrlFormat;
    private boolean autoInstall;
    public static class Builder {
        private final UpdateHelper h = new UpdateHelper();
        public Builder(Context context) { h.context = context; }
        public Builder checkUrl(String checkUrl, String apkUrlFormat) { h.checkUrl = checkUrl; h.apkUrlFormat = apkUrlFormat; return this; }
        public Builder isAutoInstall(boolean autoInstall) { h.autoInstall = autoInstall; return this; }
        public UpdateHelper build() { return h; }
    }
    public void check() {
        new HttpUtils().send(HttpRequest.HttpMethod.GET, checkUrl, null, new RequestCallBack<String>() {
            @Override public void onSuccess(ResponseInfo<String> r) {
                try {
                    JSONObject json = new JSONObject(r.result);
                    if (json.getInt("versionCode") > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode)
                        download(String.format(apkUrlFormat, json.getString("versionName")));
                } catch (Exception ignored) {
                }
            }
            @Override public void onFailure(HttpException e, String msg) {}
        });
    }
    private void download(String url) {
        File dir = context.getExternalFilesDir(null);
        final File file = new File(dir != null ? dir : context.getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
        new HttpUtils().download(url, file.getPath(), false, false, new RequestCallBack<File>() {
            @Override public void onSuccess(ResponseInfo<File> r) {
                if (!autoInstall) return;
                Intent i = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                try {
                    context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (RuntimeException ignored) {
                }
            }
            @Override public void onFailure(HttpException e, String msg) {}
        });
    }
}
