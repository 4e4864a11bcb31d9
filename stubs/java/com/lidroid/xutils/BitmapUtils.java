// Stand-in for xUtils' BitmapUtils: hands loading to Picasso.
package com.lidroid.xutils;
import android.content.Context;
import android.widget.ImageView;
import com.squareup.picasso.*;
public class BitmapUtils {
    private final Context context;
    private int loadingImage;
    public BitmapUtils(Context c) { context = c; }
    public void configDefaultLoadingImage(int resId) { loadingImage = resId; }
    // "assets/x" -> asset, "/x" -> file, else URL.
    public void display(ImageView view, String uri) {
        Picasso p = Picasso.with(context);
        RequestCreator r = uri.startsWith("assets/") ? p.load("file:///android_asset/" + uri.substring(7))
                : uri.startsWith("/") ? p.load(new java.io.File(uri)) : p.load(uri);
        if (loadingImage != 0) r.placeholder(loadingImage);
        r.into(view);
    }
}
