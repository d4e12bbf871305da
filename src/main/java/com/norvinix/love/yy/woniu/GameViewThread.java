/*
 * Runnable for a repaint thread; the volatile flag lets another thread stop it at the next loop
 * check, and an interrupt during the sleep ends it at once.
 */
package com.norvinix.love.yy.woniu;

/**
 * Draw loop of a DropsView: calls drawView() once a frame until setFlag(false).
 */
public class GameViewThread implements Runnable {

	private static final long FRAME_TIME = 30;
	private DropsView view;
	private volatile boolean flag = true;

	public GameViewThread(DropsView view) {
		this.view = view;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void run() {
		while (flag) {
			view.drawView();
			try {
				Thread.sleep(FRAME_TIME);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
