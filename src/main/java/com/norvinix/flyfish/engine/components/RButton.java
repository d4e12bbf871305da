/*
 * Draws a tappable button on a Canvas from up to two bitmaps (normal and pressed) and optional
 * centred text, and turns touch events into a click. onTouch and drawMe share a lazily built hit
 * rectangle and the isDown flag: a DOWN inside sets isDown, and an UP inside fires the listener
 * only after such a DOWN. setX and setY drop the cached rectangle so it is rebuilt at the new
 * spot, and hide makes both methods do nothing.
 */
package com.norvinix.flyfish.engine.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

public class RButton {

	private Bitmap[] btnImgs = new Bitmap[0];
	private int x;
	private int y;
	private String btnText;
	private boolean isDown = false;
	private Rect rect = null;
	private IButtonActionListener btnActionListener = null;
	private boolean showText = true;
	/**
	 * Paint for measuring and drawing the label; the Paint passed to drawMe is used only for the
	 * bitmaps.
	 */
	private Paint paint;
	private boolean boolShow = true;

	public RButton(Paint paint) {
		if (paint != null) {
			this.paint = paint;
		} else {
			this.paint = new Paint();
			this.paint.setTextSize(20);
			this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		}
	}

	public boolean onTouch(MotionEvent me) {
		boolean isPress = false;
		if (boolShow) {
			if (rect == null) {
				rect = getRect();
			}
			int px = (int) me.getX();
			int py = (int) me.getY();
			// Every event inside the rectangle makes the method return true, whatever its action.
			if (rect.contains(px, py)) {// touch the down,or release the down
										// performanceAction
				int actionType = me.getAction();
				if (actionType == MotionEvent.ACTION_DOWN) {
					isDown = true;
				} else if (actionType == MotionEvent.ACTION_UP) {
					if (isDown && btnActionListener != null) {
						isDown = false;
						btnActionListener.performAction(this);
					}
				}
				isPress = true;
			} else {
				// Sliding out of the rectangle cancels the press, so an UP after sliding back in
				// fires nothing.
				isDown = false;
			}
		}
		return isPress;
	}

	public void drawMe(Canvas canvas, Paint p) {
		if (boolShow) {
			if (btnImgs.length > 0) {
				if (isDown) {
					// A button set through setBtnImgs(Bitmap) has a null pressed slot and keeps
					// its normal image while pressed.
					if (btnImgs[1] == null) {
						canvas.drawBitmap(btnImgs[0], x, y, p);
					} else {
						canvas.drawBitmap(btnImgs[1], x, y, p);
					}
				} else {
					canvas.drawBitmap(btnImgs[0], x, y, p);
				}
			}
			if (btnText != null) {
				if (showText) {
					int wordW = (int) paint.measureText(btnText);
					Paint.FontMetrics fm = paint.getFontMetrics();
					int wordH = (int) fm.bottom - (int) fm.top;
					if (rect == null) {
						rect = getRect();
					}
					// Text is centred horizontally, with its baseline a third of the way down plus
					// a third of its own height; e.g. a 100x60 rect at 0,0 with text 40 wide and
					// 24 tall draws at 30, 28.
					canvas.drawText(btnText,
							rect.left + (rect.width() / 2 - wordW / 2), rect.top
									+ (rect.height() / 3 + wordH / 3), paint);
				}
			}
		}
	}

	public void setActionListener(IButtonActionListener actionListener) {
		btnActionListener = actionListener;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
		rect = null;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
		rect = null;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public Bitmap[] getBtnImgs() {
		return btnImgs;
	}

	public void setBtnImgs(Bitmap btnImgs) {
		this.btnImgs = new Bitmap[2];
		this.btnImgs[0] = btnImgs;
	}

	public void setBtnImgs(Bitmap[] btnImgs) {
		this.btnImgs = btnImgs;
	}

	public boolean isShowText() {
		return showText;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}

	/**
	 * Hit area is the first non-null bitmap's size; with no bitmaps it is the text size plus 6
	 * pixels each way (text 40x24 gives 46x30), or a 1x1 box when there is no text either.
	 */
	private Rect getRect() {
		Rect rect;
		if (btnImgs.length <= 0) {
			if (btnText == null) {
				rect = new Rect(x, y, x + 1, y + 1);
			} else {
				int wordW = (int) paint.measureText(btnText);
				int INNER_W = 6;
				wordW += INNER_W;
				Paint.FontMetrics fm = paint.getFontMetrics();
				int wordH = (int) fm.bottom - (int) fm.top;
				int INNER_H = 6;
				wordH += INNER_H;
				rect = new Rect(x, y, x + wordW, y + wordH);
			}
		} else {
			Bitmap tempImg;
			if (btnImgs[0] == null) {
				tempImg = btnImgs[1];
			} else {
				tempImg = btnImgs[0];
			}
			int btnWidth = tempImg.getWidth();
			int btnHeight = tempImg.getHeight();
			rect = new Rect(x, y, x + btnWidth, y + btnHeight);
		}
		return rect;
	}

	public void show() {
		boolShow = true;
	}

	public void hide() {
		boolShow = false;
	}
}
