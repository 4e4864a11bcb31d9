// Stand-in for xUtils' ByteArrayBody: a binary file part.
package com.lidroid.xutils.http.client.multipart.content;
public class ByteArrayBody extends ContentBody {
    public ByteArrayBody(byte[] data, String filename) { super(data, filename, "application/octet-stream"); }
}
