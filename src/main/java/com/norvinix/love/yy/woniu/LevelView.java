/*
 * Shows one page of a 6-row by 5-column level-selection grid and opens a level when its cell is
 * tapped. surfaceCreated loads and scales the lock and unlock images to fit a cell, lays out the
 * grid and starts a LevelViewThread, which surfaceDestroyed stops through setFlag(false). draw
 * paints the background, the title and each cell. Cells above levelIndex show a lock; the others
 * show their number and any positive score. onTouchEvent maps a tap back to the same cell and
 * passes unlocked level numbers to DropsActivity.setGameView.
 */
package com.norvinix.love.yy.woniu;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class LevelView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Pixels taken from each cell's share before computing the scale, leaving a gap between
	 * images.
	 */
	private static final int BLANK_SPAN = 4;
	private DropsActivity context = null;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private SurfaceHolder holder = null;
	private float scaleSize = 1;
	private int textSize = 24;
	private LevelViewThread lvt;
	private int page = 1;// means the page's index in all pages.
	private int levelIndex = 1;// 已解锁的最高关卡,关卡排成6行5列
	public static final int LEVEL_COLS = 5;
	public static final int LEVEL_ROWS = 6;
	private int startLevel = 1;// means the levels on the pages before this one.
	private Bitmap imgLevelLock;
	private Bitmap imgLevelUnlock;
	private int gridWidth = 0;
	private int startX = 0;
	private int startY = 0;
	private int offSet = 0;
	private Paint bitmapPaint;
	private Paint scorePaint;
	private Paint numPaint;
	/**
	 * Indexed by position on this page (0 to 29), not by absolute level number; the constructor
	 * replaces it with the caller's array.
	 */
	private int[] level_score = new int[DropsActivity.PAGE_LEVEL];
	public LevelView(DropsActivity context,int []scores,int levelIndex,int page) {
		super(context);
		this.context = context;
		this.holder = this.getHolder();
		this.level_score=scores;
		this.levelIndex=levelIndex;
		this.page=page;
		// Each page holds 5*6 = 30 levels, so page 1 gives startLevel 30 and the top-left
		// cell is level 31.
		this.startLevel=page*LEVEL_COLS*LEVEL_ROWS;
		this.holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.initRes();
		this.viewWidth = this.getWidth();
		this.viewHeight = this.getHeight();
		// Both ratios divide by the lock image's width, and the smaller one is kept so the image
		// fits both ways. For a 480x800 view and a 90px image: (96-4)/90 ≈ 1.02 and (133-4)/90 ≈
		// 1.43, so 1.02 is used.
		float scaleSizeW = (float) (this.viewWidth / LEVEL_COLS - BLANK_SPAN)
				/ this.imgLevelLock.getWidth();
		float scaleSizeH = (float) (viewHeight / LEVEL_ROWS - BLANK_SPAN)
				/ this.imgLevelLock.getWidth();
		if (scaleSizeW > scaleSizeH) {
			this.scaleSize = scaleSizeH;
		} else {
			this.scaleSize = scaleSizeW;
		}
		this.scaleBitmaps(this.scaleSize);
		// Cells are square, sized by the smaller of the column share and the row share. For
		// 480x800 that is min(96, 133) = 96.
		this.gridWidth = this.viewWidth / LEVEL_COLS > this.viewHeight
				/ LEVEL_ROWS ? this.viewHeight / LEVEL_ROWS : this.viewWidth
				/ LEVEL_COLS;

		// Centres the grid. For 480x800 with 96px cells, startX = (480-480)/2 = 0 and startY =
		// (800-576)/2 = 112.
		this.startX = (this.viewWidth - this.gridWidth * LEVEL_COLS) / 2;
		this.startY = (this.viewHeight - this.gridWidth * LEVEL_ROWS) / 2;
		// This uses the already scaled width, so scaleBitmaps must run first. The result centres
		// the image inside its cell.
		this.offSet = this.gridWidth / 2 - this.imgLevelLock.getWidth() / 2;
		this.lvt = new LevelViewThread(this);
		Thread tlvt = new Thread(this.lvt);
		tlvt.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (this.lvt != null) {
			this.lvt.setFlag(false);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float touchX = event.getX();
			float touchY = event.getY();
			// Taps outside the grid's bounding box are consumed and do nothing.
			if (touchX < this.startX || touchX > this.viewWidth - this.startX
					|| touchY < this.startY
					|| touchY > this.viewHeight - this.startY) {
				return true;
			} else {
				// Cells are counted from the image corner (startX + offSet). The int cast
				// truncates toward zero, so a tap a few pixels before the image still maps to
				// index 0.
				int x = (int) (touchX - this.offSet - this.startX) / this.gridWidth;
				int y = (int) (touchY - this.offSet - this.startY) / this.gridWidth;
				// The level number uses the same formula as in draw. For example, on page 0 row 1,
				// column 2 gives 0 + 5 + 2 + 1 = 8, and it opens only if it is at most levelIndex.
				if(this.startLevel+ y * LEVEL_COLS + x+1<=this.levelIndex ){
					this.context.setGameView(this.startLevel+ y * LEVEL_COLS + x+1);
					return false;
				}else{
					return true;
				}
			}

		}
		return true;
	}

	public void draw() {
		Canvas canvas = this.holder.lockCanvas();
		// A surface destroyed while the loop was mid-frame gives no canvas.
		if (canvas == null) {
			return;
		}

		// Paints are built on the first frame and reused on later ones.
		if (this.bitmapPaint == null) {
			this.bitmapPaint = new Paint();
		}
		if (this.numPaint == null) {
			this.numPaint = new Paint();
			this.numPaint.setColor(Color.WHITE);
			this.numPaint.setTextSize(26);
			this.numPaint.setAntiAlias(true);
			this.numPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.numPaint.setStrokeCap(Paint.Cap.ROUND);
			this.numPaint.setStrokeWidth(1);
		}
		if (this.scorePaint == null) {
			this.scorePaint = new Paint();
			this.scorePaint.setColor(Color.WHITE);
			this.scorePaint.setTextSize(16);
			this.scorePaint.setAntiAlias(true);
			this.scorePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.scorePaint.setStrokeCap(Paint.Cap.ROUND);
			this.scorePaint.setStrokeWidth(1);
		}
		int numWidth;
		int scoreWidth;
		int numHeight;
		int scoreHeight;
		// The number's baseline sits at 4/7 of the image height and the score's at 6/7.
		numHeight = this.imgLevelUnlock.getHeight()*4/7;
		numWidth = this.imgLevelUnlock.getWidth();
		scoreHeight=this.imgLevelUnlock.getHeight()*6/7;
		canvas.drawBitmap(DropsView.imgBackGround, 0, 0, this.bitmapPaint);
		// The title is centred horizontally and vertically within the band above the grid, which
		// is startY pixels tall.
		canvas.drawBitmap(DropsView.imgTitle, this.viewWidth/2-DropsView.imgTitle.getWidth()/2, this.startY/2-DropsView.imgTitle.getHeight()/2, this.bitmapPaint);
		for (int i = 0; i < LEVEL_ROWS; i++) {
			for (int j = 0; j < LEVEL_COLS; j++) {
				int tempX = this.gridWidth * j + this.offSet + this.startX;
				int tempY = this.gridWidth * i + this.offSet + this.startY;
				if (this.startLevel+ i * LEVEL_COLS + j+1 > this.levelIndex) {
					canvas.drawBitmap(this.imgLevelLock, tempX, tempY,
							this.bitmapPaint);

				} else {
					// The label is the position on this page (1 to 30), not startLevel plus that
					// position. The score is read by the same position.
					String str = i * LEVEL_COLS + j + 1+"";
					String score=this.level_score[i * LEVEL_COLS + j]+"";
					// Half of the leftover width, so each text is centred horizontally over the
					// image.
					numWidth=(this.imgLevelUnlock.getWidth()-(int)this.numPaint.measureText(str))/2;
					scoreWidth=(this.imgLevelUnlock.getWidth()-(int)this.scorePaint.measureText(score))/2;
					canvas.drawBitmap(this.imgLevelUnlock, tempX,tempY, this.bitmapPaint);
					canvas.drawText(str, tempX+ numWidth, tempY+numHeight, this.numPaint);
					// A score of zero or less is not drawn.
					if(this.level_score[i * LEVEL_COLS + j]>0){
						canvas.drawText(score, tempX+ scoreWidth, tempY+scoreHeight, this.scorePaint);
					}
				}
			}
		}
		this.holder.unlockCanvasAndPost(canvas);
	}

	private void initRes() {

		Resources res = this.context.getResources();
		this.imgLevelLock = BitmapFactory.decodeResource(res,
				R.drawable.level_lock);
		this.imgLevelUnlock = BitmapFactory.decodeResource(res,
				R.drawable.level_unlock);
	}

	private void scaleBitmaps(float scale) {
		this.imgLevelLock = this.scaleBitmap(this.imgLevelLock, scale);
		this.imgLevelUnlock = this.scaleBitmap(this.imgLevelUnlock, scale);

	}

	/**
	 * Both sides are truncated to int after scaling, and filtering is on for smoother results.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		int h = (int) (bitmap.getHeight() * scale);
		int w = (int) (bitmap.getWidth() * scale);
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

}
