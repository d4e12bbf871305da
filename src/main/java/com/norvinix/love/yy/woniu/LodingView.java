/*
 * Shows a loading bar and then a start screen with a Play button. surfaceCreated lays out the bar
 * and starts two threads: a LodingViewDrawThread and a LoadThread, which fills DropsView's shared
 * images and sets isLoaded. drawView paints the bar until isLoaded is set. After that it paints
 * the start background, the title and the Play button, built from DropsView's images. Pressing
 * Play stops the draw thread and switches the activity to the level list.
 */
package com.norvinix.love.yy.woniu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvinix.flyfish.engine.components.IButtonActionListener;
import com.norvinix.flyfish.engine.components.RButton;

public class LodingView extends SurfaceView implements SurfaceHolder.Callback,IButtonActionListener {
	private SurfaceHolder holder;
	private LodingViewDrawThread lvdt;
	/**
	 * Written by LoadThread. Until it is true, the loading bar is drawn and touches fall through to
	 * the default handling; after that, the start screen and its Play button.
	 */
	public volatile boolean isLoaded=false;
	private int viewWidth=0;
	private int viewHeight=0;
	private DropsActivity dropsActivity;
	private int progressWidth=0;
	/**
	 * Filled width in pixels, written by LoadThread and running from 0 to the bar's full width.
	 */
	public int progressIndex=0;
	private int progressHeight=1;
	private static final double scaleSize=0.8;
	public Rect progressRect;
	private Bitmap title;
	private RButton btn_play;
	private Bitmap imgs_play[];
	private final String playStr="play";
	public LodingView(DropsActivity dropsActivity){
		super(dropsActivity);
		this.dropsActivity=dropsActivity;
		this.holder=this.getHolder();
		this.holder.addCallback(this);
		
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.viewWidth=this.getWidth();
		this.viewHeight=this.getHeight();
		
		// The bar is 80% of the view's width and 1/35 of its height, with its bottom on the
		// vertical centre. For 480x800 that gives the rect (48, 378, 432, 400).
		this.progressWidth=(int)(this.viewWidth*scaleSize);
		this.progressHeight=this.viewHeight/35;
		this.progressRect=new Rect((this.viewWidth-this.progressWidth)/2,this.viewHeight/2-this.progressHeight,
				(this.viewWidth+this.progressWidth)/2, this.viewHeight/2);
		// The loader reads progressRect, so it must be built before that thread starts. The draw
		// thread and the loader then run concurrently.
		this.lvdt=new LodingViewDrawThread(this);
		Thread t=new Thread(this.lvdt);
		t.start();
		t=new Thread(new LoadThread(this));
		t.start();
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(this.lvdt!=null){
			this.lvdt.setFlag(false);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent e){
		// Until loading finishes the button does not exist yet, so touches go to the default
		// handling.
		if(!this.isLoaded){
			return super.onTouchEvent(e);
		}else{
			if(this.btn_play!=null){
				return this.btn_play.onTouch(e);
			}
		}
		return false;
	}
	public void drawView(){
		Canvas canvas=this.holder.lockCanvas();
		if(canvas==null){
			return;
		}
			Paint greenPaint=new Paint();
			Paint yellowPaint=new Paint();
			greenPaint.setColor(Color.GREEN);
			yellowPaint.setColor(Color.YELLOW);
			greenPaint.setStyle(Paint.Style.FILL);
			yellowPaint.setStyle(Paint.Style.STROKE);
		if(this.isLoaded){
			
			// These images come from DropsView's statics, which LoadThread fills. That is why they
			// are read only once isLoaded is true.
			if(this.imgs_play==null){
				this.imgs_play=DropsView.imgs_play;
			}
			if(this.btn_play==null){
				int hpl=this.imgs_play[0].getHeight();
				int wpl=this.imgs_play[0].getWidth();
				this.btn_play=new RButton(null);
				this.btn_play.setBtnImgs(this.imgs_play);
				this.btn_play.setBtnText(this.playStr);
				this.btn_play.setShowText(false);
				this.btn_play.setX(this.viewWidth/2-wpl/2);
				// The button is centred horizontally, with its top three quarters of its height
				// above the vertical centre.
				this.btn_play.setY(this.viewHeight/2-hpl*3/4);
				this.btn_play.setActionListener(this);
			}
			
			if(this.title==null){
				
				this.title=DropsView.imgTitle;
			}
			
			canvas.drawBitmap(DropsView.imgStartBg, 0, 0, greenPaint);
		
			canvas.drawBitmap(this.title, this.viewWidth/2-this.title.getWidth()/2, 20,
					greenPaint);
			this.btn_play.drawMe(canvas,greenPaint);
		
		}else{
			// While loading, the bar's outline and its filled part, progressIndex pixels long.
			canvas.drawRect(this.progressRect, yellowPaint);
			canvas.drawRect(this.progressRect.left, this.progressRect.top,
					this.progressRect.left+this.progressIndex, this.progressRect.bottom, greenPaint);
		}
		this.holder.unlockCanvasAndPost(canvas);
	}
	@Override
	public void performAction(RButton btn) {
		// The draw thread is stopped before switching views so it no longer locks this surface.
		this.lvdt.setFlag(false);
		this.dropsActivity.setLevelListView();
	}

}
