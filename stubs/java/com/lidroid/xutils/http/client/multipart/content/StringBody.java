// Stand-in for xUtils 2's StringBody: a text part in the given charset.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringBody implements ContentBody {
    private final byte[] data;
    private final String mimeType;

    public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
        data = text.getBytes(charset);
        mimeType = "text/plain; charset=" + charset.name();
    }

    public String getFilename() {
        return null;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(data);
    }
}
