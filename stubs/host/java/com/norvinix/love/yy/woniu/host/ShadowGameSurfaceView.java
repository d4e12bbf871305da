/*
 * Robolectric shadow for every SurfaceView that draws into one bitmap, copies each post to a
 * second and counts posts, so tests can wait for frames and read the last one.
 */
package com.norvinix.love.yy.woniu.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Device stand-in for the host (Robolectric): the surface that a device gives a SurfaceView. Once
 * the view is attached and laid out, the surface is created over a bitmap of the view's size
 * (surfaceCreated and surfaceChanged on the main thread); lockCanvas draws into that bitmap and
 * unlockCanvasAndPost posts it as the frame on screen. When the view leaves the window the surface
 * is destroyed (surfaceDestroyed): lockCanvas then gives null, as a device's does, and no more
 * frames are posted.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurfaceView extends ShadowSurfaceView {

	@RealObject
	private SurfaceView view;
	private final Holder holder = new Holder();
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::create;
	private final View.OnAttachStateChangeListener detachListener = new View.OnAttachStateChangeListener() {
		@Override
		public void onViewAttachedToWindow(View v) {
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			v.removeOnAttachStateChangeListener(this);
			destroy();
		}
	};
	private Bitmap back;
	private Bitmap front;
	private volatile boolean created;
	private volatile int frames;

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		view.addOnAttachStateChangeListener(detachListener);
	}

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Frames posted so far. */
	public int getFrames() {
		return frames;
	}

	/** A copy of the frame on screen, or null before the first post. */
	public synchronized Bitmap getFrame() {
		return front == null ? null : front.copy(Bitmap.Config.ARGB_8888, false);
	}

	private void create() {
		int w = view.getWidth();
		int h = view.getHeight();
		if (created || w <= 0 || h <= 0) {
			return;
		}
		back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		created = true;
		for (SurfaceHolder.Callback c : holder.callbacks) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
		}
	}

	private void destroy() {
		if (!created) {
			return;
		}
		created = false;
		for (SurfaceHolder.Callback c : holder.callbacks) {
			c.surfaceDestroyed(holder);
		}
	}

	private class Holder implements SurfaceHolder {

		private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();

		@Override
		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		/**
		 * Always false here; Android's holder returns true while surfaceCreated callbacks run.
		 */
		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		/**
		 * Ignored here, while Android's holder sets the surface buffer size to these values.
		 */
		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Canvas lockCanvas() {
			return created ? new Canvas(back) : null;
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			if (!created) {
				return;
			}
			synchronized (ShadowGameSurfaceView.this) {
				if (front == null) {
					front = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
				}
				new Canvas(front).drawBitmap(back, 0, 0, null);
			}
			frames++;
		}

		@Override
		public Rect getSurfaceFrame() {
			return back == null ? new Rect() : new Rect(0, 0, back.getWidth(), back.getHeight());
		}

		@Override
		public Surface getSurface() {
			// Null here; Android's holder returns the view's Surface.
			return null;
		}
	}
}
