/*
 * Activity screen on the main_wl_camera layout that hides the jet, camera, video and load widgets
 * and offers two buttons, fire1 and fires, beside the base iCon controls. Plain down and up events
 * on them reach Fire1TouchListener and FiresTouchListener. handleTouch hit-tests each pointer of
 * multi-touch events against the cached button bounds, setting controlState.primaryPressed for
 * fire1 and secondaryPressed for fires. Every touch also shows the LevelBar overlay filled to
 * controlState.level, and resetTouch and onPause hide it.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import com.midavan.robovation.icontroller.screen.iCon;
import com.nordatra.rd2.icontroller.wl.PulseEncoderTwo;
import com.nordatra.rd2.icontroller.wl.R;

public class iConWLFire extends iCon{
	
	protected boolean active = false;
	protected boolean paused = false;
	private boolean ready = false;
	LevelBar overlay;
	/**
	 * Cached in onCreate and read by the hit tests in handleTouch, so they must be set before any
	 * touch is handled.
	 */
	private ImageButton fire1Button;
	private ImageButton firesButton;
	
	private int overlayWidth;
    private int overlayHeight;
    private int overlayY;
    private int overlayX;
    
	@Override
    protected final boolean handleTouch(MotionEvent event) {
		super.handleTouch(event);

		if (event != null) {
			int n = event.getPointerCount();
			for (int i = 0; i < n; i++) {
				int x = (int)event.getX(i);
				int y = (int)event.getY(i);		
				// Strict bounds: with left 100 and width 80, only x from 101 to 179 hits. Pointers
				// with an index above 1 never match the press or release checks.
				if (x > fire1Button.getLeft() && x < fire1Button.getLeft() + fire1Button.getWidth() && y > fire1Button.getTop() && y < fire1Button.getTop() + fire1Button.getHeight()) {
					// A press or a release needs the pointer index to match the action.
					if ((i == 0 && MotionEvent.ACTION_POINTER_DOWN == event.getAction()) || (i == 1 && MotionEvent.ACTION_POINTER_2_DOWN == event.getAction())) {
						findViewById(R.id.fire1).setVisibility(View.VISIBLE);
						findViewById(R.id.fire1_).setVisibility(View.INVISIBLE);
						controlState.primaryPressed = true;
					} else if ((i == 0 && MotionEvent.ACTION_POINTER_UP == event.getAction()) || (i == 1 && MotionEvent.ACTION_POINTER_2_UP == event.getAction())){
						findViewById(R.id.fire1).setVisibility(View.INVISIBLE);
						findViewById(R.id.fire1_).setVisibility(View.VISIBLE);               
						controlState.primaryPressed = false;
					}
				} else if (x > firesButton.getLeft() && x < firesButton.getLeft() + firesButton.getWidth() && y > firesButton.getTop() && y < firesButton.getTop() + firesButton.getHeight()) {
					// Pointer 0 must carry ACTION_POINTER_DOWN or ACTION_POINTER_UP, and pointer 1
					// the POINTER_2 forms; any other pairing leaves the fires state alone.
					if ((i == 0 && MotionEvent.ACTION_POINTER_DOWN == event.getAction()) || (i == 1 && MotionEvent.ACTION_POINTER_2_DOWN == event.getAction())) {
						findViewById(R.id.fires).setVisibility(View.VISIBLE);
						findViewById(R.id.fires_).setVisibility(View.INVISIBLE);
						controlState.secondaryPressed = true;
					} else if ((i == 0 && MotionEvent.ACTION_POINTER_UP == event.getAction()) || (i == 1 && MotionEvent.ACTION_POINTER_2_UP == event.getAction())){
						findViewById(R.id.fires).setVisibility(View.INVISIBLE);
						findViewById(R.id.fires_).setVisibility(View.VISIBLE);               
						controlState.secondaryPressed = false;
					}
				} else {
					// A pointer over neither button restores both released images but leaves both
					// pressed flags unchanged.
					findViewById(R.id.fires).setVisibility(View.INVISIBLE);
					findViewById(R.id.fires_).setVisibility(View.VISIBLE); 
					findViewById(R.id.fire1).setVisibility(View.INVISIBLE);
					findViewById(R.id.fire1_).setVisibility(View.VISIBLE);
				}
			}			
		}
		// Runs for every event, null included, after the pointer loop.
		overlay.setVisibility(View.VISIBLE);
		overlay.scale = 1.12f;
		overlay.level = controlState.level;
		overlay.postInvalidate();

    	return true;
    }
	@Override
	protected final void resetTouch() {
		super.resetTouch();
		overlay.setVisibility(View.INVISIBLE);
	}		

	@Override
	public void onClick(View view) {
		int id = view.getId();		
		if (id == R.id.info) {
			startActivity(new Intent(this, HelpWLFire.class));

		} else if (id == R.id.back) {
			this.finish();

		} else if (id == R.id.lc) {
			controlState.leftClicked = true;

		} else if (id == R.id.rc) {
			controlState.rightClicked = true;
		}
		// Runs after the branches above, so leftClicked or rightClicked is set before the base
		// handler sees the click.
		super.onClick(view);
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares its layout with the camera screen; the widgets this screen does not use are
		// hidden below.
		setContentView(R.layout.main_wl_camera);
		initControls();	
		encoder = new PulseEncoderTwo();
		
		knobRadius = (int)(36 * density);
		padRadius = (int)(120 * density);
		padDiameter = (int)(240 * density);
		padOffset = (int)(290 * density);
		// At density 1.5 the bar is (int)3.0 = 3 by 198 pixels, placed at x (int)82.5 = 82, y 222.
		overlayWidth = (int)(2 * density);
		overlayHeight = (int)(132 * density);
		overlayY = (int)(148 * density);
		overlayX = (int)(55 * density);
		
		findViewById(R.id.jet).setVisibility(View.INVISIBLE);
		findViewById(R.id.jet_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_jet).setVisibility(View.INVISIBLE);
		findViewById(R.id.camera).setVisibility(View.INVISIBLE);
		findViewById(R.id.camera_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_camera).setVisibility(View.INVISIBLE);
		findViewById(R.id.video).setVisibility(View.INVISIBLE);
		findViewById(R.id.video_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_video).setVisibility(View.INVISIBLE);	
		findViewById(R.id.loadup).setVisibility(View.INVISIBLE); 
		findViewById(R.id.loadup_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_loadup).setVisibility(View.INVISIBLE);
		findViewById(R.id.loaddown).setVisibility(View.INVISIBLE);  
		findViewById(R.id.loaddown_).setVisibility(View.INVISIBLE); 
		findViewById(R.id.white_loaddown).setVisibility(View.INVISIBLE);		
		
		fire1Button = findViewById(R.id.white_fire1);
	    firesButton = findViewById(R.id.white_fires);		
		findViewById(R.id.white_fire1).setOnTouchListener(new Fire1TouchListener(this));
		findViewById(R.id.white_fires).setOnTouchListener(new FiresTouchListener(this));

		findViewById(R.id.stk1);
		overlay = new LevelBar(this, density);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(overlayWidth, overlayHeight, overlayX, overlayY);
		overlay.setLayoutParams(lp);
		((ViewGroup)findViewById(R.id.rootie)).addView(overlay);
	}
	@Override
	protected void onPause(){
		// Hides the bar before the base pause handling runs.
		overlay.setVisibility(View.INVISIBLE);
		super.onPause();
	}	
}
