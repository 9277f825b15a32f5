/*
 * Activity screen that uses the main_wl_camera layout, hides the jet, fire and load widgets, and
 * offers a camera button and a video toggle beside the base iCon controls. Plain down and up
 * events on those buttons reach CameraTouchListener and VideoToggleListener, while handleTouch
 * hit-tests each pointer of multi-touch events against the cached button bounds and sets the same
 * controlState flags and images. videoOn is package-visible, so the listener and handleTouch flip
 * one shared value. Every touch also shows the LevelBar overlay filled to controlState.level;
 * resetTouch and onPause hide it.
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
import com.nordatra.rd2.icontroller.wl.PulseEncoderThree;
import com.nordatra.rd2.icontroller.wl.R;

public class iConWLCamera extends iCon{
	
	protected boolean active = false;
	protected boolean paused = false;
	private boolean ready = false;
	/**
	 * Shared with VideoToggleListener; each of them flips it on a release over the video button.
	 */
	boolean videoOn = false;	
	LevelBar overlay;
	private ImageButton cameraButton;
	private ImageButton videoButton;
	
	private int overlayWidth;
    private int overlayHeight;
    private int overlayX;
    private int overlayY;
    
	@Override
    protected final boolean handleTouch(MotionEvent event) {
		super.handleTouch(event);
		
		if (event != null) {
			int n = event.getPointerCount();
			for (int i = 0; i < n; i++) {
				int x = (int)event.getX(i);
				int y = (int)event.getY(i);		
				// Strict comparisons: with left 100 and width 80, only x from 101 to 179 hits, so
				// edge points count as outside. Only pointer indexes 0 and 1 can press or release;
				// a third finger over a button changes nothing.
				if (x > cameraButton.getLeft() && x < cameraButton.getLeft() + cameraButton.getWidth() && y > cameraButton.getTop() && y < cameraButton.getTop() + cameraButton.getHeight()) {
					// A press or a release needs the pointer index to match the action.
					if ((i == 0 && MotionEvent.ACTION_POINTER_DOWN == event.getAction()) || (i == 1 && MotionEvent.ACTION_POINTER_2_DOWN == event.getAction())) {
						findViewById(R.id.camera).setVisibility(View.VISIBLE);
						findViewById(R.id.camera_).setVisibility(View.INVISIBLE);
				        findViewById(R.id.home1).setVisibility(View.VISIBLE);
						controlState.primaryPressed = true;
					} else if ((i == 0 && MotionEvent.ACTION_POINTER_UP == event.getAction()) || (i == 1 && MotionEvent.ACTION_POINTER_2_UP == event.getAction())){
						findViewById(R.id.camera).setVisibility(View.INVISIBLE);
						findViewById(R.id.camera_).setVisibility(View.VISIBLE);               
				        findViewById(R.id.home1).setVisibility(View.INVISIBLE);
						controlState.primaryPressed = false;
					}
				} else if (x > videoButton.getLeft() && x < videoButton.getLeft() + videoButton.getWidth() && y > videoButton.getTop() && y < videoButton.getTop() + videoButton.getHeight()) {
					if ((i == 0 && MotionEvent.ACTION_POINTER_DOWN == event.getAction()) || (i == 1 && MotionEvent.ACTION_POINTER_2_DOWN == event.getAction())) {
						controlState.secondaryPressed = true;
					} else if ((i == 0 && MotionEvent.ACTION_POINTER_UP == event.getAction()) || (i == 1 && MotionEvent.ACTION_POINTER_2_UP == event.getAction())){
						controlState.secondaryPressed = false;
						// The toggle happens on release, and the images below are refreshed from
						// the new value on every event over the video button, not only on press or
						// release.
						videoOn = videoOn ? false : true;          	
					}
					if (videoOn) {
						findViewById(R.id.video).setVisibility(View.VISIBLE);
						findViewById(R.id.video_).setVisibility(View.INVISIBLE);
					} else {
						findViewById(R.id.video).setVisibility(View.INVISIBLE);
						findViewById(R.id.video_).setVisibility(View.VISIBLE);               
					}
				} else {
					// A pointer outside both buttons restores the camera's released images but
					// leaves primaryPressed as it was.
					findViewById(R.id.camera).setVisibility(View.INVISIBLE);
					findViewById(R.id.camera_).setVisibility(View.VISIBLE);                
			        findViewById(R.id.home1).setVisibility(View.INVISIBLE);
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
			startActivity(new Intent(this, HelpWLCamera.class));

		} else if (id == R.id.back) {
			this.finish();

		} else if (id == R.id.lc) {
			controlState.leftClicked = true;

		} else if (id == R.id.rc) {
			controlState.rightClicked = true;
		}
		// The click listener set on white_video in onCreate lands here; none of the branches match
		// it, so only the base onClick acts on it.
		super.onClick(view);
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_wl_camera);
		initControls();	
		encoder = new PulseEncoderThree();
		
		knobRadius = (int)(36 * density);
		padRadius = (int)(120 * density);
		padDiameter = (int)(240 * density);
		padOffset = (int)(290 * density);
		overlayWidth = (int)(2 * density);
		overlayHeight = (int)(132 * density);
		overlayY = (int)(148 * density);
		overlayX = (int)(55 * density);
		
		// The shared layout holds the widgets of every tool; this screen hides the jet, fire and
		// load ones.
		findViewById(R.id.jet).setVisibility(View.INVISIBLE);
		findViewById(R.id.jet_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_jet).setVisibility(View.INVISIBLE);
		findViewById(R.id.fire1).setVisibility(View.INVISIBLE);
		findViewById(R.id.fire1_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_fire1).setVisibility(View.INVISIBLE);
		findViewById(R.id.fires).setVisibility(View.INVISIBLE);
		findViewById(R.id.fires_).setVisibility(View.INVISIBLE); 
		findViewById(R.id.white_fires).setVisibility(View.INVISIBLE);
		findViewById(R.id.loadup).setVisibility(View.INVISIBLE); 
		findViewById(R.id.loadup_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_loadup).setVisibility(View.INVISIBLE);
		findViewById(R.id.loaddown).setVisibility(View.INVISIBLE);  
		findViewById(R.id.loaddown_).setVisibility(View.INVISIBLE); 
		findViewById(R.id.white_loaddown).setVisibility(View.INVISIBLE);	
		
		// Assigned before any touch is handled, because the hit tests in handleTouch read these
		// fields.
		cameraButton = findViewById(R.id.white_camera);
	    videoButton = findViewById(R.id.white_video);		
		findViewById(R.id.white_video).setOnTouchListener(new VideoToggleListener(this));
		findViewById(R.id.white_camera).setOnTouchListener(new CameraTouchListener(this));
		findViewById(R.id.white_video).setOnClickListener(this);

		findViewById(R.id.stk1);
		// Created last and placed by AbsoluteLayout params at overlayX, overlayY inside the rootie
		// view group.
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
