// Stand-in for xUtils 2's BitmapUtils: hands image loading to Picasso 2.5.2.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class BitmapUtils {
    private final Context context;
    private int loadingImage;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    // "assets/x.png" -> app asset, "/abs/path" -> local file, anything else -> URL.
    public void display(ImageView view, String uri) {
        Picasso picasso = Picasso.with(context);
        RequestCreator request = uri.startsWith("assets/") ? picasso.load("file:///android_asset/" + uri.substring(7))
                : uri.startsWith("/") ? picasso.load(new File(uri)) : picasso.load(uri);
        if (loadingImage != 0) request.placeholder(loadingImage);
        request.into(view);
    }
}
