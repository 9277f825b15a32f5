/*
 * While a finger is on the view, shows the jet pressed image in place of jet_ and keeps
 * owner.controlState.primaryPressed true until ACTION_UP; its owner is an iConWLWater screen.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import android.view.MotionEvent;
import android.view.View;

import com.nordatra.rd2.icontroller.wl.R;

final class JetTouchListener implements View.OnTouchListener {
	JetTouchListener(iConWLWater owner) {
		this.owner = owner;
	}
	
	private final iConWLWater owner;
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.findViewById(R.id.jet).setVisibility(View.VISIBLE);
			owner.findViewById(R.id.jet_).setVisibility(View.INVISIBLE);
			owner.controlState.primaryPressed = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			owner.findViewById(R.id.jet).setVisibility(View.INVISIBLE);
			owner.findViewById(R.id.jet_).setVisibility(View.VISIBLE);               
			owner.controlState.primaryPressed = false;
		}				
		// False leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}	
}
