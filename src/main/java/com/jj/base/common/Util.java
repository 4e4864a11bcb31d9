/*
 * Static helpers the screens share: URL query strings, hex MD5 digests, plist parsing from assets,
 * strings or the files dir, text fitting, density conversion, font file paths, screenshots,
 * gallery saving and zip extraction. Several reach the Application context through
 * BaseApplication.getContext, so they need the application created first. Failed file work is
 * printed and reported as null, false or an early return, while a missing encoding, algorithm or
 * package becomes IllegalStateException.
 */
package com.jj.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.jj.ipicpic.JJConst;
import com.jj.ipicpic.data.CFont;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.PListParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helpers shared by the screens: URLs, hashing, plists, sizes, fonts, images and zips.
 */
public class Util {

    /**
     * Joins entries as key=value pairs separated by '&', each side URL-encoded as UTF-8, in the
     * map's iteration order; {"q": "a b"} gives "q=a+b" and an empty map gives "".
     */
    public static String urlEncodeUTF8(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static String stringToMD5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff turns the signed byte into 0 to 255 so %02x always gives two
                // digits; the 16-byte digest becomes 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Array readPlistAssets(String name) {
        try (InputStream in = BaseApplication.getContext().getAssets().open(name)) {
            // The stream is closed after parsing; a missing or unreadable asset gives null.
            return PListParser.parse(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Array readPlistContent(String content) {
        return PListParser.parse(new ByteArrayInputStream(content.getBytes(Charset.forName("UTF-8"))));
    }

    /** path is relative to the files dir; null when the file is not there. */
    public static Array readPlistLocal(String path) {
        // Plain concatenation, so path must start with a separator: "/a.plist" becomes the files
        // dir followed by "/a.plist".
        File file = new File(BaseApplication.getContext().getFilesDir().getAbsolutePath() + path);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return PListParser.parse(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long secondsSince1970() {
        return System.currentTimeMillis() / 1000;
    }

    /** The largest text size in px at which text, wrapped, fits the view's box less its padding. */
    public static float getFitTextSize(TextPaint paint, TextView view, String text, int width, int height) {
        // Clamped to at least 1 so StaticLayout never gets a zero or negative width.
        int innerWidth = Math.max(1, width - view.getPaddingLeft() - view.getPaddingRight());
        int innerHeight = height - view.getPaddingTop() - view.getPaddingBottom();
        float low = 1;
        // When padding leaves no inner height, high equals low, the loop is skipped and the result
        // is 1.
        float high = Math.max(low, innerHeight);
        // Halves the range until it is within half a pixel; low always holds a size that fitted or
        // the floor of 1, high one that did not or the starting bound.
        while (high - low > 0.5f) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, paint, innerWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            if (layout.getHeight() <= innerHeight) {
                low = size;
            } else {
                high = size;
            }
        }
        // Returns the largest tried size that fitted, not the last midpoint; the paint is left at
        // the last size tried, which may differ.
        return low;
    }

    public static int dip2px(float dp) {
        float density = BaseApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5.
        return (int) (dp * density + 0.5f);
    }

    /** Downloaded fonts live in the files dir's "font" folder as {name}.ttf. */
    public static String getFontDownloadPath(CFont font) {
        // The same file fontExist checks; a font named "Kai" maps to files/font/Kai.ttf.
        return getFontFile(font.name).getAbsolutePath();
    }

    public static String getFontUrl(CFont font) {
        // font.value is appended to the base URL unchanged, so it holds a relative path.
        return JJConst.getInstance().getResourceBaseUrl() + font.value;
    }

    public static boolean fontExist(String name) {
        return getFontFile(name).exists();
    }

    private static File getFontFile(String name) {
        return new File(BaseApplication.getContext().getFilesDir(), "font/" + name + ".ttf");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives "" instead of an exception.
            return "";
        }
    }

    public static Bitmap takeScreenShot(Activity activity, View view) {
        View decor = activity.getWindow().getDecorView();
        // The whole decor view is rendered, then the view's rectangle is cropped by its window
        // position; the view must have a nonzero size and lie inside the decor bounds, or
        // createBitmap throws IllegalArgumentException.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return Bitmap.createBitmap(screen, location[0], location[1], view.getWidth(), view.getHeight());
    }

    /** A JPEG in the pictures folder's "ipicpic" folder, handed to the media scanner. */
    public static void saveImageToGallery(Bitmap bmp) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ipicpic");
        // If the folder cannot be made, opening the stream fails and the method returns before
        // broadcasting.
        folder.mkdirs();
        // Named by the current time in milliseconds.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Context context = BaseApplication.getContext();
        // The scan request goes out only after the JPEG is fully written and closed.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static boolean unpackZip(String zipPath, String outPath) {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Entry names resolve under outPath as given; directory entries only create
                // folders.
                File file = new File(outPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here too, as a file's directory entry may come later or
                // not at all.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int count;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file gets exactly its entry's bytes.
                    while ((count = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
            // An IOException stops extraction, leaving files already written in place, and gives
            // false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Bundle getBundle() {
        Context context = BaseApplication.getContext();
        try {
            // metaData is null when the manifest's application declares no meta-data.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
