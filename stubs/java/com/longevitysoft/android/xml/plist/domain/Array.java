// Stand-in for android-plist-parser's Array.
package com.longevitysoft.android.xml.plist.domain;
public class Array extends java.util.ArrayList<Object> {}
