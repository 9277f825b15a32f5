/*
 * While a finger is on the view, shows the loaddown pressed image in place of loaddown_ and keeps
 * owner.controlState.secondaryPressed true until ACTION_UP; its owner is iConWLGrappling.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import android.view.MotionEvent;
import android.view.View;

import com.nordatra.rd2.icontroller.wl.R;

final class LoadDownTouchListener implements View.OnTouchListener {
	LoadDownTouchListener(iConWLGrappling owner) {
		this.owner = owner;
	}
	
	private final iConWLGrappling owner;
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.findViewById(R.id.loaddown).setVisibility(View.VISIBLE);
			owner.findViewById(R.id.loaddown_).setVisibility(View.INVISIBLE);
			owner.controlState.secondaryPressed = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			owner.findViewById(R.id.loaddown).setVisibility(View.INVISIBLE);
			owner.findViewById(R.id.loaddown_).setVisibility(View.VISIBLE);               
			owner.controlState.secondaryPressed = false;
		}				
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}	
}
