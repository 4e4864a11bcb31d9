// Stand-in for Umeng's QQShareContent.
package com.umeng.socialize.media;
public class QQShareContent extends UMediaObject {}
