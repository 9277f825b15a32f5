/*
 * While a finger is on the view, shows the fires pressed image in place of fires_ and keeps
 * owner.controlState.secondaryPressed true until ACTION_UP; iConWLFire attaches it to white_fires.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import android.view.MotionEvent;
import android.view.View;

import com.nordatra.rd2.icontroller.wl.R;

final class FiresTouchListener implements View.OnTouchListener {
	FiresTouchListener(iConWLFire owner) {
		this.owner = owner;
	}
	
	private final iConWLFire owner;
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.findViewById(R.id.fires).setVisibility(View.VISIBLE);
			owner.findViewById(R.id.fires_).setVisibility(View.INVISIBLE);
			owner.controlState.secondaryPressed = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			owner.findViewById(R.id.fires).setVisibility(View.INVISIBLE);
			owner.findViewById(R.id.fires_).setVisibility(View.VISIBLE);               
			owner.controlState.secondaryPressed = false;
		}				
		return false;
	}	
}
