// Stand-in for xUtils' HttpUtils: requests on a background pool, callbacks on the main thread.
package com.lidroid.xutils;
import android.os.*;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.*;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import java.io.*;
import java.net.*;
import java.util.concurrent.*;
/**
 * Nothing is cached here, whereas xUtils by default keeps GET response text for a short expiry.
 */
public class HttpUtils {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
        var t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    // Runs on the worker; returns the main-thread callback.
    private interface Call { Runnable run(HttpURLConnection c) throws Exception; }
    /**
     * send takes only String callbacks and returns nothing, unlike xUtils, whose generic send
     * returns an HttpHandler that can cancel the request.
     */
    public void send(HttpMethod method, String url, RequestParams params, RequestCallBack<String> cb) {
        start(url, cb, c -> {
            c.setRequestMethod(method.name());
            if (params != null && method != HttpMethod.GET) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", params.getContentType());
                try (var out = c.getOutputStream()) { params.writeTo(out); }
            }
            int code = c.getResponseCode();
            var body = new ByteArrayOutputStream();
            copy(code < 400 ? c.getInputStream() : c.getErrorStream(), body, n -> {});
            String text = body.toString("UTF-8");
            if (code / 100 == 2) return () -> cb.onSuccess(new ResponseInfo<>(text));
            String msg = text.isEmpty() ? c.getResponseMessage() : text;
            return () -> cb.onFailure(new HttpException("HTTP " + code), msg);
        });
    }
    // autoResume, autoRename: ignored.
    public void download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> cb) {
        start(url, cb, c -> {
            int code = c.getResponseCode();
            if (code / 100 != 2) throw new HttpException("HTTP " + code);
            File file = new File(target);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (var out = new FileOutputStream(file)) {
                long total = c.getContentLengthLong();
                copy(c.getInputStream(), out, now -> main.post(() -> cb.onLoading(total, now, false)));
            } catch (IOException e) {
                file.delete();
                throw e;
            }
            return () -> cb.onSuccess(new ResponseInfo<>(file));
        });
    }
    private void start(String url, RequestCallBack<?> cb, Call call) {
        main.post(cb::onStart);
        EXECUTOR.execute(() -> {
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                main.post(call.run(c));
            } catch (Exception e) {
                var error = e instanceof HttpException h ? h : new HttpException(e);
                main.post(() -> cb.onFailure(error, e.toString()));
            } finally {
                if (c != null) c.disconnect();
            }
        });
    }
    private static void copy(InputStream in, OutputStream out, java.util.function.LongConsumer progress) throws IOException {
        try (in) {
            byte[] buf = new byte[8192];
            long done = 0;
            for (int n; in != null && (n = in.read(buf)) > 0; progress.accept(done += n)) out.write(buf, 0, n);
        }
    }
}
