/*
 * Drives owner.controlState.secondaryPressed from press and release on the view and flips
 * owner.videoOn on each ACTION_UP, so one tap toggles video; iConWLCamera attaches it to
 * white_video.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import android.view.MotionEvent;
import android.view.View;

import com.nordatra.rd2.icontroller.wl.R;

final class VideoToggleListener implements View.OnTouchListener {
	VideoToggleListener(iConWLCamera owner) {
		this.owner = owner;
	}
	
	private final iConWLCamera owner;
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// The image is chosen from videoOn before the flip below, so it reflects the old value.
		if (!owner.videoOn) {
			owner.findViewById(R.id.video).setVisibility(View.VISIBLE);
			owner.findViewById(R.id.video_).setVisibility(View.INVISIBLE);
		} else {
			owner.findViewById(R.id.video).setVisibility(View.INVISIBLE);
			owner.findViewById(R.id.video_).setVisibility(View.VISIBLE);               
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.controlState.secondaryPressed = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			owner.controlState.secondaryPressed = false;
			owner.videoOn = owner.videoOn ? false : true;
		}				
		return false;
	}	
}
