/*
 * Shows the templates of one resource folder as a list of rows with three templates each, so the
 * user can pick which to use. Rows come first from saved CTemplateItem records and then from a
 * local Template.plist. Only if both give nothing is the plist fetched from the server, written to
 * the app's files folder and loaded again. dataArray is the same list object the
 * SelectionListAdapter displays, so every reload clears and refills it in place and then asks the
 * adapter to redraw. The forward button saves the selection with a fresh timestamp and broadcasts
 * either a list refresh or a download request before closing.
 */
package com.jj.ipicpic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jj.base.activity.BaseListActivity;
import com.jj.base.common.BaseApplication;
import com.jj.base.common.Util;
import com.jj.ipicpic.data.CResource;
import com.jj.ipicpic.data.CTemplateItem;
import com.jj.ipicpic.data.CTemplateItemLine;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectionListActivity extends BaseListActivity
{
	/**
	 * Created in loadListView; its selectMap holds the user's current choice, keyed by image name.
	 */
	private SelectionListAdapter adapter;
	/**
	 * Passed in as the "resource" intent extra; its zipName names the folder, the title and the
	 * server path used throughout.
	 */
	private CResource resource;
	/**
	 * The adapter keeps this same list, so it must be refilled in place rather than replaced.
	 */
	private List<CTemplateItemLine> dataArray = new ArrayList<CTemplateItemLine>();
	
	public CResource getResource()
	{
		return resource;
	}
	
	public void setResource(CResource resource)
	{
		this.resource = resource;
	}
	
	public SelectionListAdapter getAdapter()
	{
		return adapter;
	}
	
	public void setAdapter(SelectionListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.activity_selection);	
		
		// Must be set before anything else, since every later step reads resource.zipName.
		resource = (CResource) getIntent().getSerializableExtra("resource");

		loadTitleManager();
		// Rows are loaded before the adapter is built because the adapter's constructor selects
		// every item present at that moment.
		loadSelectionListFromDb();
		loadListView();		
		// Runs last so the network request goes out only when neither the database nor the local
		// plist gave rows.
		getSelectionListIfNeeded();		
	}
	
	private void loadListView()
	{
		adapter = new SelectionListAdapter(this, R.layout.selection_item_cell, dataArray);
		adapter.notifyDataSetChanged();
		getListView().setAdapter(adapter);		
	}
	
	private void loadTitleManager()
	{		
		titleManager.setNavBg(R.drawable.navi_bg);
		titleManager.setTitle(resource.zipName);
		titleManager.showForwardView(R.string.text_use, true);
		titleManager.showBackwardView(R.drawable.navi_back, true);
	}
	
	private void loadSelectionListFromDb()
	{
		try
		{		
			// Saved templates of this folder, ordered by strUpdate, the timestamp set when a
			// selection is confirmed.
			List<CTemplateItem> templateDataArray = getDb().findAll(Selector.from(CTemplateItem.class).where("foldname", "=", resource.zipName).orderBy("strUpdate", true));
			
			if(templateDataArray == null || templateDataArray.size() == 0)
			{
				Array plistArray = Util.readPlistLocal("/" + resource.zipName + "/Template.plist");
				
				if(plistArray != null)
				{
					templateDataArray = new ArrayList<CTemplateItem>();

					// Walking backwards and inserting at index 0 keeps the plist order: for
					// entries A, B, C the list grows C, then B C, then A B C.
					for(int i = plistArray.size() - 1; i >= 0; i --)
					{
						Dict dict = (Dict) plistArray.get(i);
						
						// Items built here are not stored; saveOrUpdate in rightBtnClicked is what
						// first writes them to the database.
						CTemplateItem item = new CTemplateItem(dict, resource.zipName, -1L);
						item.foldname = resource.zipName;
						templateDataArray.add(0, item);
					}					
				}
			}

			// Cleared even when nothing was found, so an empty result leaves an empty list and
			// triggers the server request.
			dataArray.clear();
			List<CTemplateItemLine> tempList = generateListFromDbArray(templateDataArray);
			
			if(tempList != null)
			{
				dataArray.addAll(tempList);
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}		
	}
	
	/**
	 * Packs items into rows of three by index modulo 3: seven items give rows [0,1,2], [3,4,5] and
	 * [6, null, null]. A null or empty input yields an empty list, and unfilled center or right
	 * slots stay null, which the adapter hides.
	 */
	private List<CTemplateItemLine> generateListFromDbArray(List<CTemplateItem> dataArrayDb)
	{
		CTemplateItemLine current = null;
		List<CTemplateItemLine> array = new ArrayList<CTemplateItemLine>();

		if(dataArrayDb != null)
		{		
			for(int i = 0; i < dataArrayDb.size(); i ++)
			{				
				if(i % 3 == 0)
				{
					current = new CTemplateItemLine();
					current.left = dataArrayDb.get(i);
					array.add(current);
				}
				else if(i % 3 == 1)
				{
					current.center = dataArrayDb.get(i);
				}
				else if(i % 3 == 2)
				{
					current.right = dataArrayDb.get(i);
				}
			}
		}
		
		return array;
	}
	
	private void getSelectionListIfNeeded()
	{		
		if(dataArray.size() == 0)
		{
			// Requests Template.plist from the server folder named after the resource.
			String url = JJConst.getInstance().getResourceBaseUrl() + resource.zipName + "/Template.plist";		
			super.getWebServiceJson("tag_refresh", url);
		}
	}

	@Override
	protected void onWebServiceSuccess(ResponseInfo<String> responseInfo, String tag) 
	{
		// An empty tag is ignored; the only request issued here uses "tag_refresh".
		if(tag.length() > 0)
		{
			try
			{
				// 保存plist
				String path = BaseApplication.getContext().getFilesDir().getAbsolutePath() + "/" + resource.zipName;
				File folder = new File(path);
				
				if(!folder.exists())
				{
					folder.mkdirs();
				}
				
				String data = responseInfo.result;
				// Overwrites any earlier Template.plist in files/<zipName>, after the folder has
				// been created if it was absent.
				FileWriter out = new FileWriter(new File(path, "Template.plist"));
				try {
					out.write(data);
				} finally {
					out.close();
				}
								
				// 重新加载本地列表
				loadSelectionListFromDb();
				
				// 全选
				adapter.selectAll(dataArray);
				
				// 刷新界面
				adapter.notifyDataSetChanged();
			}
			catch (Exception e)
			{
				// Any failure while writing or reloading is passed on to httpFail with the
				// exception text.
				httpFail(tag, new HttpException(e), e.toString());
			}
		}
	}

	protected void parseSuccess(String tag, Array plistArray)
	{	
	}
	
	@Override
	protected void parseFail(String tag)
	{		
	}

	@Override
	protected void httpFail(String tag, HttpException exception, String e)
	{		
	}
	
	@Override
	public void rightBtnClicked()
	{
		// Nothing happens while the selection is empty.
		int selectNum = adapter.selectMap.keySet().size();
		
		if(selectNum > 0)
		{
			boolean fileExists = false;
			
			Iterator iter = adapter.selectMap.entrySet().iterator();
			
			while(iter.hasNext())
			{
				Map.Entry entry = (Map.Entry) iter.next();
				String name = (String) entry.getKey();
				CTemplateItem item = (CTemplateItem) entry.getValue();
				
				String imgname = BaseApplication.getContext().getFilesDir().getAbsolutePath() + "/" + resource.zipName + "/" + name + ".png";
				File file = new File(imgname);
				
				// Only the first entry taken from the map is checked. If its png is absent, the
				// loop stops with fileExists false. Once one is present, every later entry is
				// saved without checking its file.
				if(fileExists == false && !file.exists())
				{
					break;
				}
				else
				{
					fileExists = true;

					try
					{
						// Stamping strUpdate changes the item's place in the strUpdate ordering
						// used when the list is loaded.
						item.strUpdate = Util.secondsSince1970();
						getDb().saveOrUpdate(item);
					}
					catch (DbException e)
					{
						e.printStackTrace();
					}
				}
			}
			
			// When the images are on disk, the main list only needs a refresh. Otherwise the
			// resource and the selection map go out in a download broadcast instead.
			if(fileExists)
			{
				Intent intent = new Intent();
				intent.setAction("refreshMainList");
				BaseApplication.getBroadcastManager().sendBroadcast(intent);
			}
			else
			{
				// 弹出下载提示
				Toast.makeText(BaseApplication.getContext(), R.string.resource_list_downloading, Toast.LENGTH_LONG).show();
				
				// 发起下载广播，在主界面监听广播并下载
				Intent intent = new Intent();
				intent.putExtra("resource", resource);
				intent.putExtra("selection", adapter.selectMap);
				intent.setAction("downloadResource");
				BaseApplication.getBroadcastManager().sendBroadcast(intent);
			}
			
			finish();		
		}
	}
}
