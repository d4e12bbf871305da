/*
 * Runs a 6x6 drop-chain puzzle on a SurfaceView. Each cell holds 0 to 4 drops, and tapping one
 * spends a drop from the player's supply. A cell that reaches 5 breaks and sends four flying drops
 * outward, which feed other cells and can set off chains. A GameViewThread that surfaceCreated
 * starts with this view drives drawView, where all animation, collision, win/loss and chain
 * scoring happen. The touch handler and the dialog share the view's lock with drawView to change
 * the board. Bitmaps and sounds are static and must be loaded by initRes, scaleImages and
 * initSounds before a surface is created. Level maps come from MyDbHandler, and progress goes to
 * SharedPreferences.
 */
package com.norvinix.love.yy.woniu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.norvinix.love.yy.woniu.sql.MyDbHandler;

import java.util.ArrayList;
import java.util.List;

public class DropsView extends SurfaceView implements SurfaceHolder.Callback
{
	
	/**
	 * Shared by every instance and filled by initSounds; the media players are started only when
	 * level-complete or game-over is first detected in drawView.
	 */
	public static MediaPlayer media_levelComplete ;
	public static MediaPlayer media_gameOver ;	
	public static SoundPool gameSounds;
	/**
	 * SoundPool sample ids from initSounds. Each play call is guarded with a greater-than-zero
	 * check, so a sound that has not been loaded yet is skipped.
	 */
	public static int sound_inWater;
	public static int sound_hitWater ;
	public static int sound_noTouch ;
	public static int sound_addDrops ;
	
	private static final int GRID_SIZE = 6;
	/**
	 * Indexed [row][col]. A value of 0 is empty and 1 to 4 is a drop size; whenever a cell reaches
	 * 5 it is reset to 0 and a break is queued in the same step.
	 */
	private int[][] currentMap = new int[GRID_SIZE][GRID_SIZE];
	private SurfaceHolder holder = null;

	/**
	 * Seven animation frames per drop size, selected by drawIndex. All four arrays must keep the
	 * same length, because scaleImages and the frame wrap both use imgOneDrop.length.
	 */
	public static Bitmap imgOneDrop[] = new Bitmap[7];
	public static Bitmap imgTwoDrop[] = new Bitmap[7];
	public static Bitmap imgThreeDrop[] = new Bitmap[7];
	public static Bitmap imgFourDrop[] = new Bitmap[7];
	/**
	 * Four frames each for the splash where a flying drop meets the grid edge, picked by the
	 * drop's direction in addHitWallDrop.
	 */
	public static Bitmap imgLeftHitWalls[] = new Bitmap[4];
	public static Bitmap imgRightHitWalls[] = new Bitmap[4];
	public static Bitmap imgUpHitWalls[] = new Bitmap[4];
	public static Bitmap imgDownHitWalls[] = new Bitmap[4];
	public static Bitmap imgBreakDrops[] = new Bitmap[3];	
	public static Bitmap imgBackGround;
	public static Bitmap imgStartBg;
	public static Bitmap imgGrid;
	public static Bitmap imgTitle;
	public static Bitmap imgs_play[];
	public static Bitmap imgs_moregame[];
	public static Bitmap imgGameBg;
	public static Bitmap imgSoundOn;
	public static Bitmap imgSoundOff;
	public static Bitmap imgDrop;
	public static Bitmap imgBland;
	public static Bitmap imgNextLevel,imgReplay;
	public static Bitmap imgScoreBg;
	public static Bitmap imgEggsBg;
	public static NinePatch npScoreBg;
	
	public static Bitmap imgUp,imgDown,imgLeft,imgRight;
	
	
	/**
	 * game paint
	 */
	private Paint paint;
	private Paint answerPaint;
	private Paint textPaint;
	private Paint infoPaint;	
	
	
	/**
	 * screen scale size
	 */
	private float scaleSize = 1.0f;
	/**
	 * Base text size. The score text multiplies it by scaleSize, and infoPaint adds 10*scaleSize
	 * to it.
	 */
	public float  textSize = 26;
	
	private boolean isSoundOn = true;
	/**
	 * When false, sound playback is suppressed even if isSoundOn is true, except for the no-touch
	 * sound.
	 */
	private boolean mHasFocus = true;
	private boolean isGameOver = false;
	private boolean isNextLevel = false;
	
	/**
	 * Guard read by drawView's game-over branch; see the comment inside onTouchEvent.
	 */
	private boolean isAddingDrop = false;
	
	
	/**
	 * view position 
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int mapWidth = 0;
	private int gridWidth = 0;
	private int startX = 0;
	private int startY = 0;
	/**
	 * Height of imgDrop when the surface was created, used to centre the supply icons vertically
	 * in the lower bar.
	 */
	private int dropH ;
	
	private int scoreBgY ;
	private int scoreBgH ;	
	
	private int eggBgY ;
	private int eggBgH ;
	
	private Rect nextLevelRect;
	private Rect replayRect;
	private Rect retryRect;
	private Rect soundControlRect;
	private Rect answerRect;
	
	/**
	 * Flying drops move each frame. A drop that hits the wall is moved into hitWallList, and one
	 * that hits a filled cell is marked DEAD and removed on the next frame.
	 */
	private List<FlyDrop> flyDropList = new ArrayList<FlyDrop>();
	private List<HitWallDrop> hitWallList = new ArrayList<HitWallDrop>();
	private List<BreakDrop> breakDropList = new ArrayList<BreakDrop>();	
	
	/**
	 * Current animation frame for every drop cell, shared by all cells so they pulse together.
	 */
	private int drawIndex = 0;
	
	private GameViewThread gameViewDrawThread = null;
	
	private int level = 1;
	private int score = 0; //score of the current level, added when drops break
	/**
	 * Drops the player can still tap with. The row of supply icons draws exactly this many, and
	 * reaching 0 with nothing moving ends the level unless the board is clear.
	 */
	private int drops = 0;
	/**
	 * Bonus of 1000 per unused drop, set once on the first winning frame; for example, 2 drops
	 * left gives 2000.
	 */
	private int dropScore = 0;
	
	private int wordHeight = 0;
	private int wordWidth = 0;	
	private int textSpan = 5;	
	/**
	 * Counts breaks since the board was last still, from taps and chains alike. drawView turns
	 * this count into a bonus and then clears it.
	 */
	private int dropsBreakOneTime = 0;
	/**
	 * Drops granted at level start, kept so the win panel can show used/total.
	 */
	private int dropsCopy = 0;
	/**
	 * False until the first surface teardown. After that, a recreated surface keeps the board in
	 * progress instead of reloading the level.
	 */
	private boolean isSetMap = false; 
	private SharedPreferences gamePrefs;
	/**
	 * Flying-drop speed in pixels per frame, scaled by screen density so the speed looks the same
	 * across devices.
	 */
	private int mSpeed;
	
	private String strLevel;
	private String strScore;
	private String strDrops;
	private String strGameOver;
	private String strAnswer;
	
	private Context context;
	private Dialog dialog;
	private MyDbHandler dbHandler;
	
	/**
	 * The context must be an Activity, because it is cast to read the display metrics. For
	 * example, a density of 2.0 doubles FlyDrop.DROP_SPEED.
	 */
	public DropsView(Context context,int level)
	{
		super(context);	
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		mSpeed = (int) (FlyDrop.DROP_SPEED * dm.density);
		
		this.level = level;
		strLevel = getResources().getString(R.string.level);
		strScore = getResources().getString(R.string.score);
		strDrops = getResources().getString(R.string.drops);
		strGameOver = getResources().getString(R.string.game_over);
		strAnswer = getResources().getString(R.string.answer);
		
		this.context = context;
		dbHandler = new MyDbHandler(context);
		holder = this.getHolder();
		holder.addCallback(this);
	}

	/**
	 * Layout is computed once in surfaceCreated, so size changes are not handled here.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height)
	{
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Layout is derived from the scaled grid image rather than the view size. For example, a
		// 657-pixel grid on a 720-pixel view gives gridWidth 109, startX 31 and scaleSize 1.5
		// relative to a 438-pixel reference.
		viewWidth = getWidth();	
		viewHeight = getHeight();
		
		gridWidth = (int)(imgGrid.getWidth()/(float)GRID_SIZE);
		scoreBgH = imgScoreBg.getHeight();

		startX = (viewWidth-imgGrid.getWidth())/2;
		// The board starts 1.2 score-bar heights down, and the score bar itself sits at startY/12,
		// leaving a margin above it.
		startY = (int)(scoreBgH * 1.2f);

		mapWidth  = imgGrid.getWidth();
	
		scaleSize =imgGrid.getWidth()/(float)438;
		
		scoreBgY = startY/12;
		
		eggBgH = imgEggsBg.getHeight();
		// The supply bar is placed below the board by the same scoreBgY offset as the top bar.
		eggBgY = scoreBgY + startY + mapWidth;
		
		dropH = imgDrop.getHeight();
		
		answerPaint = new Paint();
		answerPaint.setColor(Color.RED);
		answerPaint.setTextSize((28*scaleSize));
		answerPaint.setAntiAlias(true);
		answerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		answerPaint.setStrokeCap(Cap.ROUND);
		answerPaint.setStrokeWidth(1);
		
		FontMetrics fm = answerPaint.getFontMetrics();
		int answerHeight = (int)Math.ceil(fm.descent - fm.top) + 2;
		
		// The sound toggle is right-aligned with the grid's right edge and vertically centred in
		// the band above the board.
		soundControlRect = new Rect(
				viewWidth - startX - imgSoundOn.getWidth(),
				(startY  / 2)  - (imgSoundOn.getHeight()/2),
				viewWidth - startX, 
				startY);
		
		// Replay and next-level buttons sit just under the centred panel, with replay ending at
		// 3/8 of the width and next-level starting at 5/8. retryRect centres one button for the
		// game-over panel.
		replayRect = new Rect(
				viewWidth*3/8 - imgReplay.getWidth(),
				viewHeight/2 +  imgBland.getHeight()/2,
				viewWidth*3/8, 
				viewHeight/2 +  imgBland.getHeight()/2  +  imgReplay.getHeight());
		nextLevelRect = new Rect(
				viewWidth*5/8,
				viewHeight/2 +  imgBland.getHeight()/2,
				viewWidth*5/8 + imgReplay.getWidth(), 
				viewHeight/2 + imgBland.getHeight()/2 + imgNextLevel.getHeight());
		
		retryRect = new Rect(
				viewWidth/2 - imgReplay.getWidth()/2,
				viewHeight/2 +  imgBland.getHeight()/2,
				viewWidth/2 + imgReplay.getWidth()/2, 
				viewHeight/2 + imgBland.getHeight()/2 + imgNextLevel.getHeight());
		
		// Hit box around the answer label, padded by 4 pixels on each side. drawView draws the
		// label at left+4 and bottom-2 so the text fills this box.
		answerRect = new Rect(
				viewWidth*15/22- 4,
				viewHeight /2 - imgBland.getHeight()*5/11,
				(int)(viewWidth*15/22 +4 + answerPaint.measureText(strAnswer)), 
				(viewHeight /2 - imgBland.getHeight()*5/11+2+answerHeight));	
		
		
		if(!isSetMap)
			setMap(level);
		
		// A new draw thread is created on every surface creation; surfaceDestroyed stops the old
		// one through setFlag(false).
		gameViewDrawThread = new GameViewThread(this);
		new Thread(gameViewDrawThread).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if(gameViewDrawThread != null)
			gameViewDrawThread.setFlag(false);
		isSetMap = true;
	}
	
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event)
	{
		// Only the initial press counts, so a drag or release never taps a second cell.
		if(event.getAction() != MotionEvent.ACTION_DOWN)
		{
			return true;
		}
		int X = (int) event.getX();
		int Y = (int) event.getY();
		
		// The sound toggle is checked before every other state, so it works during animations and
		// on the end panels.
		if(soundControlRect.contains(X, Y))
		{
			if(isSoundOn)
				isSoundOn = false;
			else
				isSoundOn = true;
			return false;
		}
		// While an end panel is shown, any tap clears leftover animations. Only the retry button
		// or answer button acts.
		if(isGameOver)
		{
			flyDropList.clear();
			breakDropList.clear();
			if(retryRect.contains(X, Y))
			{
				setMap(level);
				isGameOver = false;		
			}else if(answerRect.contains(X, Y))
			{
				showAnswer();
			}
			return false;
		}
		if(isNextLevel)
		{
			flyDropList.clear();
			breakDropList.clear();
			if(replayRect.contains(X, Y))
			{
				setMap(level);
				isNextLevel = false;
			}else if(nextLevelRect.contains(X, Y))
			{
				setNextLevel(false);
				isNextLevel = false;
			}
			return false;
		}
		// Taps are refused while breaks or flying drops are still resolving. Hit-wall splashes do
		// not count as movement.
		if(isMoving())
		{
			if(isSoundOn && sound_noTouch >0)
				gameSounds.play(sound_noTouch, 1, 1, 100, 0, 1);
			return true;
		}
		else
		{
			// Integer division truncates toward zero. A tap a few pixels left of or above the grid
			// therefore still maps to col or row 0, which is why the strict pixel bounds below are
			// checked as well.
			int col = (X - startX)/gridWidth;
			int row = (Y - startY)/gridWidth;
			if(col < GRID_SIZE && col >= 0 && row < GRID_SIZE && row>= 0)
			{
				// Empty cells cannot be tapped; only cells holding 1 to 4 accept a drop.
				if(X > startX && X < startX + mapWidth && Y > startY 
						&& Y < startY + mapWidth 
						&& currentMap[row][col] < 5
						&& currentMap[row][col] != 0)		
				{
					// While this is set, drawView skips the game-over check. drawView and this
					// method share the view's lock, so no frame runs between drops reaching 0 and
					// the break being queued either.
					isAddingDrop = true;
					currentMap[row][col]++;
					drops--; 
					
					if(isSoundOn && mHasFocus &&sound_inWater >0)
						gameSounds.play(sound_inWater, 1, 1, 100, 0, 1);
					
					// For example, a 4 becomes 5 here: it is queued to break and cleared at once,
					// so the cell never stores a value above 4.
					if(currentMap[row][col] >= 5)
					{
						addBreakDrop(col, row);
						currentMap[row][col] = 0;
					}
					isAddingDrop = false;
					return false;	
				}
				else
				{
					return true;
				}
			}
		}
		return true;
	}
	
	/**
	 * The answer text comes from getAnswer. The negative button skips to the next level through
	 * the synchronized setNextLevel, so the board changes only between frames.
	 */
	private void showAnswer() {
		TextView tv = new TextView(context);
		String title = context.getResources().getString(R.string.answer);
		String btnYes = context.getResources().getString(R.string.yes);
		String btnNext = context.getResources().getString(R.string.next_level);
		String answerAdvice = context.getResources().getString(R.string.answer_advice);
		String answer = getAnswer(level);
		tv.setText(answerAdvice + "\n" + answer);
		dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(tv)
				.setPositiveButton(btnYes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNegativeButton(btnNext,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								setNextLevel(true);
								isNextLevel = false;
							}
						}).create();
		dialog.show();
	}
	
	/**
	 * Runs on the draw thread. It shares the view's lock with onTouchEvent and setNextLevel, so a
	 * tap or a dialog button never changes the board in the middle of a frame.
	 */
	public synchronized void drawView()
	{		
		// lockCanvas returns null when the surface is not ready, and the frame is then skipped.
		// Paints are created lazily on the draw thread.
		Canvas canvas = holder.lockCanvas(null); 
		if(canvas == null)
			return;
		if(paint == null)
			paint = new Paint();
				
		if(textPaint == null)
		{
			textPaint = new Paint();
			textPaint.setColor(Color.GREEN);
			textPaint.setTextSize(textSize*scaleSize);
			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			textPaint.setStrokeCap(Cap.ROUND);
			textPaint.setStrokeWidth(1);
		}
		if(infoPaint == null)
		{
			infoPaint = new Paint();
			infoPaint.setColor(Color.BLACK);
			infoPaint.setTextSize(textSize+10*scaleSize);
			infoPaint.setAntiAlias(true);
			infoPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			infoPaint.setStrokeCap(Cap.ROUND);
			infoPaint.setStrokeWidth(1);
		}
		// Line height and label column width are measured once. wordWidth is the width of the
		// padded label, and values are drawn at that offset.
		if(wordHeight <= 0 || wordWidth <= 0)
		{
			FontMetrics fm = textPaint.getFontMetrics();
			wordHeight = (int)Math.ceil(fm.descent - fm.top);
			wordWidth = (int)textPaint.measureText("drops:    ");		
		}
		int dropHeight = imgDrop.getHeight();
		// The supply icon is shrunk by wordHeight divided by its width. For example, a width of 40
		// and a wordHeight of 30 give a factor of 0.75. Because the scaled bitmap replaces the
		// static one, this happens on one frame only.
		if(imgDrop != null && dropHeight > wordHeight)
		{
			imgDrop = scaleBitmap(imgDrop, wordHeight/(float)imgDrop.getWidth());	
		}				
		canvas.drawRect(0, 0, viewWidth, viewHeight, textPaint);	
		
		canvas.drawBitmap(imgGameBg,0, 0, paint);
		
		/***
		 * 显示顶部背景
		 ***/
		int val1 = (int)textPaint.measureText((score + dropScore) +"") + 5;
		int val2 = (int)textPaint.measureText(level +"") + 5;
		int bgScoreWidth = val1>val2?val1:val2;
		npScoreBg.draw(canvas, new Rect(startX, scoreBgY,startX + wordWidth+bgScoreWidth,scoreBgY+scoreBgH));
		
		
		canvas.drawText(strLevel, startX + textSpan, wordHeight, textPaint);
		canvas.drawText(level +"", startX + wordWidth, wordHeight, textPaint);
		canvas.drawText(strScore, startX + textSpan, 2*wordHeight, textPaint);
		canvas.drawText((score + dropScore) +"", startX + wordWidth, 2*wordHeight, textPaint);
		
		canvas.drawBitmap(imgEggsBg, startX, eggBgY, paint);
		
		canvas.drawText(strDrops, startX + textSpan, startY+mapWidth+wordHeight/2 + eggBgH/2, textPaint);
		
		// Supply icons are spaced one text-line height apart, starting just after the label
		// column.
		for(int i = 0; i<drops; i++)
		{
			canvas.drawBitmap(imgDrop, startX + textSpan + wordWidth + i*wordHeight - wordHeight/5, eggBgY + eggBgH/2 - dropH/2, paint);
		}
		
		if(isSoundOn)
			canvas.drawBitmap(imgSoundOn, soundControlRect.left, soundControlRect.top, paint);
		else
			canvas.drawBitmap(imgSoundOff, soundControlRect.left, soundControlRect.top, paint);
		
		canvas.drawBitmap(imgGrid, startX, startY, paint);
		
		// Here i is passed as the column and j as the row; the loops still visit all 36 cells.
		for(int i = 0;i<GRID_SIZE;i++)
		{
			for(int j  = 0;j<GRID_SIZE;j++)
			{
				drawDrop(canvas, paint, i, j);
			}
		}	
			
		// Removing an item and stepping i back keeps the next item from being skipped after the
		// list shifts.
		for(int i = 0;i<hitWallList.size();i++)
		{
			HitWallDrop hwd = hitWallList.get(i);
			hwd.drawMe(canvas, paint);
			if(hwd.isDead)
			{
				hitWallList.remove(i);
				i--;
			}
			
		}
		
		FlyDrop fd;
		for(int i = 0;i<flyDropList.size();i++)
		{
			// Each flying drop is moved and drawn before its state is checked. A wall hit turns it
			// into a HitWallDrop splash at the edge.
			fd = flyDropList.get(i);
			fd.move();
			fd.drawMe(canvas, paint);
			
			if(fd.state == FlyDrop.STATE.DEAD)
			{
				flyDropList.remove(i);
				i--;
			}

			else if(fd.state == FlyDrop.STATE.HIT_WALL)
			{
				flyDropList.remove(i);	
				i--;
				addHitWallDrop(fd);
			}
		}
				
		BreakDrop bd;
		for(int i = 0;i<breakDropList.size();i++)
		{
			bd = breakDropList.get(i);
			bd.drawMe(canvas, paint);
			// A finished break animation spawns its four directional flying drops.
			if(bd.isDead)
			{
				breakDropList.remove(i);	
				i--;
				addFlyDrop(bd);
			}
		}
		
		/**
		 * 检查新增的四溅球是否击中落球
		 */
		for(int i = 0;i<flyDropList.size();i++)
		{
			// The drop's centre decides which cell it is over. Empty cells let it pass, and a
			// filled cell absorbs it and grows by one.
			fd = flyDropList.get(i);
			int col = (fd.localX + fd.imgWidth/2 - startX)/gridWidth;
			int row = (fd.localY + fd.imgHeight/2 - startY)/gridWidth;
		
			if(col < GRID_SIZE && col >= 0 && row < GRID_SIZE && row>= 0)
			{
				if( currentMap[row][col] > 0 && currentMap[row][col] < 5)
				{
					currentMap[row][col]++;
					fd.state = FlyDrop.STATE.DEAD;
					
					if(isSoundOn && mHasFocus && sound_hitWater >0)
						gameSounds.play(sound_hitWater, 1, 1, 100, 0, 1);
				
				}
				// This check runs even when the drop did not change the cell, but only a cell that
				// just reached 5 can pass it. Such a cell breaks and is reset.
				if(currentMap[row][col] >= 5)
				{
					addBreakDrop(col, row);
					currentMap[row][col] = 0;
				}
			}

		}
		
		// The index wraps back to 0 at length, so all 7 frames of the drop arrays are drawn.
		drawIndex++;
		
		if(drawIndex == imgOneDrop.length)
			drawIndex = 0;
		
		
		// The win check comes first, so a board emptied on the last drop counts as a win rather
		// than a loss. The sound plays only on the first frame the state is entered.
		if(isNextLevel())
		{
			if(!isNextLevel)
			{
				isNextLevel = true;
				if(isSoundOn && mHasFocus && media_levelComplete != null){
					try
					{
						media_levelComplete.start();
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			
			// dropScore is reset by setMap, so the bonus is fixed once per win from the drops left
			// at that moment.
			if(dropScore == 0)
				dropScore = 1000 * drops;

			String msg1 = strScore + ":" + (score + dropScore);
			// Shows drops used out of drops granted, for example 4/6.
			String msg2 = strDrops + ":" + ((dropsCopy -drops)+ "/" + dropsCopy);
			
			float mv1 = infoPaint.measureText(msg1);
			float mv2 = infoPaint.measureText(msg2);
			
			float msgWidth = (mv1 > mv2?mv1:mv2);
			
			canvas.drawBitmap(imgBland, viewWidth/2 - imgBland.getWidth()/2, viewHeight/2 - imgBland.getHeight()/2, paint);
			canvas.drawBitmap(imgReplay, replayRect.left, replayRect.top, paint);
			canvas.drawBitmap(imgNextLevel, nextLevelRect.left, nextLevelRect.top, paint);
			
			canvas.drawText(msg1, viewWidth/2 - (int)msgWidth/2, viewHeight/2-wordHeight, infoPaint);
			canvas.drawText(msg2, viewWidth/2 - (int)msgWidth/2, viewHeight/2 + 2*textSpan, infoPaint);
		}
		else if(isGameOver() && !isAddingDrop)
		{
			// isAddingDrop keeps this branch from firing while a tap is between spending the last
			// drop and queueing its break.
			if(!isGameOver)
			{
				isGameOver = true;
				if(isSoundOn && mHasFocus && media_gameOver != null){
					try
					{
						media_gameOver.start();
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			canvas.drawBitmap(imgBland, viewWidth/2 - imgBland.getWidth()/2, viewHeight/2 - imgBland.getHeight()/2, paint);
			canvas.drawBitmap(imgReplay, retryRect.left, retryRect.top, paint);
			canvas.drawText(strAnswer, answerRect.left + 4, answerRect.bottom - 2, answerPaint);
			canvas.drawText(strGameOver, viewWidth/2 - infoPaint.measureText(strGameOver)/2, viewHeight/2, infoPaint);	
		}
		
		
		
		/**
		 * 连锁关卡分数累加
		 */
		if(!isMoving() || isNextLevel())
		{
			if(dropsBreakOneTime > 0)
			{
				if(dropsBreakOneTime >= 30 )
				{
					score+= 5000;
				}
				else if(dropsBreakOneTime >= 20 )
				{
					score+= 3000;
				}
				else if(dropsBreakOneTime >= 10 )
				{
					score+= 1000;
				}
				score += dropsBreakOneTime * 100;
				
				if(isSoundOn && mHasFocus && sound_addDrops > 0)
					gameSounds.play(sound_addDrops, 1, 1, 100, 0, 1);
			}
			dropsBreakOneTime = 0;
		}
		
		holder.unlockCanvasAndPost(canvas);		
	}

	/***
	 * 添加连锁动画
	 * @param col
	 * @param row
	 */
	private void addBreakDrop(int col,int row) 
	{
		// Every break, whether from a tap or a chain, is counted toward the current chain bonus.
		if(isSoundOn && mHasFocus && sound_hitWater >0)
			gameSounds.play(sound_hitWater, 1, 1, 100, 0, 1);
		
		dropsBreakOneTime++;
		breakDropList.add(new BreakDrop(imgBreakDrops, col, row,startX,startY,gridWidth));
	}
	
	/**
	 * 添加四溅球
	 * @param bd
	 */
	private void addFlyDrop(BreakDrop bd)
	{
		// The four flying drops start from the broken cell's grid position, one per direction, and
		// share the grid geometry and speed.
		flyDropList.add(new FlyDrop(imgUp,Direction.UP,bd.gridX,bd.gridY,gridWidth,startX,startY, mapWidth, mSpeed));
		flyDropList.add(new FlyDrop(imgDown,Direction.DOWN,bd.gridX,bd.gridY,gridWidth, startX,startY, mapWidth, mSpeed));
		flyDropList.add(new FlyDrop(imgLeft,Direction.LEFT,bd.gridX,bd.gridY,gridWidth, startX,startY, mapWidth, mSpeed));
		flyDropList.add(new FlyDrop(imgRight,Direction.RIGHT,bd.gridX,bd.gridY,gridWidth, startX,startY, mapWidth, mSpeed));
	}
		
	/**
	 * 添加四溅球碰撞墙壁产生的碎片球
	 * @param fd
	 */
	private void addHitWallDrop(FlyDrop fd)
	{
		if(isSoundOn && mHasFocus && sound_hitWater >0)
			gameSounds.play(sound_hitWater, 1, 1, 100, 0, 1);
		// The splash is pinned to the wall the drop was heading for: the top or bottom edge at the
		// drop's x centre, or the left or right edge at its y centre.
		switch(fd.dir)
		{
			case UP:
				hitWallList.add(new HitWallDrop(imgUpHitWalls,fd.localX+fd.imgWidth/2,startY,fd.dir,startX,startY));
				break;
			case DOWN:
				hitWallList.add(new HitWallDrop(imgDownHitWalls,fd.localX+fd.imgWidth/2,startY+mapWidth,fd.dir,startX,startY));
				break;
			case RIGHT:
				hitWallList.add(new HitWallDrop(imgRightHitWalls,startX+mapWidth,fd.localY+fd.imgHeight/2,fd.dir,startX,startY));
				break;
			case LEFT:
				hitWallList.add(new HitWallDrop(imgLeftHitWalls,startX,fd.localY+fd.imgHeight/2,fd.dir,startX,startY));
				break;
			default:
				break;
		}
	}

	/**
	 * The bitmap is chosen by drop size and the shared frame index, then centred in its cell.
	 * Empty cells draw nothing.
	 */
	private void drawDrop(Canvas canvas, Paint paint, int col, int row) 
	{		
		Bitmap img = null;
		switch(currentMap[row][col])
		{
		case 1:
			img = imgOneDrop[drawIndex];
			break;
		case 2:
			img = imgTwoDrop[drawIndex];
			break;
		case 3:
			img = imgThreeDrop[drawIndex];
			break;
		case 4:
			img = imgFourDrop[drawIndex];
			break;
		default:
			break;
		}
		if(img != null)
		{
			int imgLocalX = startX + gridWidth*col + (gridWidth - img.getWidth())/2;
			int imgLocalY = startY + gridWidth*row + (gridWidth - img.getHeight())/2;
			canvas.drawBitmap(img, imgLocalX,imgLocalY, paint);	
		}
	}
	
	/**
	 * 初始化音效
	 * @param context
	 */
	public static void initSounds(Context context)
	{
		// MediaPlayer.create returns null if the resource cannot be prepared, and drawView checks
		// for that before starting either player.
		media_levelComplete = MediaPlayer.create(context, R.raw.level_complete);
		media_gameOver = MediaPlayer.create(context, R.raw.game_over);
		// At most 4 SoundPool streams play at once, so extra simultaneous effects are dropped.
		gameSounds = new SoundPool(4, AudioManager.STREAM_MUSIC, 1);  
		sound_inWater = gameSounds.load(context, R.raw.inwater, 1);
		sound_addDrops = gameSounds.load(context, R.raw.add_drops, 1);
		sound_noTouch = gameSounds.load(context, R.raw.no_touch, 1);
		sound_hitWater = gameSounds.load(context, R.raw.hit_water, 1);
	}
	
	/**
	 * Decodes every static bitmap at its resource size. scaleImages is expected to run afterwards,
	 * since the layout in surfaceCreated reads the scaled sizes.
	 */
	public static void initRes(Context context)
	{
		Resources res = context.getResources();
		imgFourDrop[0] = BitmapFactory .decodeResource(res, R.drawable.four_drop1);
		imgFourDrop[1] = BitmapFactory .decodeResource(res, R.drawable.four_drop2);
		imgFourDrop[2] = BitmapFactory .decodeResource(res, R.drawable.four_drop3);
		imgFourDrop[3] = BitmapFactory .decodeResource(res, R.drawable.four_drop4);
		imgFourDrop[4] = BitmapFactory .decodeResource(res, R.drawable.four_drop5);
		imgFourDrop[5] = BitmapFactory .decodeResource(res, R.drawable.four_drop6);
		imgFourDrop[6] = BitmapFactory .decodeResource(res, R.drawable.four_drop7);
		
		imgThreeDrop[0] = BitmapFactory .decodeResource(res, R.drawable.three_drop1);
		imgThreeDrop[1] = BitmapFactory .decodeResource(res, R.drawable.three_drop2);
		imgThreeDrop[2] = BitmapFactory .decodeResource(res, R.drawable.three_drop3);
		imgThreeDrop[3] = BitmapFactory .decodeResource(res, R.drawable.three_drop4);
		imgThreeDrop[4] = BitmapFactory .decodeResource(res, R.drawable.three_drop5);
		imgThreeDrop[5] = BitmapFactory .decodeResource(res, R.drawable.three_drop6);
		imgThreeDrop[6] = BitmapFactory .decodeResource(res, R.drawable.three_drop7);

		imgTwoDrop[0] = BitmapFactory .decodeResource(res, R.drawable.two_drop1);
		imgTwoDrop[1] = BitmapFactory .decodeResource(res, R.drawable.two_drop2);
		imgTwoDrop[2] = BitmapFactory .decodeResource(res, R.drawable.two_drop3);
		imgTwoDrop[3] = BitmapFactory .decodeResource(res, R.drawable.two_drop4);
		imgTwoDrop[4] = BitmapFactory .decodeResource(res, R.drawable.two_drop5);
		imgTwoDrop[5] = BitmapFactory .decodeResource(res, R.drawable.two_drop6);
		imgTwoDrop[6] = BitmapFactory .decodeResource(res, R.drawable.two_drop7);
		
		imgOneDrop[0] = BitmapFactory .decodeResource(res, R.drawable.one_drop1);
		imgOneDrop[1] = BitmapFactory .decodeResource(res, R.drawable.one_drop2);
		imgOneDrop[2] = BitmapFactory .decodeResource(res, R.drawable.one_drop3);
		imgOneDrop[3] = BitmapFactory .decodeResource(res, R.drawable.one_drop4);
		imgOneDrop[4] = BitmapFactory .decodeResource(res, R.drawable.one_drop5);
		imgOneDrop[5] = BitmapFactory .decodeResource(res, R.drawable.one_drop6);
		imgOneDrop[6] = BitmapFactory .decodeResource(res, R.drawable.one_drop7);
		
		imgLeft = BitmapFactory .decodeResource(res, R.drawable.left);
		imgLeftHitWalls[0] = BitmapFactory .decodeResource(res, R.drawable.left_hit_wall1);
		imgLeftHitWalls[1] = BitmapFactory .decodeResource(res, R.drawable.left_hit_wall2);
		imgLeftHitWalls[2] = BitmapFactory .decodeResource(res, R.drawable.left_break1);
		imgLeftHitWalls[3] = BitmapFactory .decodeResource(res, R.drawable.left_break2);
		
		imgUp = BitmapFactory .decodeResource(res, R.drawable.up);
		imgUpHitWalls[0] = BitmapFactory .decodeResource(res, R.drawable.up_hit_wall1);
		imgUpHitWalls[1] = BitmapFactory .decodeResource(res, R.drawable.up_hit_wall2);
		imgUpHitWalls[2] = BitmapFactory .decodeResource(res, R.drawable.up_break1);
		imgUpHitWalls[3] = BitmapFactory .decodeResource(res, R.drawable.up_break2);
		
		imgRight = BitmapFactory .decodeResource(res, R.drawable.right);
		imgRightHitWalls[0] = BitmapFactory .decodeResource(res, R.drawable.right_hit_wall1);
		imgRightHitWalls[1] = BitmapFactory .decodeResource(res, R.drawable.right_hit_wall2);
		imgRightHitWalls[2] = BitmapFactory .decodeResource(res, R.drawable.right_break1);
		imgRightHitWalls[3] = BitmapFactory .decodeResource(res, R.drawable.right_break2);
		
		imgDown = BitmapFactory .decodeResource(res, R.drawable.down);
		imgDownHitWalls[0] = BitmapFactory .decodeResource(res, R.drawable.down_hit_wall1);
		imgDownHitWalls[1] = BitmapFactory .decodeResource(res, R.drawable.down_hit_wall2);
		imgDownHitWalls[2] = BitmapFactory .decodeResource(res, R.drawable.down_break1);
		imgDownHitWalls[3] = BitmapFactory .decodeResource(res, R.drawable.down_break2);
		
		imgBreakDrops[0] = BitmapFactory .decodeResource(res, R.drawable.touch_break1);
		imgBreakDrops[1] = BitmapFactory .decodeResource(res, R.drawable.touch_break2);
		imgBreakDrops[2] = BitmapFactory .decodeResource(res, R.drawable.touch_break3);
		
		imgBackGround = BitmapFactory.decodeResource(res, R.drawable.background);
		imgStartBg = BitmapFactory.decodeResource(res, R.drawable.start_game_bg);
		imgGrid = BitmapFactory.decodeResource(res, R.drawable.grid);
		imgGameBg = BitmapFactory.decodeResource(res, R.drawable.game_bg);
		
		imgTitle = BitmapFactory.decodeResource(res, R.drawable.title);
		imgs_play = new Bitmap[2];
		imgs_play[0] = BitmapFactory.decodeResource(res, R.drawable.play);
		imgs_play[1] = BitmapFactory.decodeResource(res, R.drawable.play_down);
		
		imgs_moregame = new Bitmap[2];
		imgs_moregame[0] = BitmapFactory.decodeResource(res, R.drawable.btn_moregames_normal);
		imgs_moregame[1] = BitmapFactory.decodeResource(res, R.drawable.btn_moregames_down);
		
		imgSoundOn = BitmapFactory.decodeResource(res, R.drawable.music_on);
		imgSoundOff= BitmapFactory.decodeResource(res, R.drawable.music_off);
		imgDrop = BitmapFactory.decodeResource(res, R.drawable.one_drop);
		imgBland = BitmapFactory.decodeResource(res, R.drawable.bland);
		
		imgReplay = BitmapFactory.decodeResource(res, R.drawable.replay);
		imgNextLevel = BitmapFactory.decodeResource(res, R.drawable.next_level);
		
		imgScoreBg = BitmapFactory.decodeResource(res, R.drawable.score_bg);
		// The nine-patch is built from the bitmap as decoded here. The stretch regions come from
		// the resource's own chunk.
		npScoreBg = new NinePatch(imgScoreBg, imgScoreBg.getNinePatchChunk(),null);
		
		imgEggsBg = BitmapFactory.decodeResource(res, R.drawable.eggs_bg);

	}
	
	/**
	 * Every static bitmap except imgDrop and the nine-patch is scaled by the same factor, with
	 * imgBland at 90% of it. imgDrop is fitted to the text height in drawView instead.
	 */
	public static void scaleImages(float scaleSize)
	{
		int len = imgOneDrop.length;
		for(int i = 0;i<len;i++)
		{
			imgFourDrop[i] = scaleBitmap(imgFourDrop[i],scaleSize);
			imgThreeDrop[i] = scaleBitmap(imgThreeDrop[i],scaleSize);
			imgTwoDrop[i] = scaleBitmap(imgTwoDrop[i],scaleSize);
			imgOneDrop[i] = scaleBitmap(imgOneDrop[i],scaleSize);
		}
		for(int i = 0;i<4;i++)
		{
			imgLeftHitWalls[i] = scaleBitmap(imgLeftHitWalls[i],scaleSize);
			imgRightHitWalls[i] = scaleBitmap(imgRightHitWalls[i],scaleSize);
			imgUpHitWalls[i] = scaleBitmap(imgUpHitWalls[i],scaleSize);
			imgDownHitWalls[i] = scaleBitmap(imgDownHitWalls[i],scaleSize);
		}
		
		imgLeft= scaleBitmap(imgLeft,scaleSize);
		imgUp= scaleBitmap(imgUp,scaleSize);
		imgRight= scaleBitmap(imgRight,scaleSize);
		imgDown= scaleBitmap(imgDown,scaleSize);
		
		imgScoreBg = scaleBitmap(imgScoreBg, scaleSize);
		imgEggsBg = scaleBitmap(imgEggsBg, scaleSize);
		
		for(int i = 0;i<imgBreakDrops.length;i++)
		{
			imgBreakDrops[i] = scaleBitmap(imgBreakDrops[i],scaleSize);
		}
		
		imgBackGround = scaleBitmap(imgBackGround, scaleSize);
		imgStartBg = scaleBitmap(imgStartBg, scaleSize);
		imgGrid = scaleBitmap(imgGrid, scaleSize);
		imgGameBg = scaleBitmap(imgGameBg, scaleSize);
		imgTitle = scaleBitmap(imgTitle, scaleSize);
		
		imgs_play[0] = scaleBitmap(imgs_play[0], scaleSize);
		imgs_play[1] = scaleBitmap(imgs_play[1], scaleSize);
		
		imgs_moregame[0] = scaleBitmap(imgs_moregame[0], scaleSize);
		imgs_moregame[1] = scaleBitmap(imgs_moregame[1], scaleSize);
		
		
		imgSoundOn = scaleBitmap(imgSoundOn, scaleSize);
		imgSoundOff= scaleBitmap(imgSoundOff, scaleSize);
		imgBland = scaleBitmap(imgBland, scaleSize*0.9f);
		imgReplay = scaleBitmap(imgReplay, scaleSize);
		imgNextLevel = scaleBitmap(imgNextLevel, scaleSize);

	}
	
	private static Bitmap scaleBitmap(Bitmap bitmap,float scaleSize)
	{
		// Sizes are truncated. For example, 45 pixels at 1.5 gives 67. createScaledBitmap rejects
		// a result of zero width or height.
		return Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*scaleSize), (int)(bitmap.getHeight()*scaleSize), true);
	}

	public void setMap(int level)
	{
		// A map whose drop count is zero or less is replaced by map 1.
		DropsMap dropsMap = dbHandler.getMapDataByMapIndex(level);
		if(dropsMap.drops<=0){
			dropsMap = dbHandler.getMapDataByMapIndex(1);
		}
		for(int i = 0;i<GRID_SIZE;i++)
		{
			for(int j = 0;j<GRID_SIZE;j++)
			{
				currentMap[i][j] = dropsMap.map[i][j];
			}
		}
		int mapDrops = dropsMap.drops;
		int addDrops = 1;
		// Below level 300 the player always gets one extra drop. From level 300 on, the extra drop
		// is given only when the map already grants more than 3. For example, a level-310 map with
		// 3 drops starts with exactly 3.
		if(level<300){
			addDrops=1;
		}else if(mapDrops > 3)
			addDrops = 1;
		else
			addDrops = 0;
		drops =  mapDrops + addDrops;
		dropsCopy =  mapDrops + addDrops;
		
		// Resetting both end flags and dropScore here lets retry, replay and next-level all start
		// from a clean state.
		score = 0;
		isGameOver = false;
		isNextLevel= false;
		this.level = level;
		dropScore = 0;
	}
	
	public boolean isMoving()
	{
		// Only break and flying-drop animations count. Splashes at the wall can still be running
		// when this returns false.
		return flyDropList.size() >0 || breakDropList.size() >0; 
	}
	
	public boolean isNextLevel()
	{
		// Cells never hold negative values, so a zero sum means every cell is empty. Pending
		// breaks must also be finished before the level counts as won.
		int result = 0;
		for(int i = 0;i<GRID_SIZE;i++)
		{
			for(int j = 0;j<GRID_SIZE;j++)
			{
				result += currentMap[i][j];
			}
		}
		
		return result == 0 && breakDropList.size() == 0; 
	}
	
	public boolean isGameOver()
	{
		// A loss requires no motion, no drops left and a board that is not clear.
		return !isMoving() && this.drops <=0 && !isNextLevel(); 
	}
	
	private synchronized void setNextLevel(boolean isRePlay)
	{		
		// The finished level's total, including the leftover-drop bonus, is stored under that
		// level's key before the level advances.
		saveLevelScore(level, score + dropScore);
		level++;
		score = 0;
		setMap(level);	
		saveLevelIndex(level);
	}
	
	
	/**
	 * 将当前关卡分数保存
	 * @param level
	 * @param score
	 */
	private void saveLevelScore(int level,int score)
	{
		if(gamePrefs == null)
			gamePrefs = context.getSharedPreferences(DropsActivity.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = gamePrefs.edit();
		editor.putInt(DropsActivity.LEVEL+level, score);
		editor.commit();
	}
	
	private void saveLevelIndex(int level)
	{
		if(gamePrefs == null)
			gamePrefs = context.getSharedPreferences(DropsActivity.PREFS_NAME, Context.MODE_PRIVATE);
		// The saved level only ever increases, so replaying an earlier level never lowers the
		// recorded progress.
		int savedLevel = gamePrefs.getInt(DropsActivity.LEVEL, 1);
		if(savedLevel > level )
			return;
		
		SharedPreferences.Editor editor = gamePrefs.edit();
		editor.putInt(DropsActivity.LEVEL, level);
		editor.commit();
	}
	
	private String getAnswer(int level){
		
		String resultStr = "";
		String str;
		List<String> dbStrList = dbHandler.getMapAnswerByMapIndex(level);
		if(dbStrList == null){
			return resultStr;
		}
		for (int j = 0; j < dbStrList.size(); j++) {
			str = "";
			// Each stored move has parentheses, spaces and commas removed. Every remaining
			// character must be a single digit, or parseInt throws.
			char[] chars = dbStrList.get(j).replaceAll("[(]", "").replaceAll("[)]", "").replaceAll("[ ]", "").replaceAll("[,]", "").toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Coordinates are shifted from zero-based to one-based and re-paired. For example,
				// "(0, 2)" becomes "02" and is printed as "(1,3) ", with one stored entry per
				// line.
				int t = Integer.parseInt(chars[i] + "");
				t++;
				if(i%2 == 0){
					str += "(" + t + ",";
				}else{
					str += t + ") "; 
				}
			}
			str += "\n";
			resultStr += str;
		}
		return resultStr;
		
	}
	
	public void setHasFocus(boolean hasFocus)
	{
		// Called from outside the view so that sounds stay quiet while the window has lost focus.
		this.mHasFocus = hasFocus;
	}
	
}
