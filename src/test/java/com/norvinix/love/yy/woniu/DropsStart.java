/*
 * Runs as a JUnit test so that Robolectric can host the activity; Game.loaded does the waiting,
 * the shadow surface supplies the frame, and the screen.png system property overrides the output
 * path.
 */
package com.norvinix.love.yy.woniu;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: DropsActivity launched in its host, the loading screen left to finish, then
 * the screen saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class DropsStart {

	@Test
	public void start() throws Exception {
		Game game = Game.loaded();
		File png = new File(System.getProperty("screen.png", "target/start-screen.png")).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			Game.surface(game.screen()).getFrame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Start screen saved: " + png);
		game.stop();
	}
}
