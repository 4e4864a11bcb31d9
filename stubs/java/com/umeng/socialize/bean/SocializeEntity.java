// Stand-in for Umeng social's SocializeEntity (empty).
package com.umeng.socialize.bean;
public class SocializeEntity {}
