// Stand-in for xUtils 2's HttpUtils: HttpURLConnection requests on a shared background pool;
// every callback is posted to the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    // Runs on the worker thread; returns the callback call to post to the main thread.
    private interface Call {
        Runnable run(HttpURLConnection c) throws Exception;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        start(url, callBack, c -> {
            c.setRequestMethod(method.name());
            if (params != null && method != HttpRequest.HttpMethod.GET) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", params.getContentType());
                try (OutputStream out = c.getOutputStream()) {
                    params.writeTo(out);
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) copy(in, body, null);
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
            if (code / 100 == 2) return () -> callBack.onSuccess(new ResponseInfo<>(code, text));
            String msg = text.isEmpty() ? c.getResponseMessage() : text;
            return () -> callBack.onFailure(new HttpException("HTTP " + code), msg);
        });
    }

    // autoResume and autoRename are ignored: the whole file is always fetched into target.
    public void download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        start(url, callBack, c -> {
            int code = c.getResponseCode();
            if (code / 100 != 2) throw new HttpException("HTTP " + code);
            File file = new File(target);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                long total = c.getContentLengthLong();
                copy(c.getInputStream(), out, now -> main.post(() -> callBack.onLoading(total, now, false)));
            } catch (IOException e) {
                file.delete();
                throw e;
            }
            return () -> callBack.onSuccess(new ResponseInfo<>(code, file));
        });
    }

    private void start(String url, RequestCallBack<?> callBack, Call call) {
        main.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                main.post(call.run(c));
            } catch (Exception e) {
                HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                main.post(() -> callBack.onFailure(error, e.toString()));
            } finally {
                if (c != null) c.disconnect();
            }
        });
    }

    private static void copy(InputStream in, OutputStream out, java.util.function.LongConsumer progress) throws IOException {
        try (InputStream i = in) {
            byte[] buf = new byte[8192];
            long done = 0;
            for (int n; (n = i.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null) progress.accept(done);
            }
        }
    }
}
