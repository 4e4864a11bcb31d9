/*
 * Feeds a list of square items to a grid. Each getView builds a fresh cell: a picture sized to
 * half the screen width less 8 dp and to the item's aspect ratio, with the poster's nickname
 * below. Picasso then loads the thumbnail at exactly that size.
 */
package com.jj.ipicpic;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jj.base.common.Util;
import com.jj.ipicpic.data.CSquareItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The square's cells: each picture keeps its own width to height ratio across half the screen,
 * with the poster's name below it.
 */
public class STGVAdapter extends BaseAdapter {
	private final Context context;
	private final Application application;
	private List<CSquareItem> dataArray = new ArrayList<CSquareItem>();

	public STGVAdapter(Context context, Application application) {
		this.context = context;
		this.application = application;
	}

	public void setDataArray(List<CSquareItem> dataArray) {
		this.dataArray = dataArray;
	}

	@Override
	public int getCount() {
		return this.dataArray.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CSquareItem item = this.dataArray.get(position);
		// On a 1080 px wide screen at density 3, width is 540 minus 24, so 516 px.
		int width = this.application.getResources().getDisplayMetrics().widthPixels / 2 - Util.dip2px(8);
		// Keeps the item's ratio with integer math: an item 600 by 900 at width 516 gives 516 *
		// 900 / 600 = 774; a width of zero or less falls back to a square so nothing divides by
		// zero.
		int height = item.getWidthInt() > 0 ? width * item.getHeightInt() / item.getWidthInt() : width;

		LinearLayout cell = new LinearLayout(this.context);
		cell.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this.context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell.addView(image, new LinearLayout.LayoutParams(width, height));
		TextView nick = new TextView(this.context);
		nick.setText(item.getNick());
		cell.addView(nick);

		// resize plus centerCrop decodes the thumbnail to the cell's size and crops the overflow,
		// matching the view's CENTER_CROP.
		Picasso.with(this.context).load(item.thumburl).resize(width, height).centerCrop().into(image);
		return cell;
	}
}
