// Stand-in for Umeng's UMImage.
package com.umeng.socialize.media;
import android.content.Context;
public class UMImage extends UMediaObject {
    public android.graphics.Bitmap bitmap;
    public int resId;
    public UMImage(Context c, android.graphics.Bitmap bitmap) { this.bitmap = bitmap; }
    public UMImage(Context c, int resId) { this.resId = resId; }
}
