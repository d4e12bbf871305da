/*
 * Plays a one-shot frame animation at a wall-hit point. Each drawMe call draws the next bitmap of
 * dropImgs, placed around (localX, localY) according to dir. It sets isDead once the last frame is
 * drawn, so callers can discard the object.
 */
package com.norvinix.love.yy.woniu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class HitWallDrop {
	public boolean isDead = false;
	private int localX = 0;
	private int localY = 0;
	private int drawIndex = 0;
	private Bitmap dropImgs[];
	private Direction dir;
	private int startX = 0;
	private int startY = 0;

	public HitWallDrop(Bitmap[] dropImgs,int localX, int localY, Direction dir,
			int startX, int startY) {
		this.drawIndex = 0;
		this.localX = localX;
		this.localY = localY;
		this.dropImgs = dropImgs;
		this.isDead = false;
		this.dir = dir;
		this.startX = startX;
		this.startY = startY;
	}

	public void drawMe(Canvas canvas, Paint paint) {

		if (drawIndex < dropImgs.length) {
			// For UP the frame hangs below the point, for DOWN it sits above it, for RIGHT it lies
			// left of it and for LEFT right of it. Each is centred on the other axis.
			switch (this.dir) {
			case UP:
				canvas.drawBitmap(dropImgs[drawIndex], localX
						- dropImgs[drawIndex].getWidth() / 2, localY, paint);
				break;
			case DOWN:
				canvas.drawBitmap(dropImgs[drawIndex], localX
						- dropImgs[drawIndex].getWidth() / 2, localY
						- dropImgs[drawIndex].getHeight(), paint);
				break;
			case RIGHT:
				canvas.drawBitmap(dropImgs[drawIndex], localX
						- dropImgs[drawIndex].getWidth(), localY
						- dropImgs[drawIndex].getHeight() / 2, paint);
				break;
			case LEFT:
				canvas.drawBitmap(dropImgs[drawIndex], localX, localY
						- dropImgs[drawIndex].getHeight() / 2, paint);
				break;
			default:
				break;
			}
			drawIndex++;
		} else {
			this.isDead = true;
		}
		// Marking dead right after the last frame means a three-frame array finishes after three
		// calls, not four.
		if (drawIndex >= dropImgs.length) {// 为了数组下表不出界；
			this.isDead = true;
		}

	}

}
