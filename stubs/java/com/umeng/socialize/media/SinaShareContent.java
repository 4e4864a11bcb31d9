// Stand-in for Umeng social's SinaShareContent.
package com.umeng.socialize.media;
public class SinaShareContent extends UMediaObject {}
