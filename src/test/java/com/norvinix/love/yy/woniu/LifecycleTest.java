/*
 * Checks what the activity does across its life: analytics calls on resume and pause, ad setup and
 * teardown, silence while the window lacks focus, and keeping only the highest score in
 * preferences.
 */
package com.norvinix.love.yy.woniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;

import com.flyfish.admanager.AdManager;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Test
	public void resumeAndPauseReportToAnalyticsAndDestroyEndsTheAds() {
		// Static calls on MobclickAgent are recorded only while the try block is open, so the game
		// is started and stopped inside it.
		try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class)) {
			Game game = Game.loaded();
			agent.verify(() -> MobclickAgent.onResume(game.activity));
			assertEquals("YOUR_AD_APP_ID", AdManager.getInstance().getAppId());
			game.stop();
			agent.verify(() -> MobclickAgent.onPause(game.activity));
			// After destroy the test expects getInstance to give a fresh manager whose app id is
			// null.
			assertNull("a new ad manager after destroy", AdManager.getInstance().getAppId());
		}
	}

	@Test
	public void withoutWindowFocusTheGameIsSilent() {
		Game game = Game.loaded();
		DropsView view = game.play(9);
		ShadowSoundPool sounds = shadowOf(DropsView.gameSounds);
		int grid = Game.field(view, "gridWidth"), startY = Game.field(view, "startY");
		game.activity.onWindowFocusChanged(false);
		// Row 1, column 4 holds 3 at level 9; the tap still raises it to 4 without focus, but no
		// sound plays.
		game.touch(view, MotionEvent.ACTION_DOWN, 4 * grid + grid / 2, startY + grid + grid / 2);
		assertEquals(4, Game.<int[][]>field(view, "currentMap")[1][4]);
		assertFalse(sounds.wasResourcePlayed(R.raw.inwater));
		game.activity.onWindowFocusChanged(true);
		game.touch(view, MotionEvent.ACTION_DOWN, 5 * grid + grid / 2, startY + 2 * grid + grid / 2);
		assertTrue(sounds.wasResourcePlayed(R.raw.inwater));
		game.stop();
	}

	@Test
	public void theBestScoreIsKept() {
		Game game = new Game();
		game.activity.setHighScore(500);
		// A lower score leaves 500 stored; 800 later replaces it.
		game.activity.setHighScore(300);
		assertEquals(500, game.activity.getSharedPreferences(DropsActivity.PREFS_NAME, Context.MODE_PRIVATE)
				.getInt(DropsActivity.SCORE, 0));
		game.activity.setHighScore(800);
		assertEquals(800, game.activity.getSharedPreferences(DropsActivity.PREFS_NAME, Context.MODE_PRIVATE)
				.getInt(DropsActivity.SCORE, 0));
		game.stop();
	}
}
