/*
 * Base class for portrait activities that share a title bar, a database handle and a small HTTP
 * helper. onCreate(Bundle, int) registers the activity under its layout id, inflates that layout
 * and binds the title bar, and onDestroy unregisters it. The GET, POST and PUT helpers all go
 * through simpleWebServiceJson. Its callback feeds onWebServiceSuccess, which hands results to the
 * parseSuccess, parseFail or httpFail hooks for a subclass to override.
 */
package com.jj.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class BaseActivity extends AppCompatActivity implements BaseTitleLisener {
    /**
     * Static, so every BaseActivity instance shares one handle, built from the application context
     * rather than from this activity.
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
     * Subclasses call this in place of setContentView. The layout id doubles as the
     * ActivityTaskManager key, so onDestroy removes the same entry. The layout must be inflated
     * before setupViews, which looks up the title-bar views by id.
     */
    protected void onCreate(Bundle savedInstanceState, int layoutResID) {
        this.activityId = layoutResID;
        ActivityTaskManager.getInstance().putActivity(this.activityId, this);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.setContentView(this.activityId);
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
     * Parameters go into the query string: for api "login" the URL is the base URL, then "login?",
     * then whatever Util.urlEncodeUTF8 makes of the map.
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
     * Parameters travel as body fields, so no "?" is appended; the map must not be null because
     * its entries are iterated.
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
     * An empty taskTag means no callbacks: failures are dropped here and successes in
     * onWebServiceSuccess. The library error is wrapped in a new HttpException before it reaches
     * httpFail.
     */
    public void simpleWebServiceJson(final String taskTag, HttpRequest.HttpMethod method, String url, RequestParams params) {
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
     * A null body goes to parseFail. Any exception is reported through httpFail with its toString
     * as the message, whether it comes from malformed JSON or is thrown by a hook.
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

    /**
     * Empty hooks; subclasses override them and use taskTag to tell concurrent requests apart.
     */
    protected void parseSuccess(String taskTag, JSONObject json) throws JSONException, DbException {
    }

    protected void parseFail(String taskTag) {
    }

    protected void httpFail(String taskTag, HttpException ex, String err) {
    }

    /**
     * Finishes only if the back view was last shown with the navi_back drawable.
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
     * The text and image variants of each side lead to one handler; other view ids are ignored.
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
