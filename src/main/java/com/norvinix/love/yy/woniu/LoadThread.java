/*
 * Loads the game's shared resources on a background thread while LodingView draws a progress bar.
 * After each stage it advances lv.progressIndex by a quarter of the bar's width, then sets
 * isLoaded.
 */
package com.norvinix.love.yy.woniu;

import com.norvinix.love.yy.woniu.sql.MyDbHandler;

public class LoadThread implements Runnable {
	private LodingView lv;
	private float scaleSize = 0;
	public LoadThread(LodingView lv){
		this.lv=lv;
		
	}
	public void run() {
		DropsView.initSounds(this.lv.getContext());
		this.lv.progressIndex=(this.lv.progressRect.right-this.lv.progressRect.left)/4;
		DropsView.initRes(this.lv.getContext());
		this.lv.progressIndex=(this.lv.progressRect.right-this.lv.progressRect.left)*2/4;
		// The scale makes the grid image span the view's width. It needs imgGrid, so it must come
		// after initRes.
		this.scaleSize = (float) this.lv.getWidth()/ 
				DropsView.imgGrid.getWidth();
		DropsView.scaleImages(this.scaleSize);
		this.lv.progressIndex=(this.lv.progressRect.right-this.lv.progressRect.left)*3/4;
		MyDbHandler db= new MyDbHandler(this.lv.getContext());
		db.getMapCount();
		this.lv.progressIndex=(this.lv.progressRect.right-this.lv.progressRect.left);
		this.lv.isLoaded=true;
	}

}
