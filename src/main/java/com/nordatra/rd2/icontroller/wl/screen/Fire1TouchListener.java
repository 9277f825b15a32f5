/*
 * While a finger is on the view, shows the fire1 pressed image in place of fire1_ and keeps
 * owner.controlState.primaryPressed true until ACTION_UP; iConWLFire attaches it to white_fire1.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import android.view.MotionEvent;
import android.view.View;

import com.nordatra.rd2.icontroller.wl.R;

final class Fire1TouchListener implements View.OnTouchListener {
	Fire1TouchListener(iConWLFire owner) {
		this.owner = owner;
	}
	
	private final iConWLFire owner;
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.findViewById(R.id.fire1).setVisibility(View.VISIBLE);
			owner.findViewById(R.id.fire1_).setVisibility(View.INVISIBLE);
			owner.controlState.primaryPressed = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			owner.findViewById(R.id.fire1).setVisibility(View.INVISIBLE);
			owner.findViewById(R.id.fire1_).setVisibility(View.VISIBLE);               
			owner.controlState.primaryPressed = false;
		}					
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}	
}
