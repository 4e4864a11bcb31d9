// Stand-in for xUtils 2's MultipartEntity: writes a multipart/form-data body.
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartEntity {
    private final String boundary = "xu-" + UUID.randomUUID();
    private final List<String> heads = new ArrayList<>();
    private final List<ContentBody> bodies = new ArrayList<>();

    public void addPart(String name, ContentBody body) {
        String file = body.getFilename() == null ? "" : "; filename=\"" + body.getFilename() + "\"";
        heads.add("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"" + file
                + "\r\nContent-Type: " + body.getMimeType() + "\r\n\r\n");
        bodies.add(body);
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            out.write(heads.get(i).getBytes(StandardCharsets.UTF_8));
            bodies.get(i).writeTo(out);
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }
}
