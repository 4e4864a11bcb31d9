/*
 * Holds one eagerly created instance carrying app-wide limits, server addresses and broadcast
 * action names, and callers read them through getInstance(). The update-check and APK addresses
 * are rebuilt on each call from the channel name and channel id read through Util.getBundle(), so
 * both share the same ID_nnnn_channel folder.
 */
package com.jj.ipicpic;

import com.jj.base.common.Util;

public class JJConst {
	
	private static final JJConst single = new JJConst();
	
	public final boolean debugMode = BuildConfig.DEBUG; // 调试模式
	public final boolean testServer = false;	// 是否连接测试服务器
	
	// 最大模板数目
	public final Integer templateMax = 24;
	
	// 用户设置注册时用户名或密码的长度限定
	public final Integer minUsername = 1;
	/**
	 * The username and password bounds are inclusive character counts checked by the login and
	 * register screens. With 1 and 20, an empty entry and a 21-character entry are both rejected.
	 */
	public final Integer maxUsername = 20;
	public final Integer minPassword = 1;
	public final Integer maxPassword = 20;
	
	// 默认序列页长度
	public final String sequencePage = "20";

	// 步进器的增加步长
	public final Integer plusMinusBtnStep = 10;
	
	
	public static JJConst getInstance() {
		return single;
	}
	
	
	/**
	 * Private, so getInstance() is the only way to reach the values.
	 */
	private JJConst() {
	}
	
	public String getBaseUrl() {
		return "http://bbs.app-host.example:8086/";
	}
	
	public String getResourceUrl() {
		return "http://app-host.example:8087/Index.plist";
	}
	
	public String getRecommendStringUrl() {
		return "http://app-host.example:8087/NewRecommandString.plist";
	}
	
	public String getResourceBaseUrl() {
		return "http://app-host.example:8087/";
	}
	
	public String getCheckUpdateUrl() {
		String channel = Util.getBundle().getString("UMENG_CHANNEL"); // 获取渠道
		// The numeric channel id is zero-padded to four digits, so an id of 7 with channel abc
		// gives the folder ID_0007_abc.
		String channelIdStr = String.format("%04d", Util.getBundle().getInt("UMENG_CHANNEL_ID"));
		String urlHeadStr = "ID_" + channelIdStr + "_" + channel; // ID_渠道编号_渠道
		String urlStr = "http://app-host.example:7087/" + urlHeadStr + "/version.json"; // 检查更新的地址
		return urlStr;
	}
	
	public String getApkUrl() {
		String channel = Util.getBundle().getString("UMENG_CHANNEL"); // 获取渠道
		String channelIdStr = String.format("%04d", Util.getBundle().getInt("UMENG_CHANNEL_ID"));
		String urlHeadStr = "ID_" + channelIdStr + "_" + channel; // ID_渠道编号_渠道
		// The returned address still holds the placeholder, so callers must run it through
		// String.format before using it.
		String strItem = "iPicpic_%s_" + channelIdStr + ".apk"; // %s 为版本号
		String apkUrl = "http://app-host.example:7087/" + urlHeadStr + "/" + strItem; // 下载最新apk地址
		return apkUrl;
	}
	
	// 广播的动作
	public final String broadcastDownloadAction = "com.jj.action.MyBroadCastReceiver";
	public final String broadcastDownloadFontAction = "downloadFont";
	
	public final String broadcastShakingGuide = "shakingGuide";
	public final String broadcastRefreshMainListAction = "refreshMainList";
	
	public final String broadcastDownloadResourceAction = "downloadResource";
	
	public final String broadcastDownloadBegin = "downloadbegin";
	public final String broadcastDownloadSuccess = "downloadsuccess";
	public final String broadcastDownloadProcessing = "downloadprocessing";
	public final String broadcastDownloadFail = "downloadfail";
}
