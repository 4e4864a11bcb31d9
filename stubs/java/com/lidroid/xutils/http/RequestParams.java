// Stand-in for xUtils 2's RequestParams: a UTF-8 url-encoded form body, or a multipart entity.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
    private final StringBuilder form = new StringBuilder();
    private MultipartEntity entity;

    public void addBodyParameter(String name, String value) {
        form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(name, StandardCharsets.UTF_8))
                .append('=').append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
    }

    public void setBodyEntity(MultipartEntity entity) {
        this.entity = entity;
    }

    public String getContentType() {
        return entity != null ? entity.getContentType() : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public void writeTo(OutputStream out) throws IOException {
        if (entity != null) entity.writeTo(out);
        else out.write(form.toString().getBytes(StandardCharsets.UTF_8));
    }
}
