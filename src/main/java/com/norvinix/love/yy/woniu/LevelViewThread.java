/*
 * Runs on its own thread; since the pause follows each draw, a frame takes 30 ms plus the time
 * draw() needs, and an interrupt while sleeping ends the loop without drawing again.
 */
package com.norvinix.love.yy.woniu;

/**
 * Draw loop of a LevelView: calls draw() once a frame until setFlag(false).
 */
public class LevelViewThread implements Runnable {

	private static final long FRAME_TIME = 30;
	private LevelView view;
	private volatile boolean flag = true;

	public LevelViewThread(LevelView view) {
		this.view = view;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void run() {
		while (flag) {
			view.draw();
			try {
				Thread.sleep(FRAME_TIME);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
