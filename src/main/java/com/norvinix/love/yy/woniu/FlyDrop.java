/*
 * Moves one drop image in a straight line across the board in pixel steps. The constructor places
 * it inside its starting cell. Each move() call shifts it by its speed until it reaches the board
 * edge, where it is clamped and its state becomes HIT_WALL. drawMe draws it at its current
 * position. The board is square, mapWidth on each side from startX, startY.
 */
package com.norvinix.love.yy.woniu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class FlyDrop {

	public enum STATE {
		NORMOR, DEAD,HIT_WALL
	}

	/**
	 * Pixels per move() call, kept when the constructor's speed is zero or negative.
	 */
	public static final int DROP_SPEED = 10;
	public int localX;
	public int localY;

	private int startX = 0;
	private int startY = 0;

	private int endX = 0;
	private int endY = 0;

	public STATE state = STATE.NORMOR;
	private Bitmap dropImg = null;
	public int imgWidth = 0;
	public int imgHeight = 0;
	public Direction dir;

	private int mSpeed = DROP_SPEED;

	public FlyDrop(Bitmap img, Direction dir, int gridX, int gridY,
			int gridWidth, int startX, int startY, int mapWidth, int speed) {
		
		if (speed > 0) {
			mSpeed = speed;
		}
		dropImg = img;
		imgWidth = img.getWidth();
		imgHeight = img.getHeight();
		this.dir = dir;

		// startX and startY are the board's top-left corner; the far edges are that corner plus
		// mapWidth on both axes.
		this.startX = startX;
		this.startY = startY;
		endX = startX + mapWidth;
		endY = startY + mapWidth;
		// The drop starts flush with the cell side it moves toward, centred on the other axis.
		// Example: gridX 2, gridWidth 80, startX 10, image 20 wide moving UP gives localX
		// 160+10+40-10 = 200.
		switch (dir) {
		case UP:
			this.localX = gridX * gridWidth + startX + gridWidth / 2 - imgWidth
					/ 2;
			this.localY = gridY * gridWidth + startY;
			break;
		case DOWN:
			this.localX = gridX * gridWidth + startX + gridWidth / 2 - imgWidth
					/ 2;
			this.localY = gridY * gridWidth + startY + gridWidth - imgHeight;
			break;
		case RIGHT:
			this.localX = gridX * gridWidth + startX + gridWidth - imgWidth;
			this.localY = gridY * gridWidth + startY + gridWidth / 2 - imgHeight
					/ 2;
			break;
		case LEFT:
			this.localX = gridX * gridWidth + startX;
			this.localY = gridY * gridWidth + startY + gridWidth / 2 - imgHeight
					/ 2;
			break;
		}

	}

	/**
	 * Only a NORMOR drop moves, so once it is clamped at a wall, further calls leave it still.
	 */
	public void move() {
		if (this.state == STATE.NORMOR) {
			switch (this.dir) {
			case UP:
				this.localY -= mSpeed;
				if (this.localY <= startY) {
					this.localY = startY;
					this.state = STATE.HIT_WALL;
					
				}
				break;
			case DOWN:
				// Clamped at the edge; e.g. localY 380, image 20 tall, speed 10 and endY 410 give
				// 390 and HIT_WALL, since 390+20 reaches 410.
				this.localY += mSpeed;
				if (this.localY + imgHeight >= endY) {
					this.localY = endY - imgHeight;
					this.state = STATE.HIT_WALL;
				}
				break;
			case RIGHT:
				this.localX += mSpeed;
				if (this.localX + imgWidth > endX) {
					this.localX = endX - imgWidth;
					this.state = STATE.HIT_WALL;
				}
				break;
			case LEFT:
				this.localX -= mSpeed;
				if (this.localX < startX) {
					this.localX = startX;
					this.state = STATE.HIT_WALL;
				}
				break;
			}
		}
				
	}

	public void drawMe(Canvas canvas, Paint p) {

		canvas.drawBitmap(this.dropImg, this.localX, this.localY, p);

	}

}
