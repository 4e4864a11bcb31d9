// Stand-in for Umeng social's UMImage: keeps the bitmap or resource id.
package com.umeng.socialize.media;
import android.content.Context;
import android.graphics.Bitmap;
public class UMImage extends UMediaObject {
    public Bitmap bitmap;
    public int resId;
    public UMImage(Context context, Bitmap bitmap) { this.bitmap = bitmap; }
    public UMImage(Context context, int resId) { this.resId = resId; }
}
