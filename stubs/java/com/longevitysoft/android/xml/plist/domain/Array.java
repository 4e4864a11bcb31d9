// Stand-in for android-plist-parser's Array: a plist array of Array, Dict or String elements.
package com.longevitysoft.android.xml.plist.domain;
public class Array extends java.util.ArrayList<Object> {}
