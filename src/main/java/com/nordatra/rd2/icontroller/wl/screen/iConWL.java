/*
 * Activity screen that uses the main_wl layout and a PulseEncoderOne encoder and lays a LevelBar
 * over the rootie view group. Each touch goes to the base iCon handler first, then shows the bar
 * filled to controlState.level. resetTouch and onPause hide the bar again. Clicks on info, back,
 * lc and rc are handled here before the base onClick runs.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.midavan.robovation.icontroller.screen.iCon;
import com.nordatra.rd2.icontroller.wl.PulseEncoderOne;
import com.nordatra.rd2.icontroller.wl.R;

public class iConWL extends iCon{
	
	protected boolean active = false;
	protected boolean paused = false;
	LevelBar overlay;
	
	private int overlayWidth;
    private int overlayHeight;
    private int overlayX;
    private int overlayY;
    
	/**
	 * Every touch shows the level bar with the current controlState.level and is always reported as
	 * handled. resetTouch hides the bar again.
	 */
	@Override
    protected final boolean handleTouch(MotionEvent event) {
		super.handleTouch(event);
		overlay.setVisibility(View.VISIBLE);
		overlay.scale = 1.12f;
		// The level is read after super.handleTouch, so the bar shows the value as it stands once
		// the base handler has run.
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
			startActivity(new Intent(this, HelpWL.class));
		} else if (id == R.id.back) {
			this.finish();
		} else if (id == R.id.lc) {
			controlState.leftClicked = true;
		} else if (id == R.id.rc) {
			controlState.rightClicked = true;
		}
		// Runs after the branches above, so leftClicked or rightClicked is already set when the
		// base handler sees the click.
		super.onClick(view);
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_wl);
		initControls();	
        encoder = new PulseEncoderOne();
		
		knobRadius = (int)(36 * density);
		padRadius = (int)(120 * density);
		padDiameter = (int)(240 * density);
		padOffset = (int)(290 * density);
		// Sizes are scaled by density; at density 2 the bar is 4 by 264 pixels, placed at x 110, y
		// 296.
		overlayWidth = (int)(2 * density);
		overlayHeight = (int)(132 * density);
		overlayY = (int)(148 * density);
		overlayX = (int)(55 * density);
				
		findViewById(R.id.stk1);
		overlay = new LevelBar(this, density);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(overlayWidth, overlayHeight, overlayX, overlayY);
		overlay.setLayoutParams(lp);
		((ViewGroup)findViewById(R.id.rootie)).addView(overlay);
	}
	@Override
	protected void onPause(){
		overlay.setVisibility(View.INVISIBLE);
		super.onPause();
	}	
}
