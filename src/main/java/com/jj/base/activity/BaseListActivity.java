/*
 * List-screen counterpart of BaseActivity, built on ListActivity with the same lifecycle and
 * request flow. onCreate(Bundle, int) registers the activity with ActivityTaskManager under its
 * layout id, forces portrait, inflates the layout and binds the title bar, and onDestroy
 * unregisters it. The request helpers build a URL from JJConst's base URL and send it through the
 * private simpleWebServiceJson. Responses reach subclasses through the parseSuccess, parseFail and
 * httpFail hooks.
 */
package com.jj.base.activity;

import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.jj.base.common.ActivityTaskManager;
import com.jj.base.common.Util;
import com.jj.ipicpic.JJConst;
import com.jj.ipicpic.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseListActivity extends ListActivity implements BaseTitleLisener {
    /**
     * This static field belongs to BaseListActivity alone and is not shared with BaseActivity's
     * field; it is created on first use from the application context.
     */
    private static DbUtils db;
    public BaseTitleManager titleManager;
    public int activityId;

    public DbUtils getDb() {
        if (db == null) {
            db = DbUtils.create(getApplicationContext());
        }
        return db;
    }

    /**
     * Call this from a subclass onCreate with the layout to show. Inflating must come before
     * titleManager.setupViews, or the title views are not found. The layout id is also the key
     * later passed to simpleRemoveActivity.
     */
    protected void onCreate(Bundle savedInstanceState, int layoutResID) {
        this.activityId = layoutResID;
        ActivityTaskManager.getInstance().putActivity(this.activityId, this);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.setContentView(layoutResID);
        this.titleManager = new BaseTitleManager(this);
        this.titleManager.setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskManager.getInstance().simpleRemoveActivity(this.activityId);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the base URL, then api, then "?", then the encoded map. For example, api "list"
     * yields base URL + "list?" + encoded pairs.
     */
    protected void getWebServiceJson(String taskTag, String api, Map<String, String> parameters) {
        String url = JJConst.getInstance().getBaseUrl();
        url += api;
        url += "?";
        url += Util.urlEncodeUTF8(parameters);
        this.getWebServiceJson(taskTag, url);
    }

    protected void getWebServiceJson(String taskTag, String url) {
        this.simpleWebServiceJson(taskTag, HttpRequest.HttpMethod.GET, url, null);
    }

    /**
     * POST and PUT put each map entry into the request body instead of the URL, so parameters must
     * be non-null.
     */
    protected void postWebServiceJson(String taskTag, String api, Map<String, String> parameters) {
        String url = JJConst.getInstance().getBaseUrl();
        url += api;
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> param : parameters.entrySet()) {
            params.addBodyParameter(param.getKey(), param.getValue());
        }
        this.simpleWebServiceJson(taskTag, HttpRequest.HttpMethod.POST, url, params);
    }

    protected void putWebServiceJson(String taskTag, String api, Map<String, String> parameters) {
        String url = JJConst.getInstance().getBaseUrl();
        url += api;
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> param : parameters.entrySet()) {
            params.addBodyParameter(param.getKey(), param.getValue());
        }
        this.simpleWebServiceJson(taskTag, HttpRequest.HttpMethod.PUT, url, params);
    }

    /**
     * Private here, so subclasses must go through the GET, POST and PUT helpers. With an empty
     * taskTag, both failure and success are silently ignored.
     */
    private void simpleWebServiceJson(final String taskTag, HttpRequest.HttpMethod method, String url, RequestParams params) {
        HttpUtils http = new HttpUtils();
        http.send(method, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                onWebServiceSuccess(responseInfo, taskTag);
            }

            @Override
            public void onFailure(HttpException error, String err) {
                if (taskTag.length() > 0) {
                    httpFail(taskTag, new HttpException(error), err);
                }
            }
        });
    }

    /**
     * A null result calls parseFail. Parsing errors and exceptions thrown by either hook are
     * caught and passed to httpFail along with the exception text.
     */
    protected void onWebServiceSuccess(ResponseInfo<String> responseInfo, final String taskTag) {
        if (taskTag.length() > 0) {
            try {
                String result = responseInfo.result;
                if (result != null) {
                    JSONObject json = new JSONObject(result);
                    this.parseSuccess(taskTag, json);
                } else {
                    this.parseFail(taskTag);
                }
            } catch (Exception ex) {
                this.httpFail(taskTag, new HttpException(ex), ex.toString());
            }
        }
    }

    protected void parseSuccess(String taskTag, JSONObject json) throws JSONException, DbException {
    }

    protected void parseFail(String taskTag) {
    }

    protected void httpFail(String taskTag, HttpException ex, String err) {
    }

    /**
     * Closes the screen only when mNeedFinish was set by showing the navi_back drawable;
     * rightBtnClicked does nothing unless overridden.
     */
    @Override
    public void leftBtnClicked() {
        if (this.titleManager != null && this.titleManager.mNeedFinish) {
            this.finish();
        }
    }

    @Override
    public void rightBtnClicked() {

    }

    /**
     * Backward ids, text or image, call leftBtnClicked, and forward ids call rightBtnClicked.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_backward:
            case R.id.imagebutton_backward: {
                this.leftBtnClicked();
                break;
            }
            case R.id.button_forward:
            case R.id.imagebutton_forward: {
                this.rightBtnClicked();
                break;
            }
            default: {
                break;
            }
        }
    }
}
