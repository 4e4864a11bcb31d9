// Stand-in for Umeng's WeiXinShareContent.
package com.umeng.socialize.weixin.media;
public class WeiXinShareContent extends com.umeng.socialize.media.UMediaObject {}
