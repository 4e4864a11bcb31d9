/*
 * Holds one template row's views, its image loader and its current position, for reuse by
 * SelectionListAdapter.
 */
package com.jj.ipicpic;

import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

class SelectionViewHolder
{
	View convertView;
	ImageView imageViewLeft;
	ImageView imageViewMiddle;
	ImageView imageViewRight;
	ImageView imageViewLeftCheck;
	ImageView imageViewMiddleCheck;
	ImageView imageViewRightCheck;
	BitmapUtils bitmapUtils;
	int position;
}
