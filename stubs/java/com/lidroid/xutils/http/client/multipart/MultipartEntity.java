// Stand-in for xUtils' MultipartEntity: a multipart/form-data body.
package com.lidroid.xutils.http.client.multipart;
import static java.nio.charset.StandardCharsets.UTF_8;
import com.lidroid.xutils.http.client.multipart.content.ContentBody;
import java.io.*;
public class MultipartEntity {
    private final String boundary = "xu-" + java.util.UUID.randomUUID();
    private final ByteArrayOutputStream parts = new ByteArrayOutputStream();
    public void addPart(String name, ContentBody body) {
        String file = body.filename == null ? "" : "; filename=\"" + body.filename + "\"";
        put("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"" + file + "\r\nContent-Type: " + body.mimeType + "\r\n\r\n");
        parts.writeBytes(body.data);
        put("\r\n");
    }
    private void put(String s) { parts.writeBytes(s.getBytes(UTF_8)); }
    /**
     * Gives the header value as a String, where xUtils' MultipartEntity, an Apache HttpEntity,
     * returns a Header from getContentType.
     */
    public String getContentType() { return "multipart/form-data; boundary=" + boundary; }
    public void writeTo(OutputStream out) throws IOException {
        parts.writeTo(out);
        out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
    }
}
