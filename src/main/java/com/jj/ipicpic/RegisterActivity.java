/*
 * Registration screen that validates username and password length against JJConst and requires the
 * two password fields to match before posting the new account. A successful reply with exactly one
 * user record is stored through CUser, as on the login screen. The login screen is then removed as
 * well before this one finishes.
 */
package com.jj.ipicpic;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jj.base.activity.BaseActivity;
import com.jj.base.common.ActivityTaskManager;
import com.jj.ipicpic.data.CUser;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_register);
        // Registers the click listener once the layout from the base onCreate is in place.
        loadSettingDataDynamic();
        titleManager.setNavBg(R.drawable.navi_bg);
        titleManager.setTitle(R.string.text_register);
        titleManager.showForwardView(-1, false);
        titleManager.showBackwardView(R.drawable.navi_back, true);
    }

    /**
     * 界面里的每一个可点击的View的监听器
     */
    private class OnSettingListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the register button has a listener, and any other id is ignored.
            if (v.getId() == R.id.registerButton) { // 注册
                onRegisterBtn();
            }
        }
    }

    /**
     * 加载动态数据和动态属性
     */
    private void loadSettingDataDynamic() {
        findViewById(R.id.registerButton).setOnClickListener(new OnSettingListener());
    }

    /**
     * 执行注册
     */
    private void onRegisterBtn() {
        String username = ((EditText) findViewById(R.id.userNameEditText)).getText().toString();
        String password = ((EditText) findViewById(R.id.passwordEditText)).getText().toString();
        String password2 = ((EditText) findViewById(R.id.passwordEditText2)).getText().toString();

        // Checks run in order: username length, password length, then the match. Only the first
        // failing rule produces a message, so with bounds 1 and 20 a 21-character password is
        // rejected before it is compared with the confirmation.
        if (username.length() >= JJConst.getInstance().minUsername
                && username.length() <= JJConst.getInstance().maxUsername) {

            if (password.length() >= JJConst.getInstance().minPassword
                    && password.length() <= JJConst.getInstance().maxPassword) {

                if (!password.equals(password2)) {
                    Toast.makeText(this, R.string.register_difference_pw, Toast.LENGTH_LONG).show();
                } else {
                    registerNow(username, password);
                }
            } else {
                Toast.makeText(this, R.string.login_invalid_password, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.login_invalid_username, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 执行注册操作
     *
     * @param un
     * @param pw
     */
    private void registerNow(String un, String pw) {
        String url = "api/usersregister";

        Map<String, String> params = new HashMap<String, String>();
        params.put("un", un);
        params.put("pw", pw);

        // The un and pw values are posted under tag post_register, and parseSuccess handles the
        // reply whatever the tag.
        postWebServiceJson("post_register", url, params);
    }

    /**
     * 解析成功
     */
    @Override
    protected void parseSuccess(String tag, JSONObject jsonObject) throws JSONException, DbException {
        boolean error = jsonObject.optBoolean("Error");
        String message = jsonObject.optString("Message");

        if (error == false) { // 成功
            JSONArray jsonArrays = jsonObject.optJSONArray("Datas");
            // As in login, only a single-record Datas array is saved. Any other count leaves the
            // screen open with no message.
            if (jsonArrays.length() == 1) {
                JSONObject obj = (JSONObject) jsonArrays.get(0);

                // 保存到数据库
                CUser.getInstance().SetData(obj);
                CUser.getInstance().Save();

                // 弹出提示
                Toast.makeText(this, R.string.register_success, Toast.LENGTH_LONG).show();

                // 关闭登陆界面
                ActivityTaskManager.getInstance().removeActivity(R.layout.activity_login);
                finish();
            }
        } else {
            // When Error is true, the server's Message is shown unchanged.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 解析失败
     */
    @Override
    protected void parseFail(String tag) {
        Toast.makeText(this, R.string.register_fail, Toast.LENGTH_LONG).show();
    }

    /**
     * 请求失败
     */
    @Override
    protected void httpFail(String tag, HttpException exception, String e) {
        // Parse failures and network failures show separate messages, so the user can tell them
        // apart.
        Toast.makeText(this, R.string.text_network_fail, Toast.LENGTH_LONG).show();
    }

}
