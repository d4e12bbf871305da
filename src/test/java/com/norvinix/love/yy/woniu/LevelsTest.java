/*
 * Replays the first stored answer of every level on one game view and checks that it clears the
 * board within the level's drops. The draw thread is stopped so the test drives frames itself,
 * drawing after each tap until nothing moves.
 */
package com.norvinix.love.yy.woniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.norvinix.love.yy.woniu.sql.MyDbHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

	@Test
	public void everyStoredAnswerClearsItsLevelWithinItsDrops() {
		Game game = Game.loaded();
		DropsView view = game.play(1);
		// Its draw thread is stopped, so the frames are drawn here.
		Game.<GameViewThread>field(view, "gameViewDrawThread").setFlag(false);
		// Time for the thread to leave its loop, as a frame or sleep may be in progress when the
		// flag clears.
		SystemClock.sleep(200);
		int startX = Game.field(view, "startX"), startY = Game.field(view, "startY"), grid = Game.field(view, "gridWidth");
		MyDbHandler db = new MyDbHandler(game.activity);
		int count = db.getMapCount();
		assertEquals(60, count);
		for (int level = 1; level <= count; level++) {
			view.setMap(level);
			int drops = db.getMapDataByMapIndex(level).drops;
			// Each answer step is a pair like (2, 4) of single digits, column then row; that tap
			// lands at the centre of column 2, row 4.
			Matcher tap = Pattern.compile("\\((\\d), (\\d)\\)").matcher(db.getMapAnswerByMapIndex(level).get(0));
			int taps = 0;
			while (tap.find()) {
				taps++;
				MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
						startX + Integer.parseInt(tap.group(1)) * grid + grid / 2,
						startY + Integer.parseInt(tap.group(2)) * grid + grid / 2, 0);
				view.dispatchTouchEvent(e);
				// Drawn at least once so the tap's effect starts before isMoving is checked.
				do {
					view.drawView();
				} while (view.isMoving());
			}
			assertTrue("level " + level + " is cleared", view.isNextLevel());
			assertTrue("level " + level + " takes no more taps than its drops", taps <= drops);
		}
		game.stop();
	}
}
