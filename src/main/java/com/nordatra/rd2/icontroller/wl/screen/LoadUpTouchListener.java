/*
 * While a finger is on the view, shows the loadup pressed image in place of loadup_ and keeps
 * owner.controlState.primaryPressed true until ACTION_UP; its owner is iConWLGrappling.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import android.view.MotionEvent;
import android.view.View;

import com.nordatra.rd2.icontroller.wl.R;

final class LoadUpTouchListener implements View.OnTouchListener {
	LoadUpTouchListener(iConWLGrappling owner) {
		this.owner = owner;
	}	
	
	private final iConWLGrappling owner;
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.findViewById(R.id.loadup).setVisibility(View.VISIBLE);
			owner.findViewById(R.id.loadup_).setVisibility(View.INVISIBLE);
			owner.controlState.primaryPressed = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			owner.findViewById(R.id.loadup).setVisibility(View.INVISIBLE);
			owner.findViewById(R.id.loadup_).setVisibility(View.VISIBLE);               
			owner.controlState.primaryPressed = false;
		}				
		// False leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}	
}
