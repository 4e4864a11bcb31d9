// Stand-in for Umeng's SocializeEntity.
package com.umeng.socialize.bean;
public class SocializeEntity {}
