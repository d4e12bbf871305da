/*
 * Plays single levels on the game view and checks its rules through private fields: a tap on a
 * cell with drops adds one and costs one from the supply, a tap on a cell at 4 bursts it and feeds
 * its neighbours, splashes reach the walls, and scoring, replay, next level, retry and the answer
 * dialog follow. Taps go through touch handling at cell centres, and settle draws frames until the
 * board is still.
 */
package com.norvinix.love.yy.woniu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.TextView;

import com.norvinix.love.yy.woniu.sql.MyDbHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	private Game game;
	private DropsView view;

	@After
	public void stop() {
		game.stop();
	}

	private void open(int level) {
		game = Game.loaded();
		view = game.play(level);
	}

	private int[][] map() {
		// The map is indexed [row][column], so map()[1][4] is column 4, row 1.
		return Game.field(view, "currentMap");
	}

	private int drops() {
		return Game.field(view, "drops");
	}

	private void tapCell(int col, int row) {
		int grid = Game.field(view, "gridWidth");
		game.touch(view, MotionEvent.ACTION_DOWN, (int) Game.field(view, "startX") + col * grid + grid / 2,
				(int) Game.field(view, "startY") + row * grid + grid / 2);
	}

	private void tapRect(String name) {
		Rect r = Game.field(view, name);
		game.touch(view, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
	}

	/** Frames until nothing has moved at two frames running. */
	private void settle() {
		// still counts frames in a row with nothing moving and drops to 0 on any motion: moving,
		// still, moving, still, still ends after five frames.
		for (int still = 0; still < 2; still = view.isMoving() ? 0 : still + 1) {
			game.frames(view, 1);
		}
	}

	private int score() {
		return (int) Game.field(view, "score") + (int) Game.field(view, "dropScore");
	}

	private static int[][] stored(DropsActivity activity, int level) {
		return new MyDbHandler(activity).getMapDataByMapIndex(level).map;
	}

	@Test
	public void tapsAddDropsAndOnlyCellsWithDropsTakeThem() {
		open(9);
		int[][] start = stored(game.activity, 9);
		assertEquals(3, map()[1][4]);
		assertEquals(3, drops());
		tapCell(4, 1);
		assertEquals(4, map()[1][4]);
		assertEquals(2, drops());
		tapCell(0, 0);
		int grid = Game.field(view, "gridWidth");
		// x = 2 and row 6 lie off the six-row board.
		game.touch(view, MotionEvent.ACTION_DOWN, 2, (int) Game.field(view, "startY") + 6 * grid + 2);
		assertEquals("taps on an empty cell or off the board do nothing", 2, drops());
		// The expected board is the stored one with only the tapped cell raised.
		start[1][4] = 4;
		assertArrayEquals(start, map());

		tapRect("soundControlRect");
		assertFalse(Game.<Boolean>field(view, "isSoundOn"));
		tapRect("soundControlRect");
		assertTrue(Game.<Boolean>field(view, "isSoundOn"));
	}

	@Test
	public void aBurstFeedsItsNeighboursInAChainAndSplashesOnTheWalls() {
		open(2);
		tapCell(5, 0);
		assertEquals(0, map()[0][5]);
		tapCell(1, 1);
		// The first burst is still moving, so this tap leaves the cell at 4 and plays the no_touch
		// sound instead.
		assertEquals("taps are refused while anything moves", 4, map()[1][1]);
		assertEquals(1, drops());
		assertTrue(shadowOf(DropsView.gameSounds).wasResourcePlayed(R.raw.no_touch));
		List<?> splashes = Game.field(view, "hitWallList");
		game.await("a splash on the wall", () -> !splashes.isEmpty());
		settle();
		assertArrayEquals(new int[6][6], map());
		// Four bursts at 100 each, plus 1000 for the one drop left.
		assertEquals("four bursts in the chain, one drop left", 4 * 100 + 1000, score());
	}

	@Test
	public void aLongChainEarnsTheBonus() {
		open(1);
		for (int[] row : map()) {
			Arrays.fill(row, 4);
		}
		tapCell(0, 0);
		settle();
		// All 36 cells burst: 3600, plus a 5000 bonus for the long chain and 1000 for the drop
		// left.
		assertEquals(36 * 100 + 5000 + 1000, score());
	}

	@Test
	public void aSplashOnTheRightWallSitsAtTheMiddleOfItsDrop() {
		open(1);
		tapCell(2, 2);
		List<HitWallDrop> splashes = Game.field(view, "hitWallList");
		int grid = Game.field(view, "gridWidth"), startY = Game.field(view, "startY");
		game.await("the right splash", () -> {
			// A snapshot, as the draw thread changes the list while this runs.
			for (HitWallDrop s : splashes.toArray(new HitWallDrop[0])) {
				if (s != null && Game.field(s, "dir") == Direction.RIGHT) {
					// The splash's y is the centre of row 2: startY + 2 * grid + grid / 2.
					assertEquals(startY + 2 * grid + grid / 2, (int) Game.field(s, "localY"));
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void aClearedBoardOffersReplayAndNext() {
		open(1);
		tapCell(2, 2);
		settle();
		assertTrue(Game.<Boolean>field(view, "isNextLevel"));
		assertEquals(100 + 1000, score());
		tapRect("replayRect");
		assertEquals(4, map()[2][2]);
		// Replay restores the board and the two drops the view starts the level with.
		assertEquals(2, drops());

		tapCell(2, 2);
		settle();
		tapRect("nextLevelRect");
		SharedPreferences prefs = game.activity.getSharedPreferences(DropsActivity.PREFS_NAME, Context.MODE_PRIVATE);
		// The cleared level's score, 100 + 1000, is stored under LEVEL1 before moving on.
		assertEquals(1100, prefs.getInt("LEVEL1", 0));
		assertEquals(2, game.activity.getLevel());
		assertEquals(2, (int) Game.field(view, "level"));
		assertArrayEquals(stored(game.activity, 2), map());
	}

	@Test
	public void runningOutOfDropsOffersRetryAndTheAnswer() {
		open(9);
		int[][] start = stored(game.activity, 9);
		for (int round = 0; round < 2; round++) {
			tapCell(4, 1);
			tapCell(5, 2);
			// Three taps spend all three drops without clearing level 9, so the game ends each
			// round.
			tapCell(4, 3);
			settle();
			assertTrue(Game.<Boolean>field(view, "isGameOver"));
			if (round == 0) {
				tapRect("retryRect");
				assertArrayEquals(start, map());
				assertEquals(3, drops());
			}
		}
		tapRect("answerRect");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String answer = new MyDbHandler(game.activity).getMapAnswerByMapIndex(9).get(0);
		StringBuilder taps = new StringBuilder();
		for (Matcher m = Pattern.compile("\\((\\d), (\\d)\\)").matcher(answer); m.find();) {
			// The dialog lists each answer step one-based: (4, 1) from the database shows as (5,2)
			// followed by a space.
			taps.append("(" + (Integer.parseInt(m.group(1)) + 1) + "," + (Integer.parseInt(m.group(2)) + 1) + ") ");
		}
		assertEquals(game.activity.getString(R.string.answer_advice) + "\n" + taps + "\n",
				((TextView) shadowOf(dialog).getView()).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		game.idle();
		// The negative button skips to level 10 and loads its stored board.
		assertEquals(10, game.activity.getLevel());
		assertArrayEquals(stored(game.activity, 10), map());
	}
}
