/*
 * Runs the grappling control screen on the shared camera layout. onCreate hides every control
 * group except the load-up and load-down buttons, then adds a thin LevelBar to the root view.
 * handleTouch hit-tests each pointer against the two buttons, swaps their pressed and idle images,
 * and sets or clears controlState.primaryPressed or secondaryPressed. It then redraws the bar from
 * controlState.level. handleTouch reads the button and bar fields that onCreate fills, so onCreate
 * has to run first; resetTouch and onPause hide the bar again.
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

public class iConWLGrappling extends iCon {

	/**
	 * Hit-test targets for handleTouch: the left, top, width and height of these white overlay
	 * views bound each press area. Assigned in onCreate.
	 */
	private ImageButton loadUpButton;
	private ImageButton loadDownButton;
	/**
	 * Built and added to the root layout in onCreate; handleTouch shows it and copies in the
	 * level, and resetTouch and onPause hide it.
	 */
	LevelBar effectView;

	/**
	 * Size and position of the LevelBar in pixels, scaled from dp by density in onCreate; at
	 * density 2.0 the bar is 4 by 264 pixels at x 110, y 296.
	 */
	private int paramWidth;
	private int paramHeight;
	private int paramY;
	private int paramX;

    protected boolean touchActive = false;

    protected boolean animating = false;
	private boolean loadUpActive = false;
	private boolean loadDownActive = false;

	@Override
	protected final boolean handleTouch(final MotionEvent event) {
		// The base handling runs first, so controlState.level below holds whatever it left there;
		// its return value is dropped and this override always returns true.
		super.handleTouch(event);
		if(null != event)
        {
            final int pointerCount = event.getPointerCount();
            for(int j = 0; j < pointerCount; j++)
            {
            	
                // Coordinates are truncated to whole pixels before the bounds test, so with a left
                // edge of 10 an x of 10.9 becomes 10 and fails the strict comparison.
                final int x = (int)event.getX(j);
                final int y = (int)event.getY(j);
                // A press needs a pointer-down action whose index matches j: index 0 with
                // ACTION_POINTER_DOWN, or index 1 with ACTION_POINTER_2_DOWN; a release likewise
                // needs ACTION_POINTER_UP or ACTION_POINTER_2_UP. ACTION_DOWN and ACTION_MOVE
                // change nothing.
                if ((x > loadUpButton.getLeft()) && (x < (loadUpButton.getLeft() + loadUpButton.getWidth())) && (y > loadUpButton.getTop())
                        && (y < (loadUpButton.getTop() + loadUpButton.getHeight())))
                {
                    if ((j == 0 && MotionEvent.ACTION_POINTER_DOWN == event.getAction())
                            || (j == 1 && MotionEvent.ACTION_POINTER_2_DOWN == event.getAction()))
                    {
                        findViewById(R.id.loadup).setVisibility(View.VISIBLE);
                        findViewById(R.id.loadup_).setVisibility(View.INVISIBLE);
                        // Stays true until a matching pointer-up lands inside this button; lifting
                        // the finger elsewhere only restores the idle images and leaves the flag
                        // set.
                        controlState.primaryPressed = true;
                    }
                    else if ((j == 0 && MotionEvent.ACTION_POINTER_UP == event.getAction()) || (j == 1 && MotionEvent.ACTION_POINTER_2_UP == event.getAction()))
                    {
                        findViewById(R.id.loadup).setVisibility(View.INVISIBLE);
                        findViewById(R.id.loadup_).setVisibility(View.VISIBLE);
                        controlState.primaryPressed = false;
                    }
                }
                else if ((x > loadDownButton.getLeft()) && (x < (loadDownButton.getLeft() + loadDownButton.getWidth())) && (y > loadDownButton.getTop())
                        && (y < (loadDownButton.getTop() + loadDownButton.getHeight())))
                {
                    if ((j == 0 && MotionEvent.ACTION_POINTER_DOWN == event.getAction())
                            || (j == 1 && MotionEvent.ACTION_POINTER_2_DOWN == event.getAction()))
                    {
                        findViewById(R.id.loaddown).setVisibility(View.VISIBLE);
                        findViewById(R.id.loaddown_).setVisibility(View.INVISIBLE);
                        controlState.secondaryPressed = true;
                    }
                    else if ((j == 0 && MotionEvent.ACTION_POINTER_UP == event.getAction()) || (j == 1 && MotionEvent.ACTION_POINTER_2_UP == event.getAction()))
                    {
                        findViewById(R.id.loaddown).setVisibility(View.INVISIBLE);
                        findViewById(R.id.loaddown_).setVisibility(View.VISIBLE);
                        controlState.secondaryPressed = false;
                    }
                }
                else
                {
                    // Runs for any action, a move included, so a pointer outside both buttons
                    // restores both idle images even while another pointer holds a button; the
                    // pressed flags keep their values.
                    findViewById(R.id.loadup).setVisibility(View.INVISIBLE);
                    findViewById(R.id.loadup_).setVisibility(View.VISIBLE);
                    findViewById(R.id.loaddown).setVisibility(View.INVISIBLE);
                    findViewById(R.id.loaddown_).setVisibility(View.VISIBLE);
                }

            }
            
        }
		
        
		// This runs for every event, a null one included. The bar is shown and redrawn with the
		// current level until resetTouch or onPause hides it.
		effectView.setVisibility(View.VISIBLE);
		effectView.scale = 1.12f;
		effectView.level = controlState.level;
		effectView.postInvalidate();
		return true;
	}
	
    /**
     * Hides the bar once the base reset is done; the next handleTouch call shows it again.
     */
    @Override
    protected final void resetTouch() {
        super.resetTouch();
        effectView.setVisibility(View.INVISIBLE);
    }

	/**
	 * Handles the help, back and two click buttons here; after the switch every view reaches the
	 * base onClick, whether or not its id matched.
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.info:
			startActivity(new Intent(this, HelpWLHook.class));
			break;
		case R.id.back:
			finish();
			break;
		case R.id.lc:
			controlState.leftClicked = true;
			break;
		case R.id.rc:
			controlState.rightClicked = true;
			break;
		}
		super.onClick(view);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on this content view, since before it is set the
		// activity has no view tree to search.
		setContentView(R.layout.main_wl_camera);
		initControls();
		encoder = new PulseEncoderTwo();

		// Pad geometry in pixels, truncated from dp times density; at density 1.5 the knob radius
		// is 54, pad radius 180, diameter 360 and offset 435.
		knobRadius = (int)(36*density);
		padRadius = (int)(120*density);
		padDiameter = (int)(240*density);
		padOffset = (int)(290*density);

		paramWidth = (int)(2*density);
		paramHeight = (int)(132*density);

		paramY = (int)(148*density);
		paramX = (int)(55*density);


		// The shared layout holds every control group; each one not used here is hidden in all
		// three of its image views, leaving only load-up and load-down.
		findViewById(R.id.jet).setVisibility(View.INVISIBLE);
		findViewById(R.id.jet_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_jet).setVisibility(View.INVISIBLE);
		findViewById(R.id.camera).setVisibility(View.INVISIBLE);
		findViewById(R.id.camera_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_camera).setVisibility(View.INVISIBLE);
		findViewById(R.id.video).setVisibility(View.INVISIBLE);
		findViewById(R.id.video_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_video).setVisibility(View.INVISIBLE);
		findViewById(R.id.fire1).setVisibility(View.INVISIBLE);
		findViewById(R.id.fire1_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_fire1).setVisibility(View.INVISIBLE);
		findViewById(R.id.fires).setVisibility(View.INVISIBLE);
		findViewById(R.id.fires_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_fires).setVisibility(View.INVISIBLE);


		// These are the same views whose bounds handleTouch tests, and they also receive their own
		// touch listeners below.
		loadUpButton = findViewById(R.id.white_loadup);
		loadDownButton = findViewById(R.id.white_loaddown);

		findViewById(R.id.white_loadup).setOnTouchListener(new LoadUpTouchListener(iConWLGrappling.this));
		findViewById(R.id.white_loaddown).setOnTouchListener(new LoadDownTouchListener(iConWLGrappling.this));



		findViewById(R.id.white_video).setOnClickListener(this);


		findViewById(R.id.stk1);

		// The bar is built in code and placed with AbsoluteLayout parameters inside the rootie
		// view group, which the cast treats as a ViewGroup.
		effectView = new LevelBar(this, density);
		effectView.setLayoutParams(new AbsoluteLayout.LayoutParams(paramWidth, paramHeight, paramX, paramY));
		((ViewGroup) findViewById(R.id.rootie)).addView(effectView);

	}
	
	 @Override
	protected void onPause() {
		// Hidden before the base pause, and it stays hidden until the next handleTouch call.
		effectView.setVisibility(View.INVISIBLE);
		super.onPause();
	}
}
