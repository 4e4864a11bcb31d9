// Stand-in for Umeng social's SHARE_MEDIA platforms.
package com.umeng.socialize.bean;
public enum SHARE_MEDIA { QQ, SINA, WEIXIN, WEIXIN_CIRCLE, QZONE }
