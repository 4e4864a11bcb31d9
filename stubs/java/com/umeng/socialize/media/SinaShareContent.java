// Stand-in for Umeng's SinaShareContent.
package com.umeng.socialize.media;
public class SinaShareContent extends UMediaObject {}
