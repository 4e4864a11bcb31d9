// Stand-in for Umeng social's WeiXinShareContent.
package com.umeng.socialize.weixin.media;
public class WeiXinShareContent extends com.umeng.socialize.media.UMediaObject {}
