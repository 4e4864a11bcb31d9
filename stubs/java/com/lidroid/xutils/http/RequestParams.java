// Stand-in for xUtils' RequestParams: a url-encoded form or a multipart body.
package com.lidroid.xutils.http;
import static java.net.URLEncoder.encode;
import static java.nio.charset.StandardCharsets.UTF_8;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import java.io.*;
/**
 * Only string body fields and an entity are kept; xUtils also takes files, headers and
 * query-string parameters.
 */
public class RequestParams {
    private final StringBuilder form = new StringBuilder();
    private MultipartEntity entity;
    public void addBodyParameter(String name, String value) {
        form.append(form.length() > 0 ? "&" : "").append(encode(name, UTF_8)).append('=').append(encode(value == null ? "" : value, UTF_8));
    }
    public void setBodyEntity(MultipartEntity entity) { this.entity = entity; }
    public String getContentType() { return entity != null ? entity.getContentType() : "application/x-www-form-urlencoded; charset=UTF-8"; }
    public void writeTo(OutputStream out) throws IOException {
        if (entity != null) entity.writeTo(out);
        else out.write(form.toString().getBytes(UTF_8));
    }
}
