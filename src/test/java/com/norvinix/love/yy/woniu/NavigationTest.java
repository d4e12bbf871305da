/*
 * Walks the screens as a user does: Play on the loading screen opens a list of packs, a pack opens
 * a grid of level cells, a cell opens the game, and Back walks the other way to an exit dialog.
 * Unlocking follows the stored LEVEL preference, which each test sets after loading and before the
 * first screen that reads it.
 */
package com.norvinix.love.yy.woniu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyfish.admanager.InterstitialAd;
import com.norvinix.flyfish.engine.components.RButton;
import com.norvinix.love.yy.woniu.sql.MyDbHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	private Game game;

	@After
	public void stop() {
		game.stop();
	}

	private void start(int unlocked) {
		game = Game.loaded();
		// The write is committed synchronously; LEVEL2 gives level 2 a stored score of 1234 for
		// the grid to draw.
		game.activity.getSharedPreferences(DropsActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt(DropsActivity.LEVEL, unlocked).putInt("LEVEL2", 1234).commit();
	}

	private ListView packs() {
		LodingView lv = (LodingView) game.screen();
		RButton play = Game.field(lv, "btn_play");
		// Five pixels in from the button's top-left corner, inside its bounds.
		game.tap(lv, play.getX() + 5, play.getY() + 5);
		return (ListView) game.screen();
	}

	private LevelView grid(ListView list) {
		list.performItemClick(list.getChildAt(0), 0, 0);
		game.idle();
		LevelView lv = (LevelView) game.screen();
		game.frames(lv, 2);
		return lv;
	}

	private static void tapCell(Game game, LevelView lv, int index) {
		int grid = Game.field(lv, "gridWidth"), offSet = Game.field(lv, "offSet");
		// Cells are laid out five to a row after an offSet margin: index 7 is column 2, row 1,
		// with its centre at startX + offSet + 2 * grid + grid / 2.
		game.touch(lv, MotionEvent.ACTION_DOWN, (int) Game.field(lv, "startX") + offSet + index % 5 * grid + grid / 2,
				(int) Game.field(lv, "startY") + offSet + index / 5 * grid + grid / 2);
	}

	private static String row(ListView list, int i) {
		ImageView img = list.getChildAt(i).findViewById(R.id.stateImg);
		return ((TextView) list.getChildAt(i).findViewById(R.id.levelInfo)).getText() + " "
				+ (shadowOf(img.getDrawable()).getCreatedFromResId() == R.drawable.lock ? "lock" : "unlock");
	}

	@Test
	public void playOpensOnePackPerThirtyLevelsLockedPastTheUnlockedLevel() {
		start(1);
		ListView list = packs();
		// Sixty levels make two packs of thirty; only the first holds level 1.
		assertEquals(2, list.getCount());
		assertEquals("Level 01-30 unlock", row(list, 0));
		assertEquals("Level 31-60 lock", row(list, 1));
	}

	@Test
	public void anUnlockedPackOpensItsGridWithNumbersAndScores() {
		start(3);
		ListView list = packs();
		// Pack 1 holds levels 31–60, above the unlocked level 3, so the list stays on screen.
		list.performItemClick(list.getChildAt(1), 1, 1);
		game.idle();
		assertSame("a locked pack does not open", list, game.screen());
		LevelView lv = grid(list);
		Bitmap frame = Game.surface(lv).getFrame();
		Bitmap unlock = Game.field(lv, "imgLevelUnlock"), lock = Game.field(lv, "imgLevelLock");
		int grid = Game.field(lv, "gridWidth"), x0 = (int) Game.field(lv, "startX") + (int) Game.field(lv, "offSet");
		int y0 = (int) Game.field(lv, "startY") + (int) Game.field(lv, "offSet"), h = unlock.getHeight();
		// The test looks for the level number between 2/7 and 4/7 of the cell height and for the
		// score between 5/7 and 6/7; level 1 has none stored, level 2 has 1234.
		assertTrue("level 1 shows its number", marks(frame, unlock, x0, y0, h * 2 / 7, h * 4 / 7) > 0);
		assertEquals("no score drawn for level 1", 0, marks(frame, unlock, x0, y0, h * 5 / 7, h * 6 / 7));
		assertTrue("the score of level 2 is drawn", marks(frame, unlock, x0 + grid, y0, h * 5 / 7, h * 6 / 7) > 0);
		// Cell index 2 is level 3, unlocked, and index 3 is level 4, locked; a pixel two in from
		// the left edge at half height tells the images apart.
		assertEquals(unlock.getPixel(2, h / 2), frame.getPixel(x0 + 2 * grid + 2, y0 + h / 2));
		assertEquals(lock.getPixel(2, h / 2), frame.getPixel(x0 + 3 * grid + 2, y0 + h / 2));
	}

	/** Pixels of the frame's cell at x0, y0 that differ from the cell image between two heights. */
	private static int marks(Bitmap frame, Bitmap img, int x0, int y0, int top, int bottom) {
		int n = 0;
		// Only the middle three fifths of the width are compared: for a 100 px wide image, x from
		// 20 to 79, with rows top to bottom inclusive.
		for (int x = img.getWidth() / 5; x < img.getWidth() * 4 / 5; x++) {
			for (int y = top; y <= bottom; y++) {
				n += frame.getPixel(x0 + x, y0 + y) != img.getPixel(x, y) ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void anUnlockedLevelOpensTheGame() {
		start(3);
		LevelView lv = grid(packs());
		tapCell(game, lv, 3);
		assertSame("a locked level does nothing", lv, game.screen());
		// Ad requests are counted just before the tap, so opening the level must ask for exactly
		// one interstitial.
		int ads = InterstitialAd.getRequests();
		tapCell(game, lv, 2);
		DropsView view = (DropsView) game.screen();
		game.frames(view, 2);
		assertEquals(ads + 1, InterstitialAd.getRequests());
		assertEquals(3, (int) Game.field(view, "level"));
		DropsMap stored = new MyDbHandler(game.activity).getMapDataByMapIndex(3);
		assertArrayEquals(stored.map, Game.field(view, "currentMap"));
		// The test expects the game view to hold one drop more than the stored count.
		assertEquals(stored.drops + 1, (int) Game.field(view, "drops"));
	}

	@Test
	public void backGoesFromTheGameToTheGridOfTheUnlockedLevelThenToThePacksThenAsksToExit() {
		start(30);
		game.activity.setGameView(7);
		game.back();
		LevelView lv = (LevelView) game.screen();
		// Back from level 7 opens the grid page holding level 30, the unlocked one, which starts
		// at level index 0.
		assertEquals("level 30 is on the first page", 0, (int) Game.field(lv, "startLevel"));
		game.back();
		assertTrue(game.screen() instanceof ListView);
		lv.draw(); // a last frame of the grid's loop, its surface gone, draws nothing
		game.back();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		game.idle();
		assertFalse(exit.isShowing());
		// The negative button only closes the dialog; the positive one kills the process.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		game.back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backOnTheLoadingScreenAsksToExit() {
		game = new Game();
		game.back();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(game.screen() instanceof LodingView);
	}
}
