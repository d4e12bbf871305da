/*
 * Robolectric tests of RButton: touch sequences built from MotionEvents check when the listener
 * fires, and drawing onto a bitmap-backed Canvas checks which image, text and visibility the
 * button shows. Listener calls are counted in fired, which starts at 0 in each test because JUnit
 * makes a new instance per method.
 */
package com.norvinix.flyfish.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.norvinix.flyfish.engine.components.RButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RButtonTest {

	private int fired;

	private static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	private static Bitmap solid(int color) {
		// Button images are 40×20, so the button placed at (100, 50) covers x 100–139 and y 50–69;
		// (139, 69) in the first test is its last inside pixel.
		Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	private RButton button() {
		RButton btn = new RButton(null);
		btn.setBtnImgs(new Bitmap[] { solid(Color.GREEN), solid(Color.BLUE) });
		btn.setX(100);
		btn.setY(50);
		btn.setActionListener(b -> fired++);
		return btn;
	}

	@Test
	public void pressThenReleaseInsideFiresAndSlidingOffCancels() {
		RButton btn = button();
		// The test expects onTouch to return whether the point lies on the button: false for (10,
		// 10), true for (120, 60) even though no press came first.
		assertFalse(btn.onTouch(touch(MotionEvent.ACTION_DOWN, 10, 10)));
		assertTrue(btn.onTouch(touch(MotionEvent.ACTION_UP, 120, 60)));
		assertEquals("a release without a press does nothing", 0, fired);

		btn.onTouch(touch(MotionEvent.ACTION_DOWN, 120, 60));
		btn.onTouch(touch(MotionEvent.ACTION_UP, 139, 69));
		assertEquals(1, fired);

		btn.onTouch(touch(MotionEvent.ACTION_DOWN, 120, 60));
		btn.onTouch(touch(MotionEvent.ACTION_MOVE, 200, 60));
		btn.onTouch(touch(MotionEvent.ACTION_UP, 120, 60));
		assertEquals("sliding off cancels the press", 1, fired);
	}

	@Test
	public void drawsNormalOrPressedImageTextAndHides() {
		RButton btn = button();
		Bitmap screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		btn.setBtnText("Go");
		btn.drawMe(canvas, null);
		// A pixel near the corner, which the test takes as clear of the text, shows the normal
		// image.
		assertEquals(Color.GREEN, screen.getPixel(102, 52));
		int textPixels = 0;
		for (int x = 100; x < 140; x++) {
			for (int y = 50; y < 70; y++) {
				textPixels += screen.getPixel(x, y) != Color.GREEN ? 1 : 0;
			}
		}
		assertTrue("the text is drawn over the image", textPixels > 0);

		btn.setShowText(false);
		btn.onTouch(touch(MotionEvent.ACTION_DOWN, 120, 60));
		btn.drawMe(canvas, null);
		// With the text off, the middle shows the pressed image after a press alone, before any
		// release.
		assertEquals(Color.BLUE, screen.getPixel(120, 60));

		btn.hide();
		assertFalse(btn.onTouch(touch(MotionEvent.ACTION_UP, 120, 60)));
		screen.eraseColor(Color.BLACK);
		btn.drawMe(canvas, null);
		assertEquals(Color.BLACK, screen.getPixel(120, 60));
		btn.show();
		btn.onTouch(touch(MotionEvent.ACTION_DOWN, 120, 60));
		btn.onTouch(touch(MotionEvent.ACTION_UP, 120, 60));
		// Still 1: the release while hidden did not fire, and the press and release after show
		// fire once.
		assertEquals(1, fired);
	}

	@Test
	public void aTextOnlyButtonDrawsItsTextAndTakesItsSizeFromIt() {
		RButton btn = new RButton(null);
		btn.setBtnText("Go");
		btn.setActionListener(b -> fired++);
		Bitmap screen = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		btn.drawMe(new Canvas(screen), null);
		assertFalse("the text is drawn", screen.sameAs(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
		// No position was set, so the test relies on the button starting at (0, 0) with a size
		// taken from its text for (3, 3) to hit it.
		btn.onTouch(touch(MotionEvent.ACTION_DOWN, 3, 3));
		btn.onTouch(touch(MotionEvent.ACTION_UP, 3, 3));
		assertEquals(1, fired);
	}
}
