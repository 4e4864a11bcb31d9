// Stand-in for Umeng social's base of share media and share contents.
package com.umeng.socialize.media;
public class UMediaObject {
    public UMImage shareImage;
    public void setShareImage(UMImage image) { shareImage = image; }
}
