/*
 * Checks the first start of the activity: window flags and title, the single update check, the ad
 * id, art loaded at screen width, the database, a full progress bar and the Play button, then
 * compares pixels of the first posted frame with the loaded images. A second test checks how
 * ImageManager scales bitmaps and coordinates from a 160 × 160 design size.
 */
package com.norvinix.love.yy.woniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.flyfish.admanager.AdManager;
import com.norvinix.flyfish.engine.untils.ImageManager;
import com.norvinix.flyfish.engine.components.RButton;
import com.norvinix.love.yy.woniu.sql.MyDbHandler;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Game game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void startsFullScreenLoadsTheArtAndDatabaseThenShowsPlay() {
		// As on a current platform, which refuses world-readable preferences.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION.SDK_INT;
		// Read before starting, so only this start's check counts.
		int checks = UmengUpdateAgent.getChecks();
		game = Game.loaded();
		int flags = game.activity.getWindow().getAttributes().flags;
		// Masked to the two flags, so other window flags do not matter.
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		assertTrue(game.activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(checks + 1, UmengUpdateAgent.getChecks());
		assertEquals("YOUR_AD_APP_ID", AdManager.getInstance().getAppId());

		LodingView lv = (LodingView) game.screen();
		assertEquals(lv.getWidth(), DropsView.imgGrid.getWidth());
		assertEquals(lv.getWidth(), DropsView.imgStartBg.getWidth());
		assertTrue(new MyDbHandler(game.activity).getMapCount() >= 1);
		// A full progress bar: the index has reached the rectangle's width.
		assertEquals(lv.progressRect.width(), lv.progressIndex);
		RButton play = Game.field(lv, "btn_play");
		assertNotNull("the first frame after loading makes the Play button", play);

		Bitmap frame = Game.surface(lv).getFrame();
		Bitmap playImg = DropsView.imgs_play[0];
		// A point a quarter across and 3 px down the button, compared with the same point of the
		// first play image; the last assert also rules out both being transparent.
		int cx = play.getX() + playImg.getWidth() / 4, cy = play.getY() + 3;
		assertEquals(playImg.getPixel(playImg.getWidth() / 4, 3), frame.getPixel(cx, cy));
		// Bottom-left, 2 px in: the background is drawn from the origin.
		assertEquals(DropsView.imgStartBg.getPixel(2, frame.getHeight() - 2), frame.getPixel(2, frame.getHeight() - 2));
		Bitmap title = DropsView.imgTitle;
		// Centre of the title: it is drawn centred across the width with its top at y 20.
		assertEquals(title.getPixel(title.getWidth() / 2, title.getHeight() / 2),
				frame.getPixel(lv.getWidth() / 2, 20 + title.getHeight() / 2));
		assertNotEquals(Color.TRANSPARENT, frame.getPixel(cx, cy));
	}

	@Test
	public void imageManagerScalesArtAndCoordinatesToTheScreen() {
		game = new Game();
		ImageManager im = ImageManager.getInstance(game.activity, 160, 160, ImageManager.BITMAP_LESS_MEMORY);
		// The larger of the two ratios, so scaled art covers the screen both ways: a 320 × 480
		// screen gives max(2, 3) = 3.
		float scale = Math.max(im.SCREEN_WIDTH / 160f, im.SCREEN_HEIGHT / 160f);
		assertEquals(scale, im.scaleSize, 0.0001f);
		Bitmap play = im.getFixedBitmap(game.activity.getResources(), R.drawable.play);
		// Sizes are truncated after scaling: the 200 × 80 play image at scale 3 becomes 600 × 240.
		assertEquals((int) (200 * scale), play.getWidth());
		assertEquals((int) (80 * scale), play.getHeight());
		Bitmap[] locks = im.getFixedBitmapArray(game.activity.getResources(), new int[] { R.drawable.lock, R.drawable.level_lock });
		assertEquals((int) (100 * scale), locks[1].getWidth());
		assertEquals((int) (48 * scale), im.getFixedBitmapList(game.activity.getResources(), new int[] { R.drawable.lock }).get(0).getHeight());
		assertEquals(new Point((int) (101 * scale), (int) (33 * scale)), im.getFixedCoordinate(101, 33));
	}
}
