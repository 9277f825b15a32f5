/*
 * Runs the water-jet control screen on the shared camera layout. onCreate hides every control
 * group except the jet button and adds a thin LevelBar to the root view. handleTouch hit-tests
 * each pointer against the jet button and swaps its pressed and idle images. It sets
 * controlState.primaryPressed on a matching pointer-down, clears it on a matching pointer-up, and
 * then redraws the bar from controlState.level. resetTouch and onPause hide the bar, and onClick
 * opens the water help screen or sets the shared click flags before passing the view to the base
 * class.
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

public class iConWLWater extends iCon {

	/**
	 * Its bounds define the jet press area in handleTouch; set in onCreate.
	 */
	private ImageButton jetButton;
	LevelBar effectView;

	/**
	 * LevelBar size and position in pixels; at density 3.0 it is 6 by 396 pixels at x 165, y 444.
	 */
	private int paramWidth;
	private int paramHeight;
	private int paramY;
	private int paramX;

    protected boolean touchActive = false;

    protected boolean animating = false;
    
	private boolean jetActive = false;
	
	private boolean jetTouched = false;
	
	@Override
	protected final boolean handleTouch(final MotionEvent event) {
		// Base handling runs first and its result is dropped, so controlState.level below reflects
		// whatever it left; this override always returns true.
		super.handleTouch(event);
		if(null != event)
        {
            final int pointerCount = event.getPointerCount();
            for(int j = 0; j < pointerCount; j++)
            {
            	
                // Truncated to int, so a fractional x just past the left edge, such as 20.5 with a
                // left edge of 20, becomes 20 and misses.
                final int x = (int)event.getX(j);
                final int y = (int)event.getY(j);
                // A press needs a pointer-down action whose index matches j, and so does a
                // release. Edges count as outside.
                if ((x > jetButton.getLeft()) && (x < (jetButton.getLeft() + jetButton.getWidth())) && (y > jetButton.getTop())
                        && (y < (jetButton.getTop() + jetButton.getHeight())))
                {	
                	if ((j == 0 && MotionEvent.ACTION_POINTER_DOWN == event.getAction())
                            || (j == 1 && MotionEvent.ACTION_POINTER_2_DOWN == event.getAction()))
                    {
                        findViewById(R.id.jet).setVisibility(View.VISIBLE);
                        findViewById(R.id.jet_).setVisibility(View.INVISIBLE);
                        // Stays true until a matching pointer-up lands inside the button; lifting
                        // the finger outside only restores the idle image.
                        controlState.primaryPressed = true;
                    }
                    else if ((j == 0 && MotionEvent.ACTION_POINTER_UP == event.getAction()) || (j == 1 && MotionEvent.ACTION_POINTER_2_UP == event.getAction()))
                    {
                        findViewById(R.id.jet).setVisibility(View.INVISIBLE);
                        findViewById(R.id.jet_).setVisibility(View.VISIBLE);
                        controlState.primaryPressed = false;
                    }
                }
                else
                {
                	// Runs for any action, a move included, so a second pointer outside the button
                	// restores the idle image while the first still holds it down.
                	findViewById(R.id.jet).setVisibility(View.INVISIBLE);
                    findViewById(R.id.jet_).setVisibility(View.VISIBLE);
                }
            }
            
        }
		
        
		// This runs for every event, even a null one. resetTouch and onPause hide the bar again.
		effectView.setVisibility(View.VISIBLE);
		effectView.scale = 1.12f;
		effectView.level = controlState.level;
		effectView.postInvalidate();
		return true;
	}
	
    @Override
    protected final void resetTouch() {
        super.resetTouch();
        effectView.setVisibility(View.INVISIBLE);
    }

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.info:
			startActivity(new Intent(this, HelpWLWater.class));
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
		// All lookups below need this content view; it is the same layout the grappling screen
		// uses.
		setContentView(R.layout.main_wl_camera);
		initControls();
		encoder = new PulseEncoderTwo();

		// Pad geometry converted from dp and truncated; at density 2.0 these are 72, 240, 480 and
		// 580.
		knobRadius = (int)(36*density);
		padRadius = (int)(120*density);
		padDiameter = (int)(240*density);
		padOffset = (int)(290*density);

		paramWidth = (int)(2*density);
		paramHeight = (int)(132*density);

		paramY = (int)(148*density);
		paramX = (int)(55*density);

		// Each other control group is hidden in all three of its image views, so only the jet
		// remains visible.
		findViewById(R.id.loadup).setVisibility(View.INVISIBLE );
		findViewById(R.id.loadup_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_loadup).setVisibility(View.INVISIBLE);
		findViewById(R.id.loaddown).setVisibility(View.INVISIBLE);
		findViewById(R.id.loaddown_).setVisibility(View.INVISIBLE);
		findViewById(R.id.white_loaddown).setVisibility(View.INVISIBLE);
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
	
		jetButton = findViewById(R.id.white_jet);
		
		// The jet view is both the hit-test target in handleTouch and the owner of its own touch
		// listener.
		findViewById(R.id.white_jet).setOnTouchListener(new JetTouchListener(iConWLWater.this));


		findViewById(R.id.stk1);

		// Placed with AbsoluteLayout parameters inside the rootie view group.
		effectView = new LevelBar(this, density);
		effectView.setLayoutParams(new AbsoluteLayout.LayoutParams(paramWidth, paramHeight, paramX, paramY));
		((ViewGroup) findViewById(R.id.rootie)).addView(effectView);

	}
	
	 @Override
	protected void onPause() {
		// Hidden before the base pause; only the next handleTouch call shows it again.
		effectView.setVisibility(View.INVISIBLE);
		super.onPause();
	}
}
