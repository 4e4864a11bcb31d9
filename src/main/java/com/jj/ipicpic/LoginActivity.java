/*
 * Login screen that checks username and password lengths against JJConst before posting the
 * password's MD5 digest. It can also run WeChat or QQ authorization through the shared social
 * service and then post the returned open id, nickname and avatar address. Replies are handled by
 * the overridden parseSuccess, parseFail and httpFail, which treat both request tags alike. A
 * success with a single user record saves it through CUser and closes the screen.
 */
package com.jj.ipicpic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jj.base.activity.BaseActivity;
import com.jj.base.common.Util;
import com.jj.ipicpic.data.CUser;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */
@SuppressLint("ShowToast")
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is passed to the base onCreate, which has to come before
        // loadSettingDataDynamic because that method looks up buttons in this layout.
        super.onCreate(savedInstanceState, R.layout.activity_login);
        loadSettingDataDynamic();
        titleManager.setNavBg(R.drawable.navi_bg);
        titleManager.setTitle(R.string.text_login);
        titleManager.showForwardView(-1, false);
        titleManager.showBackwardView(R.drawable.navi_back, true);
    }

    /**
     * 界面里的每一个可点击的View的监听器
     */
    private class OnSettingListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener class serves all four buttons, dispatching on the clicked view's id.
            // Clicks from any other view are ignored.
            if (v.getId() == R.id.loginButton) { // 登陆
                onLoginBtn();
            } else if (v.getId() == R.id.registerButton) { // 注册
                onRegisterBtn();
            } else if (v.getId() == R.id.wichatButton) { // 微信登陆
                onWichatBtn();
            } else if (v.getId() == R.id.qqButton) { // qq登陆
                onQQBtn();
            }
        }
    }

    /**
     * 加载页面数据和动态属性
     */
    private void loadSettingDataDynamic() {
        // Each button gets its own listener instance; they hold no state, so sharing one would
        // behave the same.
        findViewById(R.id.loginButton).setOnClickListener(new OnSettingListener());
        findViewById(R.id.registerButton).setOnClickListener(new OnSettingListener());
        findViewById(R.id.wichatButton).setOnClickListener(new OnSettingListener());
        findViewById(R.id.qqButton).setOnClickListener(new OnSettingListener());
    }

    /**
     * 执行登陆操作
     */
    private void onLoginBtn() {
        String username = ((EditText) findViewById(R.id.userNameEditText)).getText().toString();
        String password = ((EditText) findViewById(R.id.passwordEditText)).getText().toString();

        // Username is checked before password, so when both are out of range only the username
        // message appears.
        if (username.length() >= JJConst.getInstance().minUsername
                && username.length() <= JJConst.getInstance().maxUsername) {
            if (password.length() >= JJConst.getInstance().minPassword
                    && password.length() <= JJConst.getInstance().maxPassword) {
                loginNow(username, password);
            } else {
                Toast.makeText(this, R.string.login_invalid_password, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.login_invalid_username, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 打开注册界面
     */
    private void onRegisterBtn() {
        Intent it = new Intent(this, RegisterActivity.class);
        startActivity(it);
    }

    /**
     * 微信登陆
     */
    private void onWichatBtn() {
        // Uses the social service object kept in MainActivity.mController. The activity reference
        // is captured so the anonymous listeners can show toasts.
        final UMSocialService mController = MainActivity.mController;
        final LoginActivity activity = this;

        // There are two steps: doOauthVerify authorizes with WeChat, then on completion
        // getPlatformInfo fetches the profile. An error, a non-200 status or null info, and
        // cancellation each end in a toast instead of a login.
        mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(activity, R.string.author_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(final Bundle value, SHARE_MEDIA platform) {

                mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        if (status == 200 && info != null) {
                            // The open id comes from the authorization Bundle, while nickname and
                            // avatar come from the profile map using the keys nickname and
                            // headimgurl.
                            String un = value.getString("openid"); // 用户名
                            String nickname = info.get("nickname").toString(); // 呢称
                            String headimgurl = info.get("headimgurl").toString(); // 头像
                            login3rdParty(un, nickname, headimgurl, "wichat");
                        } else {
                            Toast.makeText(activity, R.string.author_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(activity, R.string.author_cancel, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 执行登陆操作
     *
     * @param un
     * @param pw
     */
    private void loginNow(String un, String pw) {
        // The username is percent-encoded because it becomes a path segment, so a name like a b is
        // sent as api/users/a%20b.
        String url = "api/users/" + Uri.encode(un);

        Map<String, String> params = new HashMap<String, String>();
        // Only the MD5 digest of the password is sent, under the key pw.
        params.put("pw", Util.stringToMD5(pw));

        getWebServiceJson("post_login", url, params);
    }

    /**
     * 执行第三方登陆操作
     *
     * @param un
     * @param nick
     * @param headurl
     * @param platform
     */
    private void login3rdParty(String un, String nick, String headurl, String platform) {
        // Third-party accounts use the api/users address with no username in the path. The
        // platform value, wichat or qq, is sent alongside the open id, nickname and avatar
        // address.
        String url = "api/users";

        Map<String, String> params = new HashMap<String, String>();
        params.put("un", un);
        params.put("nickname", nick);
        params.put("headurl", headurl);
        params.put("platform", platform);

        // The request uses tag login_3rd, but parseSuccess ignores the tag, so this reply is
        // handled exactly like a password login.
        postWebServiceJson("login_3rd", url, params);
    }

    /**
     * qq登陆
     */
    private void onQQBtn() {
        final UMSocialService mController = MainActivity.mController;
        final LoginActivity activity = this;

        mController.doOauthVerify(this, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(activity, R.string.author_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(final Bundle value, SHARE_MEDIA platform) {

                // Same two-step flow as WeChat. Only the profile keys differ: screen_name for the
                // nickname and profile_image_url for the avatar.
                mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        if (status == 200 && info != null) {
                            String un = value.getString("openid"); // 用户名
                            String nickname = info.get("screen_name").toString(); // 呢称
                            String headimgurl = info.get("profile_image_url").toString(); // 头像
                            login3rdParty(un, nickname, headimgurl, "qq");
                        } else {
                            Toast.makeText(activity, R.string.author_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(activity, R.string.author_cancel, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 解析成功
     */
    @Override
    protected void parseSuccess(String tag, JSONObject jsonObject) throws JSONException, DbException {
        // optBoolean yields false when Error is absent, so a reply without that field counts as
        // success. optString yields an empty string when Message is missing.
        boolean error = jsonObject.optBoolean("Error");
        String message = jsonObject.optString("Message");

        if (error == false) { // 成功
            JSONArray jsonArrays = jsonObject.optJSONArray("Datas");
            // Only a Datas array with exactly one user record is saved. With zero or several
            // records nothing is shown and the screen stays open.
            if (jsonArrays.length() == 1) {
                JSONObject obj = (JSONObject) jsonArrays.get(0);

                // 保存到数据库
                CUser.getInstance().SetData(obj);
                // SetData runs before Save so that the record just received is what gets stored.
                CUser.getInstance().Save();

				// 弹出提示
                Toast.makeText(this, R.string.login_success, Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            // When Error is true, the server's Message text is shown unchanged.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 解析失败
     */
    @Override
    protected void parseFail(String tag) {
        // Shown for either request tag when the reply cannot be parsed.
        Toast.makeText(this, R.string.login_fail, Toast.LENGTH_LONG).show();
    }

    /**
     * 请求失败
     */
    @Override
    protected void httpFail(String tag, HttpException exception, String e) {
        // A network failure for either request tag ends in the same generic toast, and the
        // exception details are not shown.
        Toast.makeText(this, R.string.text_network_fail, Toast.LENGTH_LONG).show();
    }

}
