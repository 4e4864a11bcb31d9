/*
 * Holds the title, size, progress, button and image views of one list row, with its position.
 */
package com.jj.ipicpic;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder
{
	View convertView;
	TextView titleView;
	TextView sizeView;
	ProgressBar progressBar;
	ImageButton clickBtn;
	ImageView mainImg;
	int position;
}
