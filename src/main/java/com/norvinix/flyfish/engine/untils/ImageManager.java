/*
 * Scales game art drawn for a fixed design resolution to the device screen. getInstance(Activity,
 * ...) fills one shared instance with the screen size, a scale factor and decode options. The load
 * methods then decode each raw resource with those options, scale it by that factor and recycle
 * the unscaled copy, and getFixedCoordinate scales positions by the same factor. Each call to that
 * getInstance rewrites the shared fields, changing results for every holder of the instance.
 */
package com.norvinix.flyfish.engine.untils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageManager {

	/**
	 * Values for getInstance's option argument, choosing the decode pixel format.
	 */
	public static final int BITMAP_HIGH_QUALITY = 74750;
	public static final int BITMAP_LESS_MEMORY = 74751;
	private static ImageManager imgManager;
	/**
	 * 屏幕的宽度
	 */
	public int SCREEN_WIDTH;
	/**
	 * 屏幕的高度
	 */
	public int SCREEN_HEIGHT;
	/**
	 * 作图时要缩放的倍数
	 */
	public float scaleSize;
	/**
	 * Decode options built by getInstance; the load methods need them set up first.
	 */
	private BitmapFactory.Options opt;

	/**
	 * imgManager获取单例对象，通过这个方法获取
	 */
	public static ImageManager getInstance(Activity act, float resourceWidth,
			float resourceHeight, int option) {
		if (imgManager == null) {
			imgManager = new ImageManager();
		}
		Display dp = act.getWindowManager().getDefaultDisplay();
		imgManager.SCREEN_WIDTH = dp.getWidth();
		imgManager.SCREEN_HEIGHT = dp.getHeight();

		float scaleIMGWidth = imgManager.SCREEN_WIDTH / resourceWidth;
		float scaleIMGHeight = imgManager.SCREEN_HEIGHT / resourceHeight;
		
		
		// The larger ratio is taken so the scaled art covers the whole screen and may overflow on
		// the other axis; e.g. an 800x480 screen with 480x320 art gives 1.67 and 1.5, so 1.67 is
		// used.
		imgManager.scaleSize = scaleIMGWidth > scaleIMGHeight ? scaleIMGWidth
				: scaleIMGHeight;
		
		imgManager.opt = new BitmapFactory.Options();
		// Any option other than BITMAP_LESS_MEMORY decodes as ARGB_8888.
		if (option == BITMAP_LESS_MEMORY) {
			imgManager.opt.inPreferredConfig = Bitmap.Config.RGB_565;
		} else if (option == BITMAP_HIGH_QUALITY) {
			imgManager.opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		} else {
			imgManager.opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}
		imgManager.opt.inPurgeable = true;
		imgManager.opt.inInputShareable = true;
		// With inScaled false, no density scaling happens at decode, so scaleSize is the only
		// scaling applied.
		imgManager.opt.inScaled = false;
		return imgManager;
	}

	/**
	 * 必须先经过{@link #getInstance(Activity, float, float, int)}这个方法进行单例对象的创建，这个方法只是单纯的获得这个对象
	 * 
	 * @return ImageManager 如果该对象没有经过初始化方法则返回null
	 */
	public static ImageManager getInstance() {
		return imgManager;
	}

	/**
	 * 获得经过屏幕缩放后的坐标值。横坐标和纵坐标都乘以缩放比例
	 * 
	 * @param x
	 *            图片要显示的开始x坐标。(这个是像素坐标，不是gird坐标)
	 * @param y
	 *            图片显示的开始y坐标。
	 * 
	 * @return Point 一个已经经过屏幕比例缩放的坐标值
	 */
	public Point getFixedCoordinate(int x, int y) {
		// The casts truncate: with scaleSize 1.5, x 7 maps to 10.
		return new Point((int) (x * this.scaleSize), (int) (y * this.scaleSize));
	}

	/**
	 * 这个是获取经过调整的图片，为了适应各种分辨率的大小。
	 * 
	 * @param res
	 *            连接资源和应用程序的资源管理器
	 * @param imgResId
	 *            图片资源id
	 * 
	 * @return Bitmap 经过屏幕比例缩放后的图片
	 */

	public Bitmap getFixedBitmap(Resources res, int imgResId) {
		InputStream in = res.openRawResource(imgResId);
		// Decode, close the stream, then scale with filtering and recycle the unscaled bitmap,
		// which is not needed once the scaled copy exists.
		Bitmap temp = BitmapFactory.decodeStream(in, null, opt);
		close(in);
		int width = (int) (temp.getWidth() * this.scaleSize);
		int height = (int) (temp.getHeight() * this.scaleSize);

		Bitmap resultImg = Bitmap.createScaledBitmap(temp, width, height, true);
		temp.recycle();

		return resultImg;
	}

	/**
	 * 这个是获取经过调整的图片，为了适应各种分辨率的大小。
	 * 
	 * @param res
	 *            连接资源和应用程序的资源管理器
	 * @param imgResIds
	 *            存放了图片资源id的数组
	 * 
	 * @return Bitmap[] 经过屏幕比例缩放后的图片数组
	 */
	public Bitmap[] getFixedBitmapArray(Resources res, int[] imgResIds) {
		int len = imgResIds.length;
		// Results keep the order of imgResIds; an empty array gives an empty result.
		Bitmap[] resultImgs = new Bitmap[len];
		for (int i = 0; i < len; i++) {
			InputStream in = res.openRawResource(imgResIds[i]);
			Bitmap temp = BitmapFactory.decodeStream(in, null, opt);
			close(in);
			int width = (int) (temp.getWidth() * this.scaleSize);
			int height = (int) (temp.getHeight() * this.scaleSize);

			resultImgs[i] = Bitmap.createScaledBitmap(temp, width, height, true);
			temp.recycle();
		}
		return resultImgs;
	}

	/**
	 * 这个是获取经过调整的图片，为了适应各种分辨率的大小。
	 * 
	 * @param res
	 *            连接资源和应用程序的资源管理器
	 * @param imgResIds
	 *            存放了图片资源id的数组
	 * @return List<Bitmap> 经过屏幕比例缩放后的图片list
	 */
	public List<Bitmap> getFixedBitmapList(Resources res, int[] imgResIds) {
		List<Bitmap> imgList = new ArrayList<Bitmap>();
		int len = imgResIds.length;
		for (int i = 0; i < len; i++) {
			InputStream in = res.openRawResource(imgResIds[i]);
			Bitmap temp = BitmapFactory.decodeStream(in, null, opt);
			close(in);
			int width = (int) (temp.getWidth() * this.scaleSize);
			int height = (int) (temp.getHeight() * this.scaleSize);

			Bitmap curImg = Bitmap.createScaledBitmap(temp, width, height, true);
			imgList.add(curImg);
			temp.recycle();
		}
		return imgList;
	}

	/**
	 * Closes a resource stream once its image is decoded.
	 */
	private static void close(InputStream in) {
		// A failed close is only logged, so loading carries on.
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
