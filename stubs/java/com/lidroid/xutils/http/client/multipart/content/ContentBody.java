// Stand-in for xUtils' ContentBody: a multipart part's bytes.
package com.lidroid.xutils.http.client.multipart.content;
public class ContentBody {
    public final byte[] data;
    public final String filename, mimeType;
    ContentBody(byte[] d, String f, String m) {
        data = d;
        filename = f;
        mimeType = m;
    }
}
