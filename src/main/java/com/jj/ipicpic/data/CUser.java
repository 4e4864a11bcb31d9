/*
 * Keeps the signed-in user's account fields in a lazily created singleton backed by the private
 * "selfUserInfo" SharedPreferences file. The constructor loads every field from that file, and
 * SetData overwrites them from a server JSON object. Save must be called afterwards to persist the
 * change. logout clears the file and drops the singleton, so the next getInstance reloads empty
 * strings.
 */
package com.jj.ipicpic.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.jj.base.common.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class CUser {
	private static CUser	single;
	
	public static CUser	getInstance()
	{
		if(single == null)
		{
			single = new CUser();
		}
		return single;
	}
	/**
	 * un, uk, usercreateat and userupdateat are required and throw if absent. pw and pw_md5
	 * default to an empty string, and optString also yields an empty string for missing keys.
	 * Changes stay in memory until Save is called.
	 */
	public void SetData(JSONObject data) throws JSONException
	{
		un = data.getString("un");
		pw = data.has("pw") ? data.getString("pw") : "";
		pw_md5 = data.has("pw_md5") ? data.getString("pw_md5") : "";
		uk = data.getString("uk");
		createat = data.getString("usercreateat");
		updateat = data.getString("userupdateat");
		email = data.optString("email");
		nickname = data.optString("nickname");
		headurl = data.optString("headurl");
		platform = data.optString("platform");
	}
	public String	un;
	public String 	pw;
	public String   pw_md5;
	public String   uk;
	public String   createat;
	public String   updateat;
	public String   email;
	public String   nickname;
	public String   headurl;
	public String   platform;
	
	/**
	 * Any key missing from the file loads as an empty string, so no field is null after
	 * construction.
	 */
	private	CUser()
	{
		Context jjProjectContext = BaseApplication.getContext();
		SharedPreferences prefs = jjProjectContext.getSharedPreferences("selfUserInfo", Context.MODE_PRIVATE);
		un = prefs.getString("un", "");
		pw = prefs.getString("pw", "");
		pw_md5 = prefs.getString("pw_md5", "");
		uk = prefs.getString("uk", "");
		createat = prefs.getString("createat", "");
		updateat = prefs.getString("updateat", "");
		email = prefs.getString("email", "");
		nickname = prefs.getString("nickname", "");
		headurl = prefs.getString("headurl", "");
		platform = prefs.getString("platform", "");
	}
	public void	Save()
	{
		Context jjProjectContext = BaseApplication.getContext();
		SharedPreferences prefs = jjProjectContext.getSharedPreferences("selfUserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("un", un);
		editor.putString("pw", pw);
		editor.putString("pw_md5", pw_md5);
		editor.putString("uk", uk);
		editor.putString("createat", createat);
		editor.putString("updateat", updateat);
		editor.putString("email", email);
		editor.putString("nickname", nickname);
		editor.putString("headurl", headurl);
		editor.putString("platform", platform);
		editor.commit();
	}
	/**
	 * References to the old instance held elsewhere keep their fields; only later getInstance
	 * callers see the reset.
	 */
	public void	logout()
	{
		single = null;
		Context jjProjectContext = BaseApplication.getContext();
		SharedPreferences prefs = jjProjectContext.getSharedPreferences("selfUserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}
	/**
	 * Any non-empty user name counts as logged in.
	 */
	public boolean	isLogIn()
	{
		return un.length() > 0;
	}
}
