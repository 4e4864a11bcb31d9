/*
 * Package-private data manager that adds only a constructor passing the context to
 * DataManagerBase.
 */
package com.jj.ipicpic.data;

import android.content.Context;

import com.jj.base.data.DataManagerBase;

public class DataManager_CPoemItem  extends DataManagerBase {

	DataManager_CPoemItem(Context appContext) {
		super(appContext);
	}

}
