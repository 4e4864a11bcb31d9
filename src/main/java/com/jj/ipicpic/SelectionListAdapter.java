/*
 * Displays rows of up to three template images and tracks which ones the user has ticked. Each row
 * view gets a SelectionViewHolder holding its image views, a BitmapUtils loader and the row
 * position. One click listener per row toggles entries in selectMap and the matching check mark.
 * Images come from the app's files folder when the png exists and otherwise from the server URL.
 * selectMap starts with every item selected and is read by SelectionListActivity when the forward
 * button is pressed; each toggle enables or disables that button.
 */
package com.jj.ipicpic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jj.base.common.BaseApplication;
import com.jj.ipicpic.data.CTemplateItem;
import com.jj.ipicpic.data.CTemplateItemLine;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class SelectionListAdapter extends ArrayAdapter<CTemplateItemLine>
{		
	/**
	 * Layout inflated for each new row.
	 */
	private int resourceId;
	/**
	 * Used to reach the activity's titleManager when the selection count changes.
	 */
	private SelectionListActivity selectionActivity;

	/**
	 * Keyed by imagename, so two items with the same image name share one entry, and the later one
	 * wins.
	 */
	public HashMap<String, CTemplateItem> selectMap = new HashMap<String, CTemplateItem>();

	public SelectionListAdapter(Context context, int resource, List<CTemplateItemLine> objects)
	{
		super(context, resource, objects);
		// The context must be a SelectionListActivity, or this cast throws ClassCastException.
		selectionActivity = (SelectionListActivity) context;
		resourceId = resource;	
		// Every item in the starting list is selected; the forward button state is not updated
		// here.
		selectAll(objects); // 全选
	}
		
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CTemplateItemLine item = getItem(position);
		View view;
		SelectionViewHolder viewHolder;
		
		if(convertView == null)
		{
			// A new row is inflated only when there is no view to recycle. Each new row gets its
			// own holder, loader and listener, which are reused whenever the view is recycled.
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
			viewHolder = new SelectionViewHolder();
			viewHolder.convertView = convertView;
			viewHolder.bitmapUtils = new BitmapUtils(getContext());			
			// Shown while a server image loads.
			viewHolder.bitmapUtils.configDefaultLoadingImage(R.drawable.selection_zhanweitu);	
			viewHolder.imageViewLeft = (ImageView) view.findViewById(R.id.imageViewLeft);
			viewHolder.imageViewMiddle = (ImageView) view.findViewById(R.id.imageViewMiddle);
			viewHolder.imageViewRight = (ImageView) view.findViewById(R.id.imageViewRight);		
			viewHolder.imageViewLeftCheck = (ImageView)view.findViewById(R.id.imageViewLeftCheck);
			viewHolder.imageViewMiddleCheck = (ImageView)view.findViewById(R.id.imageViewMiddleCheck);
			viewHolder.imageViewRightCheck = (ImageView)view.findViewById(R.id.imageViewRightCheck);
			view.setTag(viewHolder);

			// One listener serves all six views of the row; it finds the row through the holder
			// tag set above.
			OnSettingListener listen = new OnSettingListener();
			viewHolder.imageViewLeft.setOnClickListener(listen);
			viewHolder.imageViewMiddle.setOnClickListener(listen);
			viewHolder.imageViewRight.setOnClickListener(listen);
			viewHolder.imageViewLeftCheck.setOnClickListener(listen);
			viewHolder.imageViewMiddleCheck.setOnClickListener(listen);
			viewHolder.imageViewRightCheck.setOnClickListener(listen);
		}
		else
		{
			view = convertView;
			viewHolder = (SelectionViewHolder) view.getTag();
		}
				

		// Updated on every bind because recycled views move between positions, and the click
		// listener reads this value.
		viewHolder.position = position;
		loadDrawableFromItem(viewHolder.bitmapUtils, viewHolder.imageViewLeft, item.left);
		loadDrawableFromItem(viewHolder.bitmapUtils, viewHolder.imageViewMiddle, item.center);
		loadDrawableFromItem(viewHolder.bitmapUtils, viewHolder.imageViewRight, item.right);
		
		// An empty slot hides both the image and the check mark. A filled slot shows the image,
		// and its check mark is visible only while its imagename is in selectMap.
		if(item.left == null)
		{
			viewHolder.imageViewLeft.setVisibility(View.GONE);
			viewHolder.imageViewLeftCheck.setVisibility(View.GONE);
		}
		else
		{
			if(selectMap.get(item.left.imagename) != null)
			{
				viewHolder.imageViewLeft.setVisibility(View.VISIBLE);
				viewHolder.imageViewLeftCheck.setVisibility(View.VISIBLE);					
			}
			else
			{
				viewHolder.imageViewLeft.setVisibility(View.VISIBLE);
				viewHolder.imageViewLeftCheck.setVisibility(View.GONE);
			}
		}
		
		if(item.center == null)
		{
			viewHolder.imageViewMiddle.setVisibility(View.GONE);
			viewHolder.imageViewMiddleCheck.setVisibility(View.GONE);
		}
		else
		{
			if(selectMap.get(item.center.imagename) != null)
			{
				viewHolder.imageViewMiddle.setVisibility(View.VISIBLE);
				viewHolder.imageViewMiddleCheck.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.imageViewMiddle.setVisibility(View.VISIBLE);
				viewHolder.imageViewMiddleCheck.setVisibility(View.GONE);
			}
		}
		
		if(item.right == null)
		{
			viewHolder.imageViewRight.setVisibility(View.GONE);
			viewHolder.imageViewRightCheck.setVisibility(View.GONE);
		}
		else
		{
			if(item.right != null 
					&& selectMap.get(item.right.imagename) != null)
			{
				viewHolder.imageViewRight.setVisibility(View.VISIBLE);
				viewHolder.imageViewRightCheck.setVisibility(View.VISIBLE);				
			}
			else
			{
				viewHolder.imageViewRight.setVisibility(View.VISIBLE);
				viewHolder.imageViewRightCheck.setVisibility(View.GONE);							
			}
		}
		
		return view;
	}

	/**
	 * Loads one slot image: files/<foldname>/<imagename>.png when that file exists, otherwise the
	 * same name under the server base URL. A null item leaves the view untouched, and getView then
	 * hides it.
	 */
	private void loadDrawableFromItem(BitmapUtils bitmapUtils, ImageView imageview, CTemplateItem item)
	{
		if(item != null)
		{
			try
			{
				String foldname = item.foldname;
				String imagename = item.imagename;
				String imgname = BaseApplication.getContext().getFilesDir().getAbsolutePath() + "/" + foldname + "/" + imagename + ".png";
				File file = new File(imgname);
				
				if(file.exists())
				{							
					FileInputStream fin = new FileInputStream(imgname);
					imageview.setImageDrawable(Drawable.createFromStream(fin, null));
					fin.close();
				}
				else
				{
					// 下载原图
					String folder = URLEncoder.encode(foldname, "UTF-8").replace("+", "%20");
					String name = URLEncoder.encode(imagename, "UTF-8").replace("+", "%20");
					String imageUrl = JJConst.getInstance().getResourceBaseUrl() + folder + "/" + name + ".png";
					bitmapUtils.display(imageview, imageUrl);					
				}

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * List rows themselves are not clickable; taps are handled only by the image listeners.
	 */
	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}
	
	/**
	 * Toggles the tapped slot: an item already in selectMap is removed and its check mark hidden,
	 * and an absent one is added and its check mark shown.
	 */
	private class OnSettingListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// 行布局的根视图持有 SelectionViewHolder
			View p = (View) v.getParent().getParent();
			SelectionViewHolder viewHolder = (SelectionViewHolder) p.getTag();		
			CTemplateItemLine item = getItem(viewHolder.position);
			
			if(v.getId() == R.id.imageViewLeft || v.getId() == R.id.imageViewLeftCheck)
			{
				if(selectMap.get(item.left.imagename) != null)
				{
					selectMap.remove(item.left.imagename);
					p.findViewById(R.id.imageViewLeftCheck).setVisibility(View.GONE);
				}
				else
				{
					selectMap.put(item.left.imagename, item.left);
					p.findViewById(R.id.imageViewLeftCheck).setVisibility(View.VISIBLE);
				}
			}
			else if(v.getId() == R.id.imageViewMiddle || v.getId() == R.id.imageViewMiddleCheck)
			{
				if(selectMap.get(item.center.imagename) != null)
				{
					selectMap.remove(item.center.imagename);
					p.findViewById(R.id.imageViewMiddleCheck).setVisibility(View.GONE);
				}
				else
				{
					selectMap.put(item.center.imagename, item.center);
					p.findViewById(R.id.imageViewMiddleCheck).setVisibility(View.VISIBLE);
				}
			}
			else if(v.getId() == R.id.imageViewRight || v.getId() == R.id.imageViewRightCheck)
			{
				if(selectMap.get(item.right.imagename) != null)
				{
					selectMap.remove(item.right.imagename);
					p.findViewById(R.id.imageViewRightCheck).setVisibility(View.GONE);
				}
				else
				{
					selectMap.put(item.right.imagename, item.right);
					p.findViewById(R.id.imageViewRightCheck).setVisibility(View.VISIBLE);
				}
			}
				
			// Enables the forward text only while at least one item is selected.
			updateForwardEnable();
		}
	}
	
	private void updateForwardEnable()
	{
		int selectNum = selectMap.keySet().size();		
		selectionActivity.titleManager.setForwardTextEnable(selectNum > 0);
	}
	
	/**
	 * Replaces the selection with every non-null slot of the given rows; an empty list clears it.
	 */
	public void selectAll(List<CTemplateItemLine> objects)
	{
		selectMap.clear();
		
		for(int i = 0; i < objects.size(); i ++)
		{
			CTemplateItemLine line = objects.get(i);
			
			if(line.left != null)
			{
				selectMap.put(line.left.imagename, line.left);
			}
			
			if(line.center != null)
			{
				selectMap.put(line.center.imagename,  line.center);
			}
			
			if(line.right != null)
			{
				selectMap.put(line.right.imagename, line.right);
			}
		}
	}
}
