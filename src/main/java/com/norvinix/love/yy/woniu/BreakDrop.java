/*
 * Plays a short frame animation centred in one board cell. Each drawMe draws the next bitmap and
 * advances, and isDead turns true once the last frame is drawn, or at once when there are no
 * frames.
 */
package com.norvinix.love.yy.woniu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BreakDrop {

	public boolean isDead = false;
	public int gridX = 0;
	public int gridY = 0;
	private Bitmap[] breakImgs;
	private int drawIndex = 0;
	private int startX = 0;
	private int startY = 0;
	private int gridWidth = 0;

	public BreakDrop(Bitmap[] breakImgs, int gridX, int gridY, int startX,
			int startY, int gridWidth) {
		drawIndex = 0;
		this.gridX = gridX;
		this.gridY = gridY;
		this.breakImgs = breakImgs;
		this.startX = startX;
		this.startY = startY;
		this.gridWidth = gridWidth;

	}

	public void drawMe(Canvas canvas, Paint p) {
		if (drawIndex >= breakImgs.length) {
			isDead = true;
		} else {
			// Cell origin plus half the spare space; e.g. startX 10, gridX 2, gridWidth 80 and a
			// 60-wide frame give x 180.
			int x = startX + gridX * gridWidth
					+ (gridWidth - breakImgs[drawIndex].getWidth()) / 2;
			int y = startY + gridY * gridWidth
					+ (gridWidth - breakImgs[drawIndex].getHeight()) / 2;
			canvas.drawBitmap(breakImgs[drawIndex], x, y, p);
			drawIndex++;
			if (drawIndex >= breakImgs.length) {
				isDead = true;
			}
		}

	}

}
