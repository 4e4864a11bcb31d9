// Stand-in for Umeng's CircleShareContent.
package com.umeng.socialize.weixin.media;
public class CircleShareContent extends com.umeng.socialize.media.UMediaObject {}
