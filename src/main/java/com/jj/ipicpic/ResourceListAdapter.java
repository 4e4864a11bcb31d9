/*
 * Binds resource packs to list rows and keeps each row's button and progress bar in step with
 * broadcasts from ResourceListActivity. percentCache holds the last percent of each pack being
 * downloaded, keyed by zip name, so rows bound later redraw progress. holderCache maps a zip name
 * to the holder showing it, so onReceiveBroadCast can update that row directly. Taps on the button
 * start a full-pack download; taps elsewhere on the row open the selection screen.
 */
package com.jj.ipicpic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jj.base.common.BaseApplication;
import com.jj.base.common.Util;
import com.jj.ipicpic.data.CResource;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceListAdapter extends ArrayAdapter<CResource> {
	
	/**
	 * A key is present only while a pack is downloading; its presence greys the button and blocks
	 * opening the selection screen.
	 */
	private Map<String, Integer> percentCache = new HashMap<String, Integer>();
	/**
	 * getView drops a recycled holder's old name before mapping the holder to its new pack.
	 */
	private Map<String, ViewHolder> holderCache = new HashMap<String, ViewHolder>();
	
    private ResourceListActivity resourceActivity;
    private OnSettingListener listener = new OnSettingListener();
    private Drawable next; 
    private Drawable download; 
    private Drawable grey; 
    private int resourceId;
    
	public ResourceListAdapter(Context context, int resource,
			List<CResource> objects) {
		super(context, resource, objects);
		
		this.next = BaseApplication.getContext().getResources().getDrawable(R.drawable.resource_list_next);
		this.download = BaseApplication.getContext().getResources().getDrawable(R.drawable.resource_list_download);
		this.grey = BaseApplication.getContext().getResources().getDrawable(R.drawable.resource_list_next_grey);
		
		// The context must be a ResourceListActivity, since button taps call its downloadZip.
		resourceActivity = (ResourceListActivity)context;
		resourceId = resource;
	}

	 @SuppressLint("ViewHolder")
	@Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 CResource item = getItem(position);
		 View view;
		 ViewHolder viewHolder;
		 
		if (convertView != null) {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
			
	    	// Without this removal a progress broadcast for the previously shown pack would change
	    	// a row now showing another pack.
	    	for(String zipname:holderCache.keySet()) {
	    		ViewHolder holder = holderCache.get(zipname);
	    		if(holder == viewHolder) {
	    			holderCache.remove(zipname);
	    			break;
	    		}
	    	}
		} else {
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.convertView = convertView;
			viewHolder.mainImg = (ImageView)view.findViewById(R.id.mainImg);
			viewHolder.titleView = (TextView)view.findViewById(R.id.titleView);
			viewHolder.progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
			viewHolder.sizeView= (TextView)view.findViewById(R.id.sizeView);
			viewHolder.clickBtn = (ImageButton)view.findViewById(R.id.clickBtn);
			view.setTag(viewHolder);

			//按钮点击监听器
			view.setOnClickListener(listener);
			view.findViewById(R.id.clickBtn).setOnClickListener(listener);
		}
		 
		// A pack whose unpacked folder exists shows the next arrow, otherwise the download icon;
		// an active download then overrides both with the grey icon.
		if(item.folderExisit()) {
			viewHolder.clickBtn.setImageDrawable(next);
		} else {
			viewHolder.clickBtn.setImageDrawable(download);
		}
		
		if(percentCache.containsKey(item.zipName)) {
			viewHolder.clickBtn.setImageDrawable(grey);
			viewHolder.progressBar.setProgress(percentCache.get(item.zipName));
			viewHolder.progressBar.setVisibility(View.VISIBLE);
		} else {
			viewHolder.progressBar.setVisibility(View.INVISIBLE);
		}
		 
		// Stored so the click listener can find the item from the row's tag.
		viewHolder.position = position;
		viewHolder.sizeView.setText(item.zipSize);
		viewHolder.titleView.setText(item.zipName);
		view.findViewById(R.id.clickBtn).setTag(position);
		
		Picasso.with(BaseApplication.getContext())
		.load(item.getZipIconUrl())
		.placeholder(R.drawable.resource_zhanweitu)
		.resize(Util.dip2px(115), Util.dip2px(82))
		.into(viewHolder.mainImg);
		
		holderCache.put(item.zipName, viewHolder);
		
		return view;
	 }
	
	    /**
	     * 按钮的监听器
	     */
	    private class OnSettingListener implements View.OnClickListener {

	        @Override
	        public void onClick(View v) {
	            switch (v.getId()) {
	            case R.id.clickBtn:
	            	// The button sits two levels below the row view, whose tag is the ViewHolder;
	            	// this lookup depends on that layout.
	            	View p = (View) v.getParent().getParent();
	            	ViewHolder viewHolder = (ViewHolder) (p.getTag());
	            	CResource item = getItem(viewHolder.position);
	            	// Passing no selection downloads and stores the whole pack.
	            	resourceActivity.downloadZip(item, null);
	                break;
	            default:
	            	ViewHolder holder = (ViewHolder) (v.getTag());
	            	CResource resource = getItem(holder.position);
	            	// Rows of a pack still downloading ignore taps.
	            	if(!percentCache.containsKey(resource.zipName)) {
	            		Intent i = new Intent(resourceActivity, SelectionListActivity.class);
	            		i.putExtra("resource", resource);
	            		resourceActivity.startActivity(i);
	            	}
	                break;
	            }
	        }
	    }
	    
	    @Override
	    public boolean areAllItemsEnabled() {
	        // Rows report themselves disabled so the list does not treat them as selectable; taps
	        // go through OnSettingListener set on each row instead.
	        return false;
	    }

	    @Override
	    public boolean isEnabled(int position) {
	        return false;
	    }

	    
	    /**
	     * Updates percentCache first so a row bound later also shows the state, then the row
	     * showing that name, if any.
	     */
	    public void onReceiveBroadCast(String event,String name, Integer value) {
	    	if(event.equals("downloadbegin")) {
	    		percentCache.put(name, 0);
	    		
            	ViewHolder holder = holderCache.get(name);
            	if(holder != null) {
					holder.clickBtn.setImageDrawable(grey);
	            	holder.progressBar.setVisibility(View.VISIBLE);
            	}
	    	} else if(event.equals("downloadsuccess")) {
			    percentCache.remove(name);

            	ViewHolder holder = holderCache.get(name);
            	if(holder != null) {
            		holder.clickBtn.setImageDrawable(next);
	            	holder.progressBar.setVisibility(View.INVISIBLE);
            	}
	    	} else if(event.equals("downloadfail")) {
			    percentCache.remove(name);
			    
            	ViewHolder holder = holderCache.get(name);
            	if(holder != null) {
            		holder.clickBtn.setImageDrawable(download);
	            	holder.progressBar.setVisibility(View.INVISIBLE);
            	}
	    	} else if(event.equals("downloadprocessing")) {
	    		// A value of 100 is not stored, so the cache keeps the last lower percent until
	    		// downloadsuccess or downloadfail removes the entry.
	    		if(value != 100) {
	    			percentCache.put(name, value);
	    		}
	        	
            	ViewHolder holder = holderCache.get(name);
            	if(holder != null) {
	            	holder.progressBar.setProgress(value);
            	}
	    	}
		}
	    
	    
}
