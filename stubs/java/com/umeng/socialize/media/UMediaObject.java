// Stand-in for Umeng's share media base.
package com.umeng.socialize.media;
public class UMediaObject {
    public UMImage shareImage;
    public void setShareImage(UMImage image) { shareImage = image; }
}
