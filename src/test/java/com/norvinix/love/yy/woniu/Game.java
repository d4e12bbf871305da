/*
 * Test harness shared by the game tests: it starts DropsActivity through a Robolectric controller,
 * reads the current screen from the content view, and waits on background drawing by polling a
 * condition while running the main looper's queued tasks. Frame counts come from the shadow
 * surface, and private view fields are read by reflection through field.
 */
package com.norvinix.love.yy.woniu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvinix.love.yy.woniu.host.ShadowGameSurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The game started in its host as a user starts it, with the user's touches and keys. */
final class Game {

	final ActivityController<DropsActivity> controller = Robolectric.buildActivity(DropsActivity.class);
	final DropsActivity activity = controller.setup().get();
	/**
	 * Field initialisers run in order, so this reads the screen after setup; it is the loading
	 * view then, and the cast fails otherwise. stop relies on it.
	 */
	private final LodingView loading = (LodingView) screen();

	static Game loaded() {
		Game game = new Game();
		game.await("loading", () -> game.loading.isLoaded);
		// Two frames after loading, so at least one frame was drawn wholly after isLoaded turned
		// true.
		game.frames(game.loading, 2);
		return game;
	}

	/** The game view of a level, as the level grid opens it, once it has drawn two frames. */
	DropsView play(int level) {
		activity.setGameView(level);
		DropsView view = (DropsView) screen();
		frames(view, 2);
		return view;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void await(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			idle();
			// The short sleep gives the loader and draw threads time, and idle runs what they post
			// to the main thread.
			SystemClock.sleep(2);
		}
		idle();
	}

	/** The view the content shows: the loading, level or game view, or the pack list. */
	View screen() {
		View v = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The game view sits inside a wrapping layout, so when the first child of content is a
		// group whose own first child is a DropsView, that DropsView is returned.
		return v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof DropsView ? ((ViewGroup) v).getChildAt(0) : v;
	}

	static ShadowGameSurfaceView surface(View v) {
		return Shadow.extract(v);
	}

	void frames(View v, int n) {
		// The target is fixed before waiting, so only frames posted after the call count.
		int target = surface(v).getFrames() + n;
		await(n + " frames", () -> surface(v).getFrames() >= target);
	}

	void touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Ends the activity once its loader is done, so no loader outlives its test. */
	void stop() {
		if (field(loading, "lvdt") != null) {
			await("loading", () -> loading.isLoaded);
		}
		controller.pause().stop().destroy();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			// getDeclaredField looks only at the runtime class, so a field declared in a
			// superclass is not found and the lookup fails with an AssertionError.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
