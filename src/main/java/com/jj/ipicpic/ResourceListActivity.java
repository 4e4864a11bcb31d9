/*
 * Shows the list of downloadable resource packs, first from the local database and then refreshed
 * from the server's plist, and downloads and unpacks a chosen pack. onCreate fills dataArray from
 * the database before building the adapter over that same list, then requests the server list and
 * registers localReceiver. Download stages travel as local broadcasts on
 * "com.jj.action.MyBroadCastReceiver", which localReceiver hands to the adapter. A
 * "downloadResource" broadcast makes it start downloadZip. Parsed packs and templates are stored
 * with saveOrUpdate, and the list is read back from the database after each refresh.
 */
package com.jj.ipicpic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.jj.base.activity.BaseListActivity;
import com.jj.base.common.BaseApplication;
import com.jj.base.common.Util;
import com.jj.ipicpic.data.CResource;
import com.jj.ipicpic.data.CTemplateItem;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResourceListActivity extends BaseListActivity {
	
	/**
	 * 数据源
	 */
	private List<CResource> dataArray = new ArrayList<CResource>();
	
	public List<CResource> getDataArray() {
		return dataArray;
	}

	public void setDataArray(List<CResource> dataArray) {
		this.dataArray = dataArray;
	}

	/**
	 * 数据适配器
	 */
	private ResourceListAdapter adapter;	
	
	public ResourceListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ResourceListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_resource);

		// Runs before loadListView so the adapter starts with the stored packs; the server request
		// that follows only updates them later.
		loadResourceListFromDb();
		loadListView();
		getResourceList();
		loadTitleManager();
		loadBroadcastReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in loadBroadcastReceiver; after this, stage broadcasts from a
		// still-running download no longer reach the adapter.
		BaseApplication.getBroadcastManager().unregisterReceiver(localReceiver);
	}
	
	private void loadListView() {
		// 新建适配器
		adapter = new ResourceListAdapter(this, R.layout.resource_item_cell, dataArray);
		adapter.notifyDataSetChanged();
		getListView().setAdapter(adapter);
	}
	
	private void loadTitleManager() {
		titleManager.setNavBg(R.drawable.navi_bg);
		titleManager.setTitle(R.string.resource_title);
		titleManager.showForwardView(-1, false);
		titleManager.showBackwardView(R.drawable.navi_back, true);
	}
	
	private void loadBroadcastReceiver() {
		// 注册跟新广播
		IntentFilter intentFilter = new IntentFilter();
		// The first action carries download stage events sent by downloadZip; the second asks for
		// a download and carries the pack and an optional selection.
		intentFilter.addAction("com.jj.action.MyBroadCastReceiver");
		intentFilter.addAction("downloadResource");
		BaseApplication.getBroadcastManager().registerReceiver(localReceiver, intentFilter);
	}
	
	private void loadResourceListFromDb() {
		try {
			// Newest strUpdate first, since the second argument asks for descending order; a null
			// result leaves the list empty instead of failing.
			List<CResource> dataArrayDb = getDb().findAll(
					Selector.from(CResource.class).orderBy("strUpdate", true));
			dataArray.clear();
			if(dataArrayDb != null) {
				dataArray.addAll(dataArrayDb);
			}
			setDataArray(dataArray);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	private void getResourceList() {
		// 开始刷新
		super.getWebServiceJson("tag_refresh", JJConst.getInstance().getResourceUrl());
	}
	
	@Override
	protected void onWebServiceSuccess(ResponseInfo<String> responseInfo, String tag) {
		// 网络访问成功
		if(tag.length() > 0) {
			try {
				String data = responseInfo.result;
		        // The response's MD5 is compared with the one stored under
		        // "resourceMark"/"lastuse": an unchanged list only redraws the rows, a new one
		        // stores its hash and is parsed.
		        String md5 = Util.stringToMD5(data);
		        String lastMd5 = getSharedPreferences("resourceMark", Context.MODE_PRIVATE).getString("lastuse", "");
		        if(md5.equals(lastMd5)) {
		        	adapter.notifyDataSetChanged();
		        	return ;
		        } else {
		        	SharedPreferences.Editor editor = getSharedPreferences("resourceMark", Context.MODE_PRIVATE).edit();
		        	editor.putString("lastuse", md5);
		        	editor.commit();
		        }
				if(data != null) {
					Array plistArray = Util.readPlistContent(data);
					parseSuccess(tag, plistArray);
				} else {
					parseFail(tag);
				}
			} catch (Exception e) {
				// Any parse or storage error is routed to httpFail, which only redraws the list.
				httpFail(tag, new HttpException(e), e.toString());
			} 
		}
	}
	
	protected void parseSuccess(String tag, Array plistArray) {
		List<CResource> resourceDataArray = new ArrayList<CResource>();

		// Walking from the end and inserting at index 0 keeps the server's order: for A, B, C the
		// list grows C, then B C, then A B C.
		for(int i = plistArray.size() - 1; i >= 0; i--) {
			Dict dict = (Dict)plistArray.get(i);
			CResource item = new CResource(dict);
			
			resourceDataArray.add(0, item);
		}
		
		try {
			getDb().saveOrUpdateAll(resourceDataArray);
			// The list is reloaded from the database, which now holds the parsed items, so a stored
			// pack that the server lists again is shown once.
			loadResourceListFromDb();
			adapter.notifyDataSetChanged();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseFail(String tag) {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void httpFail(String tag, HttpException exception, String e) {
		adapter.notifyDataSetChanged();
	}	
	
	/**
	 * Downloads the pack zip, resuming a partial file, unpacks it and stores its templates. A null
	 * selectMap stores every template in the pack's Template.plist; otherwise only the chosen
	 * names are stored. Each stage is broadcast with the pack's zipName so the adapter can update
	 * that row.
	 */
	public void downloadZip(final CResource resource, final HashMap<String, CTemplateItem> selectMap) {
		// 网络通信工具类
		HttpUtils http = new HttpUtils();
		
		// 下载文件路径
		final String downlaodFilePath = resource.getZipDownloadPath();

		// 解压缩文件路径
		final String outputFilePath = resource.getZipOutPath();
		
		// 执行Get请求下载 
		http.download(resource.getZipUrl(),
			downlaodFilePath,
			true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
			true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
			new RequestCallBack<File>() {
				@Override
				public void onStart() {
					Intent intent = new Intent();
					intent.setAction("com.jj.action.MyBroadCastReceiver");
					intent.putExtra("event", "downloadbegin");
					intent.putExtra("name", resource.zipName);
					BaseApplication.getBroadcastManager().sendBroadcast(intent);
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					Intent intent = new Intent();
					// Percent done, truncated: 512 of 2048 bytes gives 25.
					int value = (int) ((double)current / total * 100);
					
					intent.setAction("com.jj.action.MyBroadCastReceiver");
					intent.putExtra("event", "downloadprocessing");
					intent.putExtra("name", resource.zipName);
					intent.putExtra("value", value);
					
					BaseApplication.getBroadcastManager().sendBroadcast(intent);
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					// 解压缩文件
					boolean result = Util.unpackZip(downlaodFilePath, outputFilePath);
					
					// A failed unpack is reported as downloadfail even though the download itself
					// finished.
					if(result) {
						// With a selection, each chosen template is saved with a fresh strUpdate
						// time.
						if(selectMap != null) {
							Iterator<?> iter = selectMap.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								String name = (String)entry.getKey();
								CTemplateItem item = (CTemplateItem)entry.getValue();
								
								// A selected name "a" in pack "P" is looked up as P/a.png under
								// the app's files directory.
								String imgname = BaseApplication.getContext().getFilesDir().getAbsolutePath() +
										"/" + resource.zipName + "/" + name + ".png";
								File file = new File(imgname);
								// A selected name that has no PNG in the unpacked folder is skipped.
								if(!file.exists()) {
									continue ;
								}
								
								// 保存选中的图片
								try {
									item.strUpdate =  Util.secondsSince1970();
									getDb().saveOrUpdate(item);
								} catch (DbException e) {
									e.printStackTrace();
								}					
							}
						} else {
							// Template.plist文件路径
							String strTemplate = "/" + resource.zipName + "/Template.plist";
							// 读取Template.plist的url;
							Array plistArray = Util.readPlistLocal(strTemplate);
							// Every entry of the pack's Template.plist is stored, tagged with the
							// pack's folder name; the reverse walk with inserts at 0 keeps the
							// plist order.
							List<CTemplateItem> templateDataArray = new ArrayList<CTemplateItem>();
							for(int i = plistArray.size() - 1; i >= 0; i--) {
								Dict dict = (Dict)plistArray.get(i);
								CTemplateItem item = new CTemplateItem(dict, resource.zipName, -1L);
								item.foldname = resource.zipName;
								item.strUpdate =  Util.secondsSince1970();
								templateDataArray.add(0, item);
							}
							try {
								// 保存到数据库
								getDb().saveOrUpdateAll(templateDataArray);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
						
						// 刷新主页列表
    					Intent intentMain = new Intent();
    					// Tells receivers of "refreshMainList" that stored templates changed.
    					intentMain.setAction("refreshMainList");
		            	BaseApplication.getBroadcastManager().sendBroadcast(intentMain);
		            	
        				Intent intent = new Intent();
        				intent.setAction("com.jj.action.MyBroadCastReceiver");
        				intent.putExtra("event", "downloadsuccess");
        				intent.putExtra("name", resource.zipName);
        				BaseApplication.getBroadcastManager().sendBroadcast(intent);
        				
        				String promote = getString(R.string.template) + resource.zipName + getString(R.string.resource_list_download_success);
        				Toast.makeText(BaseApplication.getContext(), promote, Toast.LENGTH_LONG).show();
					} else {
        				Intent intent = new Intent();
        				intent.setAction("com.jj.action.MyBroadCastReceiver");
        				intent.putExtra("event", "downloadfail");
        				intent.putExtra("name", resource.zipName);
        				BaseApplication.getBroadcastManager().sendBroadcast(intent);
						
        				String promote = getString(R.string.template) + resource.zipName + getString(R.string.resource_list_download_fail);
        				Toast.makeText(BaseApplication.getContext(), promote, Toast.LENGTH_LONG).show();
					}					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
    				// A network failure only resets the row through the adapter; unlike a failed
    				// unpack it shows no toast.
    				Intent intent = new Intent();
    				intent.setAction("com.jj.action.MyBroadCastReceiver");
    				intent.putExtra("event", "downloadfail");
    				intent.putExtra("name", resource.zipName);
    				BaseApplication.getBroadcastManager().sendBroadcast(intent);
				}
		});
	}
	
	/**
	 * Receives both the download request and the stage events this activity broadcasts; it is
	 * registered in onCreate and unregistered in onDestroy.
	 */
	public class LocalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("downloadResource")) {
				// The pack and optional selection arrive as Serializable extras; a missing
				// "selection" gives null and so a full-pack download.
				CResource item = (CResource) intent.getSerializableExtra("resource");
				@SuppressWarnings("unchecked")
				HashMap<String, CTemplateItem> selectMap = (HashMap<String, CTemplateItem>) intent.getSerializableExtra("selection");
				
				downloadZip(item, selectMap);
			} else {
				String event = intent.getStringExtra("event");
				String name = intent.getStringExtra("name");
				// Events without a "value" extra, such as downloadbegin, pass 0.
				Integer value= intent.getIntExtra("value", 0);
				
				adapter.onReceiveBroadCast(event, name, value);
			}
		}
		
	}
	
	/**
	 * Created with the activity so the same instance is later unregistered.
	 */
	private LocalReceiver localReceiver = new LocalReceiver();
}
