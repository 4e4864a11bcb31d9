/*
 * Shows square items in a staggered grid, first the newest page stored in the database, then
 * refreshed and paged from the "api/squares" service. Every page from the server is saved to the
 * database. A refresh then reloads the first page from there, while a load-more page is appended
 * to dataArray. Paging sends the updateat of the last shown item with each further request.
 */
package com.jj.ipicpic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.jj.base.activity.BaseActivity;
import com.jj.ipicpic.data.CSquareItem;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STGVActivity extends BaseActivity {
	
	STGVAdapter mAdapter;
	StaggeredGridView stgv;
	
	
	/**
	 * 数据源
	 */
	private List<CSquareItem> dataArray = new ArrayList<CSquareItem>();

	public List<CSquareItem> getDataArray() {
		return dataArray;
	}

	public void setDataArray(List<CSquareItem> dataArray) {
		this.dataArray = dataArray;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 初始化布局
		super.onCreate(savedInstanceState, R.layout.activity_stg);

		loadTitleManager();
		// Must run before loadDataFromDb, which uses mAdapter.
		loadGradViewAndAdapter();
		loadDataFromDb();
		getSequenceList();
	}
	
	private void loadDataFromDb() {
		try {
			String pagesize = JJConst.getInstance().sequencePage;
			// At most sequencePage items, newest updateat first.
			List<CSquareItem> dataArrayDb = getDb().findAll(
					Selector.from(CSquareItem.class)
					.orderBy("updateat", true)
					.limit(Integer.parseInt(pagesize)));
			dataArray.clear();
			if(dataArrayDb != null) {
				dataArray.addAll(dataArrayDb);
			}
			
			// The list is refilled in place, then passed to the adapter and redrawn.
			mAdapter.setDataArray(dataArray);
			mAdapter.notifyDataSetChanged();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	private void loadGradViewAndAdapter() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflater.inflate(R.layout.layout_loading_footer, null);
		
		stgv = (StaggeredGridView) findViewById(R.id.stgv);
		int margin = getResources().getDimensionPixelSize(R.dimen.stgv_margin);

		stgv.setItemMargin(margin); // set the GridView margin
		stgv.setPadding(margin, 0, margin, 0); // have the margin on the sides as well 

		stgv.setFooterView(footerView);
		
		mAdapter = new STGVAdapter(this, getApplication());
		stgv.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// Reaching the footer requests the next page.
		stgv.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

			@Override
			public void onLoadmore() {
				getSequenceListMore();
			}
		});
	}
	
	private void loadTitleManager() {
		titleManager.setNavBg(R.drawable.navi_bg);
		titleManager.setTitle(R.string.text_waterfall);
		titleManager.showForwardView(-1, false);
		titleManager.showBackwardView(R.drawable.navi_back, true);
	}
	
	private void getSequenceList() {
		// 开始刷新
		
		Map<String, String> query = new HashMap<String, String>();
		
        String limit = JJConst.getInstance().sequencePage;
        
		query.put("limit",limit);
		query.put("orderby","updateat");
		
		super.getWebServiceJson("tag_refresh", "api/squares", query);
	}
	
	private void getSequenceListMore() {
		// An empty list has no cursor yet; the refresh fills it.
		if(dataArray.isEmpty()) {
			return;
		}
		CSquareItem last = dataArray.get(dataArray.size() - 1);
		
		Map<String, String> query = new HashMap<String, String>();
		
        String limit = JJConst.getInstance().sequencePage;
        
		query.put("limit",limit);
		query.put("orderby","updateat");
		// The last item's updateat is sent as lastUpdate, tying the request to the last item
		// shown.
		query.put("lastUpdate", String.valueOf(last.updateat));
		
		super.getWebServiceJson("tag_loadmore", "api/squares", query);
	}
	
	@Override
	protected void parseSuccess(String tag, JSONObject jsonObject)
			throws JSONException, DbException {
		// The body is used only when its "Error" flag is false or absent; otherwise nothing
		// changes.
		boolean error = jsonObject.optBoolean("Error");
		if(!error) {
			JSONArray jsonArrays = jsonObject.optJSONArray("Datas");
			
			List<CSquareItem> squareList = new ArrayList<CSquareItem>();

			for(int i = 0; i < jsonArrays.length(); i++) {
				JSONObject obj = (JSONObject) jsonArrays.get(i);
				CSquareItem squareItem = new CSquareItem(obj);
				squareList.add(squareItem);
			}

			// Pages from both refresh and load-more are stored, so a later read from the database
			// includes them up to the page limit.
			getDb().saveOrUpdateAll(squareList);
			
			if(tag == "tag_refresh") {
				loadDataFromDb();
			} else if(tag == "tag_loadmore") {
				if(squareList.size() > 0) {
					dataArray.addAll(squareList);	
					mAdapter.notifyDataSetChanged();
				} else {
					// An empty load-more page adds nothing and only clears the grid's animation.
					stgv.clearAnimation();
				}
			}
		}
	}

	/**
	 * Failures leave the grid showing what it had.
	 */
	@Override
	protected void parseFail(String tag) {
		
	}

	@Override
	protected void httpFail(String tag, HttpException exception, String e) {
		
	}
}
