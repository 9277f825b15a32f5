/*
 * Replays a recorded session on the iCon screen, one step per message. Message 1 advances the
 * touch index and feeds both recorded touch points to the screen as move events. Message 2
 * advances the joystick index, repositions the knob view and moves the joystick. After each
 * message, once every recorded list has reached its last entry, the A and S buttons are shown
 * released and marked released in the control state.
 */
package com.midavan.robovation.icontroller.screen;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.midavan.robovation.icontroller.ResourceIds;

final class TouchHandler extends Handler {
	final iCon screen;
	float touchX = 0, touchY = 0,lastX=0,lastY=0;
	TouchHandler(iCon c) {
		super();
		screen = c;
	}

	@Override
	public final void handleMessage(Message msg) {		
		switch (msg.what) {
		// The index is incremented before it is read, so it always holds the entry last replayed;
		// a message past the end of a list makes get() throw IndexOutOfBoundsException.
		case 1:
			// replay the next recorded pair of touch points
			screen.recording.touchIndex++;
			touchX = screen.recording.touch1Xs.get(screen.recording.touchIndex);
			touchY = screen.recording.touch1Ys.get(screen.recording.touchIndex);
			// Both points reach handleTouch as separate single-pointer move events with the same
			// fixed timestamps, first the touch1 point, then the touch2 point.
			MotionEvent event0 = MotionEvent.obtain(3012857, 3012940,MotionEvent.ACTION_MOVE, touchX, touchY, 0);
			screen.handleTouch(event0);
			
			touchX = screen.recording.touch2Xs.get(screen.recording.touchIndex);
			touchY = screen.recording.touch2Ys.get(screen.recording.touchIndex);
			 event0 = MotionEvent.obtain(3012857, 3012940,MotionEvent.ACTION_MOVE, touchX, touchY, 0);
			screen.handleTouch(event0);
			break;			
		case 2:
			// replay the next recorded joystick position
			screen.recording.joystickIndex++;
			touchX =screen.recording.joystickXs.get(screen.recording.joystickIndex);
			touchY = screen.recording.joystickYs.get(screen.recording.joystickIndex);
			if (screen.showKnob) {
				// Centres the knob on the joystick origin plus the recorded offset; origin 100,
				// offset 20 and radius 30 give left 90 and right 150.
				screen.joystickKnob.layout((int) (screen.joystickOriginX + touchX - screen.knobRadius), (int) (screen.joystickOriginY + touchY - screen.knobRadius),
						(int) (screen.joystickOriginX + touchX + screen.knobRadius), (int) (screen.joystickOriginY + touchY + screen.knobRadius)); 
			}
			screen.moveJoystick((int) touchX, (int) touchY); 
			break;
		}
		
		// recording end to display start bottom
		if(screen.recording.touchIndex>=screen.recording.touch1Xs.size()-1&&(screen.joystickRecorded==false||screen.recording.joystickIndex>=screen.recording.joystickXs.size()-1)){
			screen.findViewById(ResourceIds.BTAB).setVisibility(View.VISIBLE); 
			screen.findViewById(ResourceIds.BTAA).setVisibility(View.INVISIBLE);
			screen.controlState.buttonAPressed=false;screen.controlState.buttonAReleased=true;
			screen.findViewById(ResourceIds.BTSB).setVisibility(View.VISIBLE); 
			screen.findViewById(ResourceIds.BTSA).setVisibility(View.INVISIBLE);
			screen.controlState.buttonSPressed=false;screen.controlState.buttonSReleased=true;
		}		
		super.handleMessage(msg);
	}
}
