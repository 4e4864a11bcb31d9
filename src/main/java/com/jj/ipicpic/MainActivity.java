package com.jj.ipicpic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;
import com.jj.base.activity.BaseActivity;
import com.jj.base.activity.FillBarView;
import com.jj.base.common.BaseApplication;
import com.jj.base.common.ShakeUtils;
import com.jj.base.common.Util;
import com.jj.ipicpic.data.CFont;
import com.jj.ipicpic.data.CRecommend;
import com.jj.ipicpic.data.CResource;
import com.jj.ipicpic.data.CTemplateItem;
import com.jj.ipicpic.data.CUser;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.ByteArrayBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.shelwee.update.UpdateHelper;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import onboarding.yahoo.com.yahoonewsonboarding.YahooGuideMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class MainActivity extends BaseActivity implements ISimpleDialogListener {

	// Database shared by every instance through getMyShareDb, which creates it from the
	// application context on first use.
	private static DbUtils myshareDb;
	// Selected bottom segment: 0 shows templates, 1 fonts, 2 the font-size bar; any other value
	// leaves the segment views unchanged.
	private int currentIndex = 0;
	private JazzyViewPager mJazzy; // 支持滑动PageView
	// Font size in pixels shared by all pages; -1 means unset, and updateFontSize then falls back
	// to a size derived from the pager.
	private int currentFontSize = -1;
	// Position of the shown page, which is also the index into templateDataArray and
	// templateBtnImageArray once the plus entry has been removed from both.
	private int currentTemplateIndex = 0;
	// Text copied into every newly built page so all templates show the same words.
	private String currentText = null;
	// Strip button for the add-resource entry, taken out of templateBtnImageArray by
	// updateTemplatesList; stays null until the strip is first built.
	private ImageButton plusBtn = null; // 加号按钮
	private final static String FillBarView = null;
	// Factor applied to the fitted text size after a shake, so the new phrase is drawn below the
	// size that exactly fills the text view.
	private float mageic_percent = 0.65f; // 神奇数字
	private List<CTemplateItem> templateDataArray = new ArrayList<CTemplateItem>();
	private List<CFont> fontDataArray = new ArrayList<CFont>();
	private List<CRecommend> recommendDataArray = new ArrayList<CRecommend>();

	// Strip buttons, one per template; after updateTemplatesList their tags equal their indices
	// here.
	private List<ImageButton> templateBtnImageArray = new ArrayList<ImageButton>();
	// fontBtnImageArray, fontDownloadBtnArray and fontFillBarArray run in parallel with
	// fontDataArray, so one index addresses the font, its button, its download button and its
	// progress bar.
	private List<ImageButton> fontBtnImageArray = new ArrayList<ImageButton>();
	private List<ImageButton> fontDownloadBtnArray = new ArrayList<ImageButton>();
	private List<FillBarView> fontFillBarArray = new ArrayList<FillBarView>();
	private ShakeUtils mShakeUtils = null;
	// Last phrase inserted by a shake; if the text still equals it, a new shake replaces it
	// without asking.
	private String textGenerateByShaking = null;
	// Typeface of the chosen font; null until a font is picked, in which case pages keep the
	// EditText default.
	private Typeface typeFace;
	private LocalReceiver localReceiver = new LocalReceiver();
	// Time of the last back press, used for the two-press exit.
	private long exitTime = 0;

	// umeng sdk
	public static UMSocialService mController = UMServiceFactory
			.getUMSocialService("myshare");

	// Lazily creates the static database on first call and returns the same instance afterwards.
	public DbUtils getMyShareDb() {
		if (MainActivity.myshareDb == null) {
			MainActivity.myshareDb = DbUtils
					.create(getApplicationContext());
		}
		return MainActivity.myshareDb;
	}

	public enum ClickType {
		E_DEFUALT, E_BYCLICKED, E_BYSCROLL
	}

	// Builds an update checker from the configured check and apk addresses with automatic install
	// enabled and starts the check.
	private void checkVersion() {
		JJConst jjConst = JJConst.getInstance();
		UpdateHelper updateHelper = new UpdateHelper.Builder(this)
				.checkUrl(jjConst.getCheckUpdateUrl(), jjConst.getApkUrl())
				.isAutoInstall(true).build();
		updateHelper.check(); // check
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press shows a hint and stores the time; a second press within 2000 ms
		// finishes the activity and ends the process, otherwise the timer restarts.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(),
						R.string.press_home_and_exit, Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onResume() {
		super.onResume();
		// mShakeUtils is created in onCreate, which runs before the first onResume, so it is never
		// null here.
		mShakeUtils.onResume();

		// update resource add for new
		updateIconTianjia();
	}

	@Override
	public void onPause() {
		super.onPause();
		mShakeUtils.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base class takes the layout id and inflates it, so the view lookups in the following
		// load steps find their views.
		super.onCreate(savedInstanceState, R.layout.activity_main);

		loadShakeUtils();
		loadBroadcastReceiver();
		loadBtnListener();
		loadTitleManager();

		// When a guide screen is started because the stored version differs, the heavy load waits
		// 3000 ms and the update check is not run here; the "shakingGuide" broadcast later runs it
		// after a further delay.
		boolean loadGuide = loadGuideIfNeeded();
		if (!loadGuide) {
			checkVersion();
			loadAllNow();
		} else {
			// wait to load
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadAllNow();
				}
			}, 3000);
		}
	}

	// Order matters: templates must be loaded and the plus entry removed before setupJazziness
	// attaches the adapter, whose page count and item lookups use templateDataArray.
	private void loadAllNow() {
		// Phrases are loaded first so the shake handler has a list to draw from.
		loadRecommend();
		updateSegmentScrollView();
		loadAndUpdateTemplate();
		loadAndUpdateFont();
		loadResourceList();

		// server
		loadResourceMarkFromServer();
		loadNewRecommandStringFromServer();

		// set up jazz
		setupJazziness(JazzyViewPager.TransitionEffect.Tablet);
		initSocialSDK();
	}

	// Here i set the ViewPagerTransformer
	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		mJazzy.setTransitionEffect(effect);
		mJazzy.setAdapter(new MainAdapter());
		mJazzy.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
		// Both mJazzy and the page can be absent while loading is still delayed behind the guide
		// screen; the method then returns without changes.
		FrameLayout layout = mJazzy == null ? null : (FrameLayout) mJazzy
				.findViewFromObject(currentTemplateIndex);
		if (layout == null) {
			return;
		}
		updateFontSize(currentTemplateIndex, null, null);
		templateBtnClicked(currentTemplateIndex, ClickType.E_DEFUALT);
	}

	@Override
	protected void onRestart() {
		// Coming back from another activity pulls the resource digest and phrase list again.
		super.onRestart();
		loadResourceMarkFromServer();
		loadNewRecommandStringFromServer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with loadBroadcastReceiver in onCreate.
		BaseApplication.getBroadcastManager().unregisterReceiver(localReceiver);
	}

	// Picks a random phrase, removes it from the in-memory list so it is not drawn again until the
	// list is refilled from the database, writes it into every page and fits the font size.
	private void replaceMyTextFromDbNow() {
		// The list is refilled from the database only when every phrase has been used.
		if (recommendDataArray.size() == 0) {
			try {
				List<CRecommend> tempArray = getDb().findAll(
						Selector.from(CRecommend.class));
				recommendDataArray.addAll(tempArray);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		Integer index = new Random().nextInt(recommendDataArray.size());
		CRecommend recommend = recommendDataArray.get(index);

		textGenerateByShaking = recommend.text;
		recommendDataArray.remove(recommend);
		currentText = recommend.text;

		MobclickAgent.onEvent(this, "shakeClick");
		// Every live page gets the same text, and its size is fitted to that page's text view.
		for (int i = 0; i < mJazzy.getChildCount(); i++) {
			FrameLayout frameLayout = (FrameLayout) mJazzy.getChildAt(i);
			TextView myTextView = (TextView) frameLayout
					.findViewWithTag("myedit");

			myTextView.setText(recommend.text);

			int availableWidth = myTextView.getWidth();
			int availableHeight = myTextView.getHeight();
			TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			paint.setTypeface(typeFace);
			// Example: if the fitted size is 200 px, the 0.65 factor makes it 130 px; the seek bar
			// then clamps it to its maximum, and the text size is read back from the seek bar so
			// the clamped value is the one applied.
			float fontSize = Util.getFitTextSize(paint, myTextView,
					recommend.text, availableWidth, availableHeight);
			fontSize *= mageic_percent;

			// update the seekbar
			SeekBar seekbar = (SeekBar) findViewById(R.id.seekBar);
			// Setting the progress also fires MyOnProgressChanged, which stores the size and
			// reapplies it through updateFontSize.
			seekbar.setProgress((int) fontSize);

			// update the pos
			myTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					seekbar.getProgress());
			this.currentFontSize = seekbar.getProgress();
		}
	}

	private void loadShakeUtils() {

		// Shake events are delivered while detection is active, between onResume and onPause, and
		// paused further by the handler below.
		mShakeUtils = new ShakeUtils(this);
		mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
			@Override
			public void onShake() {

				// vibrator
				Vibrator vibrator = (Vibrator) getSystemService(BaseActivity.VIBRATOR_SERVICE);
				vibrator.vibrate(500);

				// Uses the current page only, since every page holds the same text through
				// MyTextWatcher.
				TextView myTextView = getMyEdit(currentTemplateIndex);
				// Before the pager has made the current page there is no text to replace.
				if (myTextView == null) {
					return;
				}

				// check
				if (myTextView.getText().toString().length() == 0
						|| textGenerateByShaking == null
						|| textGenerateByShaking.equals(myTextView.getText()
								.toString()))
				{
					mShakeUtils.onPause();
					onShakeResumeLater();
					replaceMyTextFromDbNow();

				} else {
					// Detection stays paused while the confirmation is open; both buttons resume
					// it and only the positive one replaces the text.
					mShakeUtils.onPause();

					AlertDialog.Builder shakeConfirmBuilder = new AlertDialog.Builder(
							MainActivity.this);
					shakeConfirmBuilder.setTitle("");
					shakeConfirmBuilder.setMessage(R.string.main_shaking_tips);
					shakeConfirmBuilder.setNegativeButton(R.string.text_cancle,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									onShakeResumeNow();
								}
							});

					shakeConfirmBuilder.setPositiveButton(R.string.text_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									onShakeResumeNow();
									replaceMyTextFromDbNow();
								}
							});
					AlertDialog shakeConfirmDialog = shakeConfirmBuilder.create();
					// Touching outside does not dismiss the dialog, so detection resumes through
					// one of its buttons.
					shakeConfirmDialog.setCanceledOnTouchOutside(false);
					shakeConfirmDialog.show();
				}
			}
		});
	}

	// Resumes shake detection after 700 ms on the main thread.
	private void onShakeResumeLater() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				onShakeResumeNow();
			}
		}, 700);
	}

	private void onShakeResumeNow() {
		mShakeUtils.onResume();
	}

	// Receives three local actions: template list refresh, font download events and the shake
	// guide, all handled by LocalReceiver.
	private void loadBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refreshMainList");
		intentFilter.addAction("downloadFont");
		intentFilter.addAction("shakingGuide");
		BaseApplication.getBroadcastManager().registerReceiver(localReceiver,
				intentFilter);
	}

	// Reads fonts newest first by strUpdate; on an empty table it seeds from Font.plist, then
	// rebuilds the font strip.
	private void loadAndUpdateFont() {
		try {

			fontDataArray = getDb().findAll(
					Selector.from(CFont.class).orderBy("strUpdate", true));
			if (fontDataArray == null || fontDataArray.size() == 0) {
				Array plistArray = Util.readPlistAssets("Font.plist");
				fontDataArray = new ArrayList<CFont>();

				// Walking backwards and inserting at 0 keeps the plist order, e.g. entries A, B, C
				// end up as A, B, C; the same pattern is used for every plist seed in this class.
				for (int i = plistArray.size() - 1; i >= 0; i--) {
					Dict dict = (Dict) plistArray.get(i);
					CFont item = new CFont(dict);
					fontDataArray.add(0, item);
				}
				getDb().saveOrUpdateAll(fontDataArray);
			}

			// update
			updateFontList();

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// Only seeds the resource table from ResourceIndex.plist when it is empty; the rows are not
	// kept in memory here.
	private void loadResourceList() {
		try {
			List<CResource> dataArrayDb = getDb().findAll(
					Selector.from(CResource.class).orderBy("strUpdate", true));
			if (dataArrayDb == null || dataArrayDb.size() == 0) {
				Array plistArray = Util.readPlistAssets("ResourceIndex.plist");
				List<CResource> newDataArray = new ArrayList<CResource>();

				for (int i = plistArray.size() - 1; i >= 0; i--) {
					Dict dict = (Dict) plistArray.get(i);
					CResource item = new CResource(dict);
					newDataArray.add(0, item);
				}
				getDb().saveOrUpdateAll(newDataArray);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// Replaces the in-memory phrase list with the database rows, seeding the table from
	// RecommandString.plist when it is empty; also called after new phrases arrive from the
	// server.
	private void loadRecommend() {
		try {
			List<CRecommend> tempArray = getDb().findAll(
					Selector.from(CRecommend.class));
			recommendDataArray.clear();
			if (tempArray != null) {
				recommendDataArray.addAll(tempArray);
			}
			if (recommendDataArray.size() == 0) {
				Array plistArray = Util.readPlistAssets("RecommandString.plist");
				for (int i = plistArray.size() - 1; i >= 0; i--) {
					Dict dict = (Dict) plistArray.get(i);
					CRecommend item = new CRecommend(dict);
					recommendDataArray.add(0, item);
				}
				getDb().saveOrUpdateAll(recommendDataArray);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// Loads at most templateMax templates with strUpdate above 0, newest first, seeding from
	// Template.plist when none qualify, then rebuilds the strip, which removes the first entry as
	// the plus item.
	private void loadAndUpdateTemplate() {
		try {
			List<CTemplateItem> tempArray = getDb().findAll(
					Selector.from(CTemplateItem.class)
							.where("strUpdate", ">", 0).orderBy("strUpdate", true)
							.limit(JJConst.getInstance().templateMax));

			templateDataArray.clear();
			if (tempArray != null) {
				templateDataArray.addAll(tempArray);
			}

			if (templateDataArray.size() == 0) {
				Array plistArray = Util.readPlistAssets("Template.plist");

				for (int i = plistArray.size() - 1; i >= 0; i--) {
					Dict dict = (Dict) plistArray.get(i);
					CTemplateItem item = new CTemplateItem(dict, null, 0L);
					// The plus entry gets Long.MAX_VALUE so it sorts first in every later
					// descending read, which updateTemplatesList relies on when it removes entry
					// 0; every other seeded template gets the current time in seconds.
					item.strUpdate = item.bigimage.equals("default_tianjia") ? Long.MAX_VALUE
							: Util.secondsSince1970();
					templateDataArray.add(0, item);
				}

				// update db
				getDb().saveOrUpdateAll(templateDataArray);

				// create font folder
				String fontFolder = BaseApplication.getContext().getFilesDir()
						.getAbsolutePath() + "/font";
				File fileFont = new File(fontFolder);
				fileFont.mkdirs();
			}

			// update UI
			updateTemplatesList();

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// The cast boxes the index so the call goes to the Object overload below; without it the
	// method would call itself.
	private void templateBtnClicked(int index, ClickType type) {
		templateBtnClicked((Integer) index, type);
	}

	// Disables the download button so the same font is not fetched twice; a failed download
	// enables it again in onReceiveBroadCast.
	private void fontDownloadClick(Object tag) {
		Integer index = (Integer) tag;
		fontDownloadBtnArray.get(index).setEnabled(false);
		downloadFont(index);
	}

	// Highlights the chosen font button, loads its typeface from the download path and applies it
	// to every live page; pages built later read typeFace in instantiateItem.
	private void fontBtnClicked(Object tag) {
		Integer index = (Integer) tag;

		// pos
		for (int i = 0; i < fontBtnImageArray.size(); i++) {
			ImageButton btn = fontBtnImageArray.get(i);
			if (i == index) {
				btn.setBackgroundColor(Color.parseColor("#dd6a78"));
			} else {
				btn.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		// update font
		CFont item = fontDataArray.get(index);
		String fontpath = Util.getFontDownloadPath(item);
		typeFace = Typeface.createFromFile(fontpath);
		int childCount = mJazzy.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				FrameLayout frameLayout = (FrameLayout) mJazzy.getChildAt(i);
				EditText myEdit = (EditText) frameLayout
						.findViewWithTag("myedit");
				myEdit.setTypeface(typeFace);
			}
		}
	}

	// Derives the seek bar range from the pager size and applies the current size to the page text
	// views. Example: a 1080x1200 px pager with 20 dp = 60 px gives width 960, min 960, maximum
	// 480 and a default of 160.
	private void updateFontSize(int index, TextView text, FrameLayout frame) {
		JazzyViewPager pager = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		float width = pager.getWidth() - Util.dip2px(20) * 2;
		float height = pager.getHeight();
		float min = width > height ? height : width;

		SeekBar seekbar = (SeekBar) findViewById(R.id.seekBar);
		seekbar.setMax((int) min / 2);
		// The listener is attached again on every call; each call replaces the previous one.
		seekbar.setOnSeekBarChangeListener(new MyOnProgressChanged());
		// A size the user has already chosen is kept across pages and templates. While
		// currentFontSize is not above 0 (unset, or a page made before the pager had its size), it
		// falls back to min / 6.
		if (currentFontSize > 0) {
			seekbar.setProgress(currentFontSize);
		} else {
			seekbar.setProgress((int) (min / 6.0f));
		}
		currentFontSize = seekbar.getProgress();
		// During page construction the new text view is passed in, because the pager cannot yet
		// return the page by position.
		TextView myTextView = text != null ? text : getMyEdit(index);
		myTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				seekbar.getProgress());

		// A page under construction only sets its own view; otherwise the size is pushed to every
		// live page so all pages match.
		if (text != null && frame != null) {
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, seekbar.getProgress());
		} else {
			int childCount = mJazzy.getChildCount();
			if (childCount > 0) {
				for (int i = 0; i < childCount; i++) {
					FrameLayout frameLayout = (FrameLayout) mJazzy
							.getChildAt(i);
					EditText myEdit = (EditText) frameLayout
							.findViewWithTag("myedit");
					myEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							seekbar.getProgress());
				}
			}
		}
	}

	// Tag -1 is the plus button and opens the resource list; any other tag is a page position.
	private void templateBtnClicked(Object tag, ClickType type) {
		if (((Integer) tag) == -1) // last plusbtn
		{
			Context context = BaseApplication.getContext();
			SharedPreferences settings = context.getSharedPreferences(
					"resourcemark", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = settings.edit();
			// Storing the current version under "lastopen" stops the bounce animation the next
			// time the strip is built, since updateTemplatesList animates only when the stored
			// value differs.
			editor.putString("lastopen", Util.getVersionName(context));
			editor.commit();

			plusBtn.setAnimation(null);
			Intent it = new Intent(this, ResourceListActivity.class);
			startActivity(it);
		} else {
			CTemplateItem item = templateDataArray.get((Integer) tag);
			currentTemplateIndex = (Integer) tag;

			// update template button state
			for (int i = 0; i < templateBtnImageArray.size(); i++) {
				final ImageButton btn = templateBtnImageArray.get(i);

				if (i == currentTemplateIndex) {
					btn.getParent().requestChildFocus(btn, btn);
					btn.setBackgroundColor(Color.parseColor("#dd6a78"));

				} else {
					btn.setBackgroundColor(Color.TRANSPARENT);
				}
			}

			// update text view
			if (type == ClickType.E_BYSCROLL || type == ClickType.E_DEFUALT) {
				updateMyEdit(item, currentTemplateIndex, null, null, null,
						false);
			} else if (type == ClickType.E_BYCLICKED) {
				mJazzy.setCurrentItem((Integer) tag, false);
			}
		}
	}

	// Lays out the text area of a page over its template picture; views not passed in are looked
	// up by position, and needRefreshBitmap also loads the picture from assets or from the files
	// folder.
	private void updateMyEdit(CTemplateItem item, int index,
			ImageView imageview, TextView textView, FrameLayout frameLayout,
			boolean needRefreshBitmap) {

		TextView text = textView != null ? textView : getMyEdit(index);
		ImageView image = imageview != null ? imageview : getMyImageView(index);
		FrameLayout layout = frameLayout != null ? frameLayout
				: getMyEditFrameLayout(index);
		// Templates without foldname are bundled assets; others live in a folder under the app
		// files directory.
		if (needRefreshBitmap) {
			if (item.foldname == null) {
				String imgname = item.imagename + ".png";
				imgname = "assets/" + imgname;
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.display(image, imgname);
			} else {
				String imgname = BaseApplication.getContext().getFilesDir()
						.getAbsolutePath()
						+ "/"
						+ item.foldname
						+ "/"
						+ item.imagename + ".png";
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.display(image, imgname);
			}
		}

		// Without an image yet the padding and colors are left unchanged; later calls from
		// onWindowFocusChanged or a scroll apply them.
		Drawable drawable = image.getDrawable();
		if (drawable != null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The margins are the letterbox bars around the fitted picture; they only reduce the
			// area used to scale the template spacing, while the text view itself fills the page.
			Rect rectMargins = getEditTextMarginRect(drawable, index, layout);
			text.setLayoutParams(lp);
			Rect rectPadding = getEditTextPaddingRect(rectMargins, item, index,
					layout);
			text.setPadding(rectPadding.left, rectPadding.top,
					rectPadding.right, rectPadding.bottom);
			text.setHintTextColor(Color.parseColor(item.fontcolor));
			text.setTextColor(Color.parseColor(item.fontcolor));
		}
	}

	/**
	 * get rect margins
	 * 
	 * @param drawable
	 * @param index
	 * @param frame
	 * @return rect margins
	 */
	private Rect getEditTextMarginRect(Drawable drawable, int index,
			FrameLayout frame) {

		// drawable rate
		int w = drawable.getIntrinsicWidth();
		// Computes the empty bars left when the picture keeps its aspect ratio inside the page.
		// Example: a 856x1200 picture in a 1080x1200 page has ratio 0.71 against 0.9, so its width
		// is 856 and each side bar is (1080 - 856) / 2 = 112 px.
		int h = drawable.getIntrinsicHeight();

		float rateDrawable = (float) w / (float) h;

		// layout rate
		FrameLayout layout = frame != null ? frame
				: getMyEditFrameLayout(index);
		float width = layout.getWidth();
		float height = layout.getHeight();
		float rateLayout = width / height;

		// calculate
		Rect rect = null;
		if (rateDrawable < rateLayout) {
			float newWidth = w * height / h;
			int paddingLeft = (int) ((width - newWidth) / 2.0f);
			rect = new Rect(paddingLeft, 0, paddingLeft, 0);

		} else {
			float newHeight = h * width / w;
			int paddingTop = (int) ((height - newHeight) / 2.0f);
			rect = new Rect(0, paddingTop, 0, paddingTop);
		}
		return rect;
	}

	// Scales the template's spacings, given in a 856 by 1200 reference frame, to the part of the
	// pager covered by the picture. Example: a pager of 1080x600 with 112 px side bars gives
	// 856x600, so topspacing 120 becomes 120 / 1200 * 600 = 60 px and leftspacing 100 stays 100
	// px.
	private Rect getEditTextPaddingRect(Rect marginsRect, CTemplateItem item,
			int index, FrameLayout frame) {
		float magicWidth = 856;
		float magicHeight = 1200;

		final JazzyViewPager layout = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		float width = layout.getWidth() - marginsRect.left - marginsRect.right;
		float height = layout.getHeight() - marginsRect.top
				- marginsRect.bottom;
		int paddindTop = (int) ((item.topspacing / magicHeight) * height);
		int paddindBottom = (int) ((item.bottomspacing / magicHeight) * height);
		int paddindLeft = (int) ((item.leftspacing / magicWidth) * width);
		int paddindRight = (int) ((item.rightspacing / magicWidth) * width);
		return new Rect(paddindLeft, paddindTop, paddindRight, paddindBottom);
	}

	@SuppressLint("UseValueOf")
	private void updateTemplatesList() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutTemplate);
		layout.removeAllViews();
		templateBtnImageArray.clear();

		// add item
		for (int i = 0; i < templateDataArray.size(); i++) {
			final ImageButton btn = new ImageButton(this);
			btn.setAdjustViewBounds(true);
			btn.setPadding(8, 8, 8, 8);
			templateBtnImageArray.add(btn);
			// Tags are shifted by one: the first button gets -1 (the plus entry) and button i gets
			// i - 1, which equals its index once entry 0 is removed at the end.
			btn.setTag(i - 1);
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(MainActivity.this,
							"templateItemClick");
					templateBtnClicked(btn.getTag(), ClickType.E_BYCLICKED);
				}
			});
			layout.addView(btn);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = android.view.Gravity.CENTER;
			params.leftMargin = 0;
			params.rightMargin = 0;
			params.height = Util.dip2px(80 + 12);
			params.width = Util.dip2px(58);
			btn.setLayoutParams(params);

			CTemplateItem item = templateDataArray.get(i);

			try {
				if (item.foldname == null) { // assets
					String imgname = item.imagename + ".png";
					imgname = "assets/" + imgname;
					BitmapUtils bitmapUtils = new BitmapUtils(this);
					bitmapUtils.display(btn, imgname);
				} else { // network first

					// URLEncoder encodes spaces as "+", which a URL path does not read as a space,
					// so they are rewritten to "%20"; for example "my fold" becomes "my%20fold".
					String folder = URLEncoder.encode(item.foldname, "UTF-8").replace("+", "%20");
					String name = URLEncoder.encode(item.imagename, "UTF-8").replace("+", "%20");
					String imageUrl = JJConst.getInstance()
							.getResourceBaseUrl() + folder + "/" + name
							+ ".png";
					Picasso.with(this)
							.load(imageUrl)
							.placeholder(
									R.drawable.selection_zhanweitu_small)
							.into(btn);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// alert update
			Context baseContext = this.getBaseContext();
			SharedPreferences settings = baseContext.getSharedPreferences(
					"resourcemark", Context.MODE_PRIVATE);
			String lastopen = settings.getString("lastopen", "");

			// Only the first button, the plus entry, bounces, and only while the stored "lastopen"
			// differs from the current version name.
			if (i == 0 && !Util.getVersionName(baseContext).equals(lastopen)) {
				// The button is not laid out yet, so its width and height are 0 and the motion is
				// from y 0 to y 5 px; the cycle interpolator runs 6 shakes within 1000 ms after a
				// 2000 ms wait.
				final TranslateAnimation anim = new TranslateAnimation(
						btn.getWidth(), btn.getWidth(), btn.getHeight(),
						btn.getHeight() + 5);
				anim.setInterpolator(new CycleInterpolator(6));
				anim.setDuration(1000);
				anim.setStartOffset(2000);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// Restarting from the end listener repeats the bounce with the same 2000
						// ms pause each time.
						anim.setStartOffset(2000);
						btn.startAnimation(anim);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				btn.startAnimation(anim);
			}
		}

		// remove tianjia
		templateDataArray.remove(0);
		plusBtn = templateBtnImageArray.remove(0);
	}

	// Rebuilds the font strip; each cell stacks the font button, a progress bar and a download
	// button in one RelativeLayout, all three added to arrays at the same index as the font.
	private void updateFontList() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutFont);
		layout.removeAllViews();
		fontBtnImageArray.clear();
		fontFillBarArray.clear();
		fontDownloadBtnArray.clear();

		// add item
		for (int i = 0; i < fontDataArray.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = android.view.Gravity.CENTER;
			params.leftMargin = 0;
			params.rightMargin = 0;
			params.height = Util.dip2px(80 + 12);
			params.width = Util.dip2px(58);

			RelativeLayout rl = new RelativeLayout(this);
			rl.setLayoutParams(params);
			layout.addView(rl);

			LinearLayout.LayoutParams matchParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			final ImageButton btn = new ImageButton(this);
			fontBtnImageArray.add(btn);
			btn.setAdjustViewBounds(true);
			btn.setPadding(8, 8, 8, 8);
			btn.setTag(i);
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
			btn.setLayoutParams(matchParams);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(MainActivity.this, "fontItemClick");
					fontBtnClicked(btn.getTag());
				}
			});
			rl.addView(btn);

			FillBarView fill = new FillBarView(this);
			fontFillBarArray.add(fill);
			fill.setLayoutParams(matchParams);
			rl.addView(fill);

			final ImageButton downloadBtn = new ImageButton(this);
			fontDownloadBtnArray.add(downloadBtn);
			downloadBtn.setTag(i);
			downloadBtn.setAdjustViewBounds(true);
			downloadBtn.setPadding(8, 8, 8, 8);
			downloadBtn.setBackgroundColor(Color.TRANSPARENT);
			downloadBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
			downloadBtn.setLayoutParams(matchParams);
			downloadBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fontDownloadClick(downloadBtn.getTag());
				}
			});
			rl.addView(downloadBtn);

			// check
			CFont item = fontDataArray.get(i);
			// A font already on disk is usable at once; otherwise its button is disabled and the
			// download overlay is shown with zero progress.
			if (Util.fontExist(item.name)) {
				btn.setEnabled(true);

				fill.setVisibility(View.GONE);
				downloadBtn.setVisibility(View.GONE);
				downloadBtn.setEnabled(false);

			} else {
				btn.setEnabled(false);

				fill.setProgress(0);
				fill.setVisibility(View.VISIBLE);
				downloadBtn.setVisibility(View.VISIBLE);
				downloadBtn.setEnabled(true);
			}

			// from asset first
			try {
				String imgname = item.image + ".png";
				InputStream istr = null;
				istr = getAssets().open(imgname);
				btn.setImageDrawable(Drawable.createFromStream(istr, null));
				istr.close();

				String imgnameDown = "main_download_mask.png";
				InputStream istrDown = getAssets().open(imgnameDown);
				downloadBtn.setImageDrawable(Drawable.createFromStream(
						istrDown, null));
				istrDown.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Results arrive in onWebServiceSuccess under the given tag.
	private void loadResourceMarkFromServer() {
		super.getWebServiceJson("tag_resource_mark", JJConst.getInstance()
				.getResourceUrl());
	}

	private void loadNewRecommandStringFromServer() {
		super.getWebServiceJson("tag_new_recommand_string", JJConst
				.getInstance().getRecommendStringUrl());
	}

	// Dispatches server responses by tag: the resource reply is reduced to an MD5 digest, the
	// phrase reply is parsed as a plist, and any other non-empty tag is parsed as JSON.
	@Override
	protected void onWebServiceSuccess(ResponseInfo<String> responseInfo,
			String tag) {

		/***********************************************************************
		 * update the json to the value of md5 and save to preferences
		 *****************************************************************/
		if (tag.equals("tag_resource_mark")) {
			String data = responseInfo.result;
			// Only the digest of the reply is kept, so any change in the reply text marks
			// resources as new in updateIconTianjia.
			String md5 = Util.stringToMD5(data);
			SharedPreferences settings = getSharedPreferences("resourceMark",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("lastupdate", md5);
			editor.commit();

			// update resource icon
			updateIconTianjia();
		} else if (tag.equals("tag_new_recommand_string")) { // parse and save
			String data = responseInfo.result;
			Array plistArray = Util.readPlistContent(data);
			List<CRecommend> array = new ArrayList<CRecommend>();

			// Server phrases are saved, then loadRecommend reloads the whole table into memory.
			for (int i = plistArray.size() - 1; i >= 0; i--) {
				Dict dict = (Dict) plistArray.get(i);
				CRecommend item = new CRecommend(dict);
				array.add(0, item);
			}
			// save to db
			try {
				// array save
				getDb().saveOrUpdateAll(array);
				// reload data
				loadRecommend();
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		else if (tag.length() > 0) {
			try {
				String data = responseInfo.result;
				if (data != null) {
					JSONObject jsonObject = new JSONObject(data);
					parseSuccess(tag, jsonObject);
				} else {
					parseFail(tag);
				}

			} catch (Exception e) {
				// Parse errors from the JSON path are reported through httpFail with the same tag.
				httpFail(tag, new HttpException(e), e.toString());
			}
		}

	}

	// Only the bbs post has a reaction: a dialog with request code 42, whose positive button is
	// handled in onPositiveButtonClicked.
	@Override
	protected void parseSuccess(String tag, JSONObject jsonObject)
			throws JSONException, DbException {

		if (tag.equals("tag_resource_mark")) {

		} else if (tag.equals("tag_post_to_bbs")) {
			FragmentManager manager = getSupportFragmentManager();
			SimpleDialogFragment
					.createBuilder(this, manager, this)
					.setTitle(R.string.share_success)
					.setMessage(R.string.share_success_tip)
					.setPositiveButtonText(R.string.share_success_gosee)
					.setRequestCode(42)
					.setNegativeButtonText(R.string.share_success_iknow)
					.setTag("custom-tag").show();
		}
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Request code 42 is the one set by the post-success dialog; its positive button opens the
		// square screen.
		if (requestCode == 42) {
			MobclickAgent.onEvent(this, "bbsClick");
			Intent i = new Intent(this, STGVActivity.class);
			startActivity(i);
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
	}

	// Shows the "new" plus icon when the stored digest "lastupdate" differs from "lastuse". Both
	// default to "", so before any digest is stored they match and the plain icon is shown.
	private void updateIconTianjia() {
		if (plusBtn != null) { // plusBtn is set once the template list is built
			SharedPreferences settings = getSharedPreferences("resourceMark",
					Context.MODE_PRIVATE);
			String lastupdate = settings.getString("lastupdate", "");
			String lastuse = settings.getString("lastuse", "");

			String imgname;
			try {
				if (lastupdate == null || lastuse == null) {
					imgname = "default_tianjia_new.png";
				} else {
					if (lastuse.equals(lastupdate)) {
						imgname = "default_tianjia.png";
					} else {
						imgname = "default_tianjia_new.png";
					}
				}
				InputStream istr = getAssets().open(imgname);
				Drawable drawable = Drawable.createFromStream(istr, null);
				plusBtn.setImageDrawable(drawable);
				istr.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void parseFail(String tag) {
		if (tag.equals("tag_resource_mark")) {

		} else if (tag.equals("tag_post_to_bbs")) {
			Toast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void httpFail(String tag, HttpException exception, String e) {
		if (tag.equals("tag_resource_mark")) {

		} else if (tag.equals("tag_post_to_bbs")) {
			Toast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 点击 ,显示布局
	 */
	public void loadShareView(final View shotView) {

		// 获取布局对象
		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.dialog_custom, null);

		// 创建Dialog并设置样式主题
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		// The dialog is shown before the content view is set on its window.
		dialog.show();

		// 获取Dialog布局
		Window window = dialog.getWindow();
		window.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);

		// 点击事件
		TextView qqTextView = (TextView) layout.findViewById(R.id.qq_textview);
		TextView qqZoneTextView = (TextView) layout
				.findViewById(R.id.qqzone_textview);
		TextView wichatTextView = (TextView) layout
				.findViewById(R.id.wichat_textview);
		TextView circleTextView = (TextView) layout
				.findViewById(R.id.circle_textview);
		TextView saveTextView = (TextView) layout.findViewById(R.id.save_text);
		TextView postTextView = (TextView) layout.findViewById(R.id.post_text);

		ImageView qqImage = (ImageView) layout.findViewById(R.id.qq_image);
		ImageView qqZoneImage = (ImageView) layout
				.findViewById(R.id.qqzone_image);
		ImageView wichatImage = (ImageView) layout
				.findViewById(R.id.wichat_image);
		ImageView circleImage = (ImageView) layout
				.findViewById(R.id.circle_image);
		ImageView saveImage = (ImageView) layout.findViewById(R.id.save_image);
		ImageView postImage = (ImageView) layout.findViewById(R.id.post_image);

		qqImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(dialog, "qq", shotView);
			}
		});
		qqTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(dialog, "qq", shotView);
			}
		});

		qqZoneImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(dialog, "qqzone", shotView);
			}
		});
		qqZoneTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(dialog, "qqzone", shotView);
			}
		});

		wichatImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(dialog, "wichat", shotView);
			}
		});
		wichatTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(dialog, "wichat", shotView);
			}
		});

		circleImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(dialog, "circle", shotView);
			}
		});
		circleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(dialog, "circle", shotView);
			}
		});

		saveImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(dialog, "save", shotView);
			}
		});
		saveTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(dialog, "save", shotView);
			}
		});

		postImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(dialog, "post", shotView);
			}
		});
		postTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(dialog, "post", shotView);
			}
		});
	}

	private void loadTitleManager() {
		// The title bar's forward button is publish and its backward button the square;
		// rightBtnClicked and leftBtnClicked handle them.
		titleManager.setTitle("");
		titleManager.showForwardView(R.drawable.main_publish, true);
		titleManager.showBackwardView(R.drawable.main_square, true);
	}

	// Starts the guide screen and returns true when the stored "lastopen" in "guidemark" differs
	// from the current version name; an empty store therefore shows it on first run.
	private boolean loadGuideIfNeeded() {
		String versionThis = Util.getVersionName(this);
		Context baseContext = this.getBaseContext();
		SharedPreferences settings = baseContext.getSharedPreferences(
				"guidemark", Context.MODE_PRIVATE);
		String lastopen = settings.getString("lastopen", "");

		if (!versionThis.equals(lastopen)) {
			Intent it = new Intent(MainActivity.this,
					YahooGuideMainActivity.class);
			startActivity(it);
			return true;
		} else {
			return false;
		}
	}

	// One shared listener type handles the segment tabs, the size buttons and the background
	// views.
	private void loadBtnListener() {
		findViewById(R.id.mainLinearLayout).setOnClickListener(
				new OnListener());
		findViewById(R.id.imageButtonTemplate)
				.setOnClickListener(new OnListener());
		findViewById(R.id.imageButtonFont).setOnClickListener(
				new OnListener());
		findViewById(R.id.imageButtonFontSize).setOnClickListener(
				new OnListener());
		findViewById(R.id.reduceimageButton).setOnClickListener(
				new OnListener());
		findViewById(R.id.plusimageButton).setOnClickListener(
				new OnListener());
		findViewById(R.id.invisableBtnLeft)
				.setOnClickListener(new OnListener());
		findViewById(R.id.invisableBtnRight).setOnClickListener(
				new OnListener());
	}

	// Switches the bottom segment and redraws its tabs and panels.
	private void itemClicked(int index) {
		currentIndex = index;
		updateSegmentScrollView();
	}

	// Shows exactly one of the template strip, font strip and size bar for segments 0, 1 and 2 and
	// highlights the matching tab.
	private void updateSegmentScrollView() {
		ImageButton templateImageBtn = (ImageButton) findViewById(R.id.imageButtonTemplate);
		ImageButton fontImageBtn = (ImageButton) findViewById(R.id.imageButtonFont);
		ImageButton fontSizeImageBtn = (ImageButton) findViewById(R.id.imageButtonFontSize);
		HorizontalScrollView scrollViewTemplate = (HorizontalScrollView) findViewById(R.id.scrollViewTemplate);
		HorizontalScrollView scrollViewFont = (HorizontalScrollView) findViewById(R.id.scrollViewFont);
		LinearLayout fontSizeLayout = (LinearLayout) findViewById(R.id.scrollViewFontSize);

		if (currentIndex == 0) {
			templateImageBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.main_segment_template_hlx));
			fontImageBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.main_segment_font));
			fontSizeImageBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.main_segment_font_size));
			scrollViewTemplate.setVisibility(View.VISIBLE);
			scrollViewFont.setVisibility(View.GONE);
			fontSizeLayout.setVisibility(View.GONE);

		} else if (currentIndex == 1) {
			templateImageBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.main_segment_template));
			fontImageBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.main_segment_font_hl));
			fontSizeImageBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.main_segment_font_size));
			scrollViewTemplate.setVisibility(View.GONE);
			scrollViewFont.setVisibility(View.VISIBLE);
			fontSizeLayout.setVisibility(View.GONE);

		} else if (currentIndex == 2) {
			templateImageBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.main_segment_template));
			fontImageBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.main_segment_font));
			fontSizeImageBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.main_segment_font_size_hl));
			scrollViewTemplate.setVisibility(View.GONE);
			scrollViewFont.setVisibility(View.GONE);
			fontSizeLayout.setVisibility(View.VISIBLE);
		}
	}

	// Captures the given view as a bitmap after closing the dialog, then routes it by platform
	// string. Matching uses ==, which works because every caller passes a string literal and
	// literals are interned; a built string would match no branch.
	private void shareTo(Dialog dialog, String platform, View shotView) {
		/**
		 * 截图
		 * */
		dialog.dismiss();

		Bitmap bmp = Util.takeScreenShot(this, shotView);
		if (platform == "wichat") // wichat
		{
			MobclickAgent.onEvent(this, "wichatClick");

			/**
			 * shareto wechat
			 * */
			SHARE_MEDIA sharePlatform = SHARE_MEDIA.WEIXIN;
			WeiXinShareContent shareContent = new WeiXinShareContent();
			shareContent.setShareImage(new UMImage(this, bmp));
			MainActivity.mController.setShareMedia(shareContent);
			MainActivity.mController.directShare(this, sharePlatform,
					mShareListener);

		} else if (platform == "circle") // shareto circle
		{
			MobclickAgent.onEvent(this, "circleClick");

			/**
			 * shareto wechat circle
			 * */
			SHARE_MEDIA sharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
			CircleShareContent shareContent = new CircleShareContent();
			shareContent.setShareImage(new UMImage(this, bmp));
			MainActivity.mController.setShareMedia(shareContent);
			MainActivity.mController.directShare(this, sharePlatform,
					mShareListener);

		} else if (platform == "qq") // shareto qq
		{
			MobclickAgent.onEvent(this, "qqClick");

			/**
			 * shareto qq
			 * */
			SHARE_MEDIA sharePlatform = SHARE_MEDIA.QQ;
			QQShareContent shareContent = new QQShareContent();
			shareContent.setShareImage(new UMImage(this, bmp));
			MainActivity.mController.setShareMedia(shareContent);
			MainActivity.mController.directShare(this, sharePlatform,
					mShareListener);

		} else if (platform == "qqzone") // shareto sina weibo
		{
			MobclickAgent.onEvent(this, "weiboClick");

			/**
			 * shareto sina weibo
			 * */
			SHARE_MEDIA sharePlatform = SHARE_MEDIA.SINA;
			SinaShareContent shareContent = new SinaShareContent();
			shareContent.setShareImage(new UMImage(this, bmp));
			MainActivity.mController.setShareMedia(shareContent);
			MainActivity.mController.directShare(this, sharePlatform,
					mShareListener);

		} else if (platform == "post") // post
		{
			MobclickAgent.onEvent(this, "pushClick");

			// Posting needs a logged-in user; otherwise the login screen opens and the picture is
			// not kept.
			if (CUser.getInstance().isLogIn()) {
				postToBbs(bmp);
			} else {
				Intent it = new Intent(this, LoginActivity.class);
				startActivity(it);
			}
		} else if (platform == "save") // shareto save
		{
			MobclickAgent.onEvent(this, "saveClick");
			Util.saveImageToGallery(bmp);
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		}
	}

	// Sends the screenshot with author, text view size and template names as a multipart POST to
	// the square endpoint; the reply is handled under "tag_post_to_bbs".
	private void postToBbs(Bitmap bmp) {

		// author, width, height, imagename, foldername
		// multipart key: photo
		TextView myTextView = getMyEdit(currentTemplateIndex);
		// currentTemplateIndex matches the data index because the plus entry was removed from
		// templateDataArray.
		CTemplateItem item = templateDataArray.get(currentTemplateIndex);

		Map<String, String> query = new HashMap<String, String>();
		query.put("author", CUser.getInstance().un);
		query.put("width", String.valueOf(myTextView.getWidth()));
		query.put("height", String.valueOf(myTextView.getHeight()));
		query.put("imagename", item.bigimage);
		query.put("foldername", item.foldname == null ? "" : item.foldname);

		MultipartEntity entity = new MultipartEntity();
		for (Map.Entry<String, String> entry : query.entrySet()) {
			try {
				entity.addPart(entry.getKey(), new StringBody(entry.getValue(),
						Charset.forName("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// add photo
		try {
			// bitmap to bytearray
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The bitmap is encoded as JPEG at full quality.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] data = baos.toByteArray();
			baos.close();

			// add
			ByteArrayBody bab = new ByteArrayBody(data, "photo.png");
			entity.addPart("photo", bab);

			RequestParams params = new RequestParams();
			params.setBodyEntity(entity);
			String squareUrl = JJConst.getInstance().getBaseUrl()
					+ "api/square";
			super.simpleWebServiceJson("tag_post_to_bbs",
					HttpRequest.HttpMethod.POST, squareUrl, params);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Opens the square screen from the title bar.
	@Override
	public void leftBtnClicked() {
		MobclickAgent.onEvent(this, "bbsClick");
		Intent i = new Intent(this, STGVActivity.class);
		startActivity(i);
	}

	// Treats the keyboard as shown when the view's bottom lies more than 128 dp below the visible
	// frame. Example: at density 3 the threshold is 384 px.
	private boolean isKeyboardShown(View rootView) {
		/* 128dp = 32dp * 4, minimum button height 32dp and generic 4 rows soft
		 * keyboard */
		final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 128;

		final Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);
		final DisplayMetrics dm = rootView.getResources().getDisplayMetrics();

		/* heightDiff = rootView height - status bar height (r.top) - visible
		 * frame height (r.bottom - r.top) */
		int heightDiff = rootView.getBottom() - r.bottom;
		/* Threshold size: dp to pixels, multiply with display density */
		return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;
	}

	@Override
	public void rightBtnClicked() {

		MobclickAgent.onEvent(this, "shareClick");
		TextView myTextView = getMyEdit(currentTemplateIndex);
		myTextView.clearFocus();
		if (isKeyboardShown(myTextView.getRootView())) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(myTextView.getWindowToken(), 0);

		} else {
			loadShareView(myTextView);
		}

	}

	/**
	 * 定制SnsPostListener监听,监听底部平台
	 * */
	SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
			if (stCode == 200) {
				Toast.makeText(MainActivity.this, "分享成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(MainActivity.this,
						"分享失败 : error code : " + stCode, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	// Passes the result to the social SDK's handler for that code, when one exists, before the
	// normal handling.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = MainActivity.mController.getConfig()
				.getSsoHandler(resultCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Touch监听器
	 * */
	private class OnListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			// Tabs select segments 0, 1 and 2; the size buttons step the seek bar; every other
			// registered view clears focus and hides the keyboard.
			if (v.getId() == R.id.imageButtonTemplate) {
				MobclickAgent.onEvent(MainActivity.this, "templateClick");
				itemClicked(0);
			} else if (v.getId() == R.id.imageButtonFont) {
				MobclickAgent.onEvent(MainActivity.this, "fontClick");
				itemClicked(1);
			} else if (v.getId() == R.id.imageButtonFontSize) {
				MobclickAgent.onEvent(MainActivity.this, "fontSizeClick");
				itemClicked(2);
			} else if (v.getId() == R.id.reduceimageButton) {
				MobclickAgent.onEvent(MainActivity.this, "minusClick");
				SeekBar seekbar = (SeekBar) findViewById(R.id.seekBar);
				TextView myTextView = getMyEdit(currentTemplateIndex);

				// Example: with step 10, progress 5 becomes max(0, -5) = 0; the plus branch clamps
				// in the same way at the seek bar maximum.
				seekbar.setProgress(Math.max(0, seekbar.getProgress()
						- JJConst.getInstance().plusMinusBtnStep));
				myTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						seekbar.getProgress());
				currentFontSize = seekbar.getProgress();
				updateFontSize(currentTemplateIndex, null, null);

			} else if (v.getId() == R.id.plusimageButton) {
				MobclickAgent.onEvent(MainActivity.this, "plusClick");
				SeekBar seekbar = (SeekBar) findViewById(R.id.seekBar);
				TextView myTextView = getMyEdit(currentTemplateIndex);

				seekbar.setProgress(Math.min(seekbar.getMax(), seekbar
						.getProgress()
						+ JJConst.getInstance().plusMinusBtnStep));
				myTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						seekbar.getProgress());
				currentFontSize = seekbar.getProgress();
				updateFontSize(currentTemplateIndex, null, null);

			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				TextView text = getMyEdit(currentTemplateIndex);
				text.clearFocus();
				imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
			}
		}
	}

	// Downloads the font to its local path and reports each stage as a "downloadFont" broadcast
	// carrying the font index, so the matching cell is updated in onReceiveBroadCast.
	public void downloadFont(final Integer index) {
		HttpUtils http = new HttpUtils();
		CFont font = fontDataArray.get(index);
		String downlaodUrl = Util.getFontUrl(font);
		String outputFilePath = Util.getFontDownloadPath(font);

		http.download(downlaodUrl, outputFilePath, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						Intent intent = new Intent();
						intent.setAction("downloadFont");
						intent.putExtra("event", "downloadbegin");
						intent.putExtra("index", index);
						BaseApplication.getBroadcastManager().sendBroadcast(
								intent);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Intent intent = new Intent();
						// Progress as a whole percent: 250000 of 1000000 bytes gives 25.
						int value = (int) ((((double) current / (double) total)) * 100);
						intent.setAction("downloadFont");
						intent.putExtra("event", "downloadprocessing");
						intent.putExtra("index", index);
						intent.putExtra("value", value);
						BaseApplication.getBroadcastManager().sendBroadcast(
								intent);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Intent intent = new Intent();
						intent.setAction("downloadFont");
						intent.putExtra("event", "downloadsuccess");
						intent.putExtra("index", index);
						BaseApplication.getBroadcastManager().sendBroadcast(
								intent);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Intent intent = new Intent();
						intent.setAction("downloadFont");
						intent.putExtra("event", "downloadfail");
						intent.putExtra("index", index);
						BaseApplication.getBroadcastManager().sendBroadcast(
								intent);
					}
				});
	}

	/**
	 * BroadcastReceiver
	 * */
	public class LocalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// "refreshMainList" rebuilds the template strip and sets a new adapter so the pages
			// match the new list; "shakingGuide" schedules the update check and the guide overlay;
			// anything else is a font download event.
			if (intent.getAction().equals("refreshMainList")) {
				loadAndUpdateTemplate();
				mJazzy.setAdapter(new MainAdapter());
			} else if (intent.getAction().equals("shakingGuide")) {
				checkVersionLater();
				showShakingGuide();
			} else {
				String event = intent.getStringExtra("event");
				// The index falls back to 0 when the extra is missing.
				Integer index = intent.getIntExtra("index", 0);
				Integer value = intent.getIntExtra("value", 0);
				onReceiveBroadCast(event, index, value);
			}
		}
	}

	// Updates the font cell at index from download events; on failure the download button is
	// enabled and shown again and the progress bar stays visible.
	public void onReceiveBroadCast(String event, Integer index, Integer value) {
		if (event.equals("downloadbegin")) {
			fontDownloadBtnArray.get(index).setVisibility(View.GONE);
			fontFillBarArray.get(index).setVisibility(View.VISIBLE);
			fontFillBarArray.get(index).setProgress(0);
		} else if (event.equals("downloadsuccess")) {
			fontBtnImageArray.get(index).setEnabled(true);

			fontDownloadBtnArray.get(index).setVisibility(View.GONE);
			fontFillBarArray.get(index).setVisibility(View.GONE);
		} else if (event.equals("downloadfail")) {
			fontDownloadBtnArray.get(index).setEnabled(true);
			fontDownloadBtnArray.get(index).setVisibility(View.VISIBLE);
			fontFillBarArray.get(index).setVisibility(View.VISIBLE);
		} else if (event.equals("downloadprocessing")) {
			// Converts the percent back to a fraction: 25 becomes 0.25 for the fill bar.
			float progressF = (float) value / 100.0f;
			fontFillBarArray.get(index).setProgress(progressF);
		}
	}

	// Keeps all pages showing the same text by copying edits from one page into the others.
	public class MyTextWatcher implements TextWatcher {
		private EditText mEditText;

		public MyTextWatcher(EditText editText) {
			mEditText = editText;
		}

		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only the focused field spreads its text; the other fields also fire this watcher
			// when their text is set, but they are not focused, so the copy does not loop.
			if (MainActivity.this.getCurrentFocus() == mEditText) {
				currentText = s.toString();
				int childCount = mJazzy.getChildCount();
				if (childCount > 0) {
					for (int i = 0; i < childCount; i++) {
						FrameLayout frameLayout = (FrameLayout) mJazzy
								.getChildAt(i);
						EditText myTextView = (EditText) frameLayout
								.findViewWithTag("myedit");

						if (myTextView != mEditText) {
							myTextView.setText(s);
						}
					}
				}
			}
		}
	}

	/**
	 * 滑动监听器
	 */
	class MyOnProgressChanged implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Stores the new size and pushes it to every page; updateFontSize sets the same progress
		 * again, which does not change the value.
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			TextView myTextView = getMyEdit(currentTemplateIndex);
			myTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);

			// position
			currentFontSize = seekBar.getProgress();
			updateFontSize(currentTemplateIndex, null, null);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	private class MainAdapter extends PagerAdapter {
		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			FrameLayout.LayoutParams textLayout = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);

			ImageView imageview = new ImageView(MainActivity.this);
			imageview.setTag("myimageview");

			EditText text = new EditText(MainActivity.this);
			text.setEms(10);
			text.setTag("myedit");
			text.setGravity(Gravity.CENTER);
			text.setHint(R.string.main_say_sth);
			text.setBackgroundColor(Color.TRANSPARENT);
			text.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			text.addTextChangedListener(new MyTextWatcher(text));
			text.setLayoutParams(textLayout);
			text.setText(currentText);
			if (typeFace != null) {
				text.setTypeface(typeFace);
			}

			FrameLayout frameLayout = new FrameLayout(MainActivity.this);
			frameLayout.setFocusable(true);
			frameLayout.setFocusableInTouchMode(true);
			frameLayout.addView(imageview);
			frameLayout.addView(text);

			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			frameLayout.setLayoutParams(lparam);

			container.addView(frameLayout, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

			// Registering the page by position is what lets getMyEdit, getMyImageView and
			// getMyEditFrameLayout find it later.
			mJazzy.setObjectForPosition(frameLayout, position);
			CTemplateItem item = templateDataArray.get(position);

			// The page's own views are passed in because the pager lookup is only used for pages
			// already registered.
			updateMyEdit(item, position, imageview, text, frameLayout, true);
			updateFontSize(position, text, frameLayout);
			return frameLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			// Removes the view registered for the position rather than the passed object.
			container.removeView(mJazzy.findViewFromObject(position));
		}

		@Override
		public int getCount() {
			// One page per template, the plus entry excluded.
			return templateDataArray.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// The transition library may wrap a page in an OutlineContainer; then the page is its
			// first child.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}
	}

	// Syncs the template strip only with pages the user swiped to.
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private boolean userScrollChange;
		private int previousState;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(final int state) {

			// A drag followed by settling marks a user swipe; settling back to idle ends it.
			// onPageSelected fires in between, so pager moves from setCurrentItem are ignored.
			if (previousState == ViewPager.SCROLL_STATE_DRAGGING
					&& state == ViewPager.SCROLL_STATE_SETTLING) {
				userScrollChange = true;
			} else if (previousState == ViewPager.SCROLL_STATE_SETTLING
					&& state == ViewPager.SCROLL_STATE_IDLE) {
				userScrollChange = false;
			}
			previousState = state;
		}

		@Override
		public void onPageSelected(final int position) {

			if (userScrollChange) {
				// The strip update waits 300 ms, with the position captured at selection time.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						templateBtnClicked(position, ClickType.E_BYSCROLL);
					}
				}, 300);
			}
		}
	}

	// Registers QQ, QZone, WeChat and WeChat circle with the social controller, then sets its
	// default share text and picture, which shareTo replaces with the screenshot.
	private void initSocialSDK() {
		/**
		 * QQ平台添加
		 * */
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.addToSocialSDK();

		/**
		 * QZone平台添加
		 * */
		String qzoneId = "YOUR_QQ_APP_ID";
		String qzoneKey = "YOUR_QQ_APP_KEY";
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, qzoneId,
				qzoneKey);
		qZoneSsoHandler.addToSocialSDK();

		/**
		 * wichat 平台添加
		 * */
		String wichatId = "YOUR_WECHAT_APP_ID";
		String wichatKey = "YOUR_WECHAT_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(this, wichatId, wichatKey);
		wxHandler.addToSocialSDK();

		/**
		 * wichat circle 平台添加
		 * */
		UMWXHandler wxCircleHandler = new UMWXHandler(this, wichatId,
				wichatKey);
		// The second WeChat handler posts to the circle.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		mController.setShareContent("图咖"); // 分享内容
		mController.setShareMedia(new UMImage(this,
				R.drawable.umeng_socialize_qq_on)); // 分享图片
	}

	// Shows the shake guide after 5 seconds.
	private void showShakingGuide() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				showShakingGuideNow();
			}
		}, 5 * 1000);
	}

	// Runs the update check after 10 seconds; used after the guide screen, since onCreate skips it
	// then.
	private void checkVersionLater() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				checkVersion();
			}
		}, 10 * 1000);
	}

	// Covers the window with the shake guide image; a tap hides it, and a missing asset skips the
	// guide.
	private void showShakingGuideNow() {
		final ImageButton btn;
		Drawable drawable;

		try {
			String imgname = "shake_guide.png";
			InputStream istr = getAssets().open(imgname);
			drawable = Drawable.createFromStream(istr, null);
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// create show
		btn = new ImageButton(this);
		btn.setAdjustViewBounds(true);
		btn.setPadding(0, 0, 0, 0);
		btn.setImageDrawable(drawable);
		btn.setScaleType(ImageView.ScaleType.FIT_XY);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn.setVisibility(View.GONE);
			}
		});

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		btn.setScaleType(ImageView.ScaleType.FIT_XY);
		getWindow().addContentView(btn, params);
	}

	// Unlike getMyEdit, these lookups need mJazzy to be set.
	private FrameLayout getMyEditFrameLayout(int index) {
		return (FrameLayout) mJazzy.findViewFromObject(index);
	}

	// Returns null before the pager exists or before the page at index is built; the shake handler
	// relies on this.
	private EditText getMyEdit(int index) {
		FrameLayout layout = mJazzy == null ? null : (FrameLayout) mJazzy.findViewFromObject(index);
		return layout == null ? null : (EditText) layout
				.findViewWithTag("myedit");
	}

	private ImageView getMyImageView(int index) {
		FrameLayout layout = (FrameLayout) mJazzy.findViewFromObject(index);
		return layout == null ? null : (ImageView) layout
				.findViewWithTag("myimageview");
	}

}
