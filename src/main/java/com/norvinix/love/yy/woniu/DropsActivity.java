/*
 * Hosts the game's screens in one activity: a loading view first, then a list of level pages, one
 * page's level grid, and the game view. currentView records which screen is shown, so the back key
 * can step from game to levels to pages to an exit dialog. Progress lives in private preferences:
 * the unlocked level under LEVEL, each level's score under LEVEL plus its number, and a best score
 * under SCORE. The database's map count decides how many pages exist, and the lifecycle methods
 * forward to the analytics and ad libraries.
 */
package com.norvinix.love.yy.woniu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.flyfish.admanager.AdManager;
import com.flyfish.admanager.InterstitialAd;
import com.norvinix.love.yy.woniu.sql.MyDbHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropsActivity extends Activity implements KeyEvent.Callback {

	public static final String PREFS_NAME = "PREFS";
	public static final String SCORE = "SCORE";
	public static final String LEVEL = "LEVEL";
	public static final String DROPS = "DROPS";

	/**
	 * Levels per page: page p holds levels p*30+1 to p*30+30.
	 */
	public static final int PAGE_LEVEL = 30;
	private DropsView dropsView = null;
	private Dialog dialog = null;
	private SharedPreferences gamePrefs;
	/**
	 * Set by each set*View method after the content is swapped; onKeyDown branches on it.
	 */
	public CURRENTVIEW currentView = CURRENTVIEW.LOAD_VIEW;
	private ListView levelList;
	private SimpleAdapter adapter;
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private MyDbHandler dbHandler;
	private DropsActivity context;

	public enum CURRENTVIEW {
		LOAD_VIEW, LEVEL_BAG_VIEW, LEVEL_VIEW, GAME_VIEW
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.gamePrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		context = this;
		// Window features must be requested before any setContentView call, so this step comes
		// before the loading view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/**
		 * use Umeng update
		 */
		UmengUpdateAgent.update(this);

		AdManager.getInstance().init(this, "YOUR_AD_APP_ID");
		dbHandler = new MyDbHandler(this);
		setContentView(new LodingView(this));

	
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdManager.destroy();
	}



	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 载入关卡分页列表界面
	 * */
	public void setLevelListView() {
		setContentView(R.layout.level_bag);
		currentView = CURRENTVIEW.LEVEL_BAG_VIEW;
		levelList = findViewById(R.id.levelBagList);
		// The rows are rebuilt from current progress each time, so returning here shows newly
		// unlocked pages.
		listData = getListData();
		adapter = new SimpleAdapter(this, listData, R.layout.list_item,
				new String[] { "img", "text" }, new int[] { R.id.stateImg,
						R.id.levelInfo });
		levelList.setAdapter(adapter);
		levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A page opens only when its first level is unlocked; e.g. unlocked level 31 opens
				// page 1 but not page 2.
				if (position * PAGE_LEVEL + 1 <= getLevel()) {
					setLevelView(position);
				}
			}
		});
	}



	/**
	 * 载入游戏界面
	 * */
	public void setGameView(int level) {
		// The game view is wrapped full-screen in a RelativeLayout, and the interstitial is shown
		// before the content is swapped.
		dropsView = new DropsView(context, level);
		RelativeLayout tempLayout = new RelativeLayout(this);
		LayoutParams rlParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LayoutParams lineParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tempLayout.setLayoutParams(rlParams);
		tempLayout.addView(dropsView, lineParams);
		InterstitialAd.show(this);
		setContentView(tempLayout);
		currentView = CURRENTVIEW.GAME_VIEW;
	}

	/**
	 * 载入关卡选择界面
	 * */
	private void setLevelView(int page) {
		int[] levelScores = new int[PAGE_LEVEL];
		for (int i = 0; i < PAGE_LEVEL; i++) {

			// Page 1 reads keys LEVEL31 to LEVEL60; levels never scored read 0.
			levelScores[i] = readLevelScore(page * PAGE_LEVEL + 1 + i);
		}

		setContentView(new LevelView(context, levelScores, getLevel(), page));
		currentView = CURRENTVIEW.LEVEL_VIEW;
	}



	/**
	 * 获取过关信息，关卡分页数据
	 */
	private List<Map<String, Object>> getListData() {

		int level = getLevel();
		int mapCount = dbHandler.getMapCount();

		Log.i("mapCount", mapCount + "");

		// Integer division keeps only whole pages, so 95 maps give 3 pages.
		int pageCount = mapCount / PAGE_LEVEL;
		String levelInfo = getResources().getString(R.string.level);

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < pageCount; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			if (i * PAGE_LEVEL + 1 > level) {
				map.put("img", R.drawable.lock);
				map.put("text", levelInfo + " " + (i * PAGE_LEVEL + 1) + "-"
						+ (i * PAGE_LEVEL + PAGE_LEVEL));
			} else {
				String firstLevelText;
				int firstLevel = i * PAGE_LEVEL + 1;
				// Only the first page's start is zero-padded, giving labels like 01-30 and 31-60
				// after the level string.
				if (firstLevel == 1) {
					firstLevelText = "01";
				} else {
					firstLevelText = firstLevel + "";
				}
				map.put("img", R.drawable.unlock);
				map.put("text", levelInfo + " " + firstLevelText + "-"
						+ (i * PAGE_LEVEL + PAGE_LEVEL));
			}
			data.add(map);
		}

		return data;
	}

	private int readLevelScore(int level) {
		// The preferences are reopened if the field is still null, as in setHighScore and
		// getLevel.
		if (gamePrefs == null) {
			gamePrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		}
		return gamePrefs.getInt(LEVEL + level, 0);
	}

	/**
	 * 最高过关分记录，当分数不低于之前的时候，更新记录
	 */
	public void setHighScore(int score) {
		if (gamePrefs == null) {
			gamePrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		}
		int highScore = gamePrefs.getInt(SCORE, 0);
		// An equal score also rewrites the record, and commit writes it synchronously.
		if (highScore <= score) {
			SharedPreferences.Editor editor = gamePrefs.edit();
			editor.putInt(SCORE, score);
			editor.commit();
		}

	}

	public int getLevel() {
		if (gamePrefs == null) {
			gamePrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		}
		// A fresh install reads 1, so the first level and the first page start unlocked.
		return gamePrefs.getInt(LEVEL, 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentView == CURRENTVIEW.LEVEL_BAG_VIEW) {
				keyBackHandle();
			} else if (currentView == CURRENTVIEW.LEVEL_VIEW) {
				setLevelListView();
			} else if (currentView == CURRENTVIEW.GAME_VIEW) {
				// The page shown is the one holding the unlocked level, not the level just played.
				// Example: unlocked level 45 gives page 1, and level 30 page 0.
				setLevelView((getLevel() - 1) / PAGE_LEVEL);
			} else {
				keyBackHandle();
			}
			// The back key is always consumed here, so the default back behaviour never runs.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	public void keyBackHandle() {
		String quitStr = getResources().getString(R.string.exit);
		String yesStr = getResources().getString(R.string.yes);
		String noStr = getResources().getString(R.string.no);
		// The yes button dismisses through the dialog field and the no button through its callback
		// argument; only yes leads to back().
		dialog = new AlertDialog.Builder(this).setTitle(quitStr)
				.setPositiveButton(yesStr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dif, int posi) {
						dialog.dismiss();
						back();
					}
				}).setNegativeButton(noStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).create();
		dialog.show();
	}

	private void back() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Ends the whole process directly instead of finishing the activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// dropsView is null until a game has been started, so focus changes before then are
		// ignored.
		if (dropsView != null) {
			dropsView.setHasFocus(hasFocus);
		}

	}
}
