package com.jj.base.data;

import android.content.Context;

/**
 * Base of the data managers; holds the application context they work in.
 */
public class DataManagerBase {
    protected Context appContext;

    public DataManagerBase(Context appContext) {
        this.appContext = appContext;
    }
}
