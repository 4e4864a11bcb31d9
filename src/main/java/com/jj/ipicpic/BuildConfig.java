package com.jj.ipicpic;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
