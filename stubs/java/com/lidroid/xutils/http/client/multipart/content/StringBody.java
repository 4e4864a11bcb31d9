// Stand-in for xUtils' StringBody: a text part.
package com.lidroid.xutils.http.client.multipart.content;
import java.nio.charset.Charset;
public class StringBody extends ContentBody {
    public StringBody(String text, Charset charset) throws java.io.UnsupportedEncodingException {
        super(text.getBytes(charset), null, "text/plain; charset=" + charset.name());
    }
}
