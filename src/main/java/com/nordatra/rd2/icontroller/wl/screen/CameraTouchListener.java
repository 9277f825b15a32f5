/*
 * Shows the camera pressed image and the home1 image while a finger is down on the view it is
 * attached to, and keeps owner.controlState.primaryPressed true until release; iConWLCamera
 * attaches it to white_camera.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import android.view.MotionEvent;
import android.view.View;

import com.nordatra.rd2.icontroller.wl.R;

final class CameraTouchListener implements View.OnTouchListener {
	CameraTouchListener(iConWLCamera owner) {
		this.owner = owner;
	}
	
	private final iConWLCamera owner;	
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Only the exact ACTION_DOWN and ACTION_UP values match, so move, cancel and pointer
		// actions leave the images and flag unchanged.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.findViewById(R.id.camera).setVisibility(View.VISIBLE);
			owner.findViewById(R.id.camera_).setVisibility(View.INVISIBLE);
	        owner.findViewById(R.id.home1).setVisibility(View.VISIBLE);
			owner.controlState.primaryPressed = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			owner.findViewById(R.id.camera).setVisibility(View.INVISIBLE);
			owner.findViewById(R.id.camera_).setVisibility(View.VISIBLE);               
	        owner.findViewById(R.id.home1).setVisibility(View.INVISIBLE);
			owner.controlState.primaryPressed = false;
		}			
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}	
}
