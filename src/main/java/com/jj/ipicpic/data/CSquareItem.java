/*
 * Models one post from a JSON feed, keyed by postid for database storage. Every field is read with
 * getString, so any missing key throws JSONException. The count and timestamp fields are parsed
 * into Integers, which throws NumberFormatException on non-numeric text. Width and height stay as
 * strings and are converted only when asked for.
 */
package com.jj.ipicpic.data;

import com.jj.base.data.EntityBase;
import com.lidroid.xutils.db.annotation.Id;

import org.json.JSONException;
import org.json.JSONObject;

public class CSquareItem extends EntityBase{

    @Id
    public String postid;

    public String imageurl;
    public String thumburl;
    public String width;
    public String height;
    public String author;
    public String nickname;
    public String headurl;
    public String folder;
    public String imagename;

    public Integer goodcount;
    public Integer sharecount;
    public Integer createat;
    public Integer updateat;

    public CSquareItem(JSONObject item) throws JSONException {
        postid = item.getString("postid");
        imageurl = item.getString("imageurl");
        thumburl = item.getString("thumburl");
        width = item.getString("width");
        height = item.getString("height");
        author = item.getString("author");
        nickname = item.getString("nickname");
        headurl = item.getString("headurl");
        folder = item.getString("folder");
        imagename = item.getString("imagename");
        goodcount = Integer.valueOf(item.getString("goodcount"));
        sharecount = Integer.valueOf(item.getString("sharecount"));
        createat = Integer.valueOf(item.getString("createat"));
        updateat = Integer.valueOf(item.getString("updateat"));
    }

    public CSquareItem(){

    }

    /**
     * Parses as a float and then truncates toward zero, so "640.9" gives 640. A null or
     * non-numeric width throws.
     */
    public int getWidthInt(){
        float pageWidth = Float.valueOf(width);
        return (int) pageWidth;
    }
    public int getHeightInt(){
        float pageHeight = Float.valueOf(height);
        return (int) pageHeight;
    }

    /**
     * Falls back to author when nickname is null or holds the literal text "null".
     */
    public String getNick() {
        if (nickname != null && !nickname.equals("null"))
            return nickname;
        return author;
    }
}
