/*
 * Builds MotionEvents with pointer ids 0, 1 and so on and hands them to the activity's
 * dispatchTouchEvent, the same entry the window uses. The main looper is then drained, so posted
 * work runs before the test checks anything.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

/** Test helper: fingers on a screen, as the window hands them to the activity. */
final class Fingers {
	private Fingers() {
	}

	/** The centre of a view, in window pixels. */
	static float[] centre(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// getLocationInWindow gives the top-left corner, so half the size is added: a 60 by 60
		// view at (100, 40) gives (130, 70).
		return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
	}

	/** One touch event with a pointer at each point, then the main looper runs what is due. */
	static void touch(Activity screen, int action, float[]... points) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		// action is passed as given, with no masking and no pointer index added.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, points.length, ids, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down and up on the view's centre. */
	static void tap(Activity screen, View view) {
		touch(screen, MotionEvent.ACTION_DOWN, centre(view));
		touch(screen, MotionEvent.ACTION_UP, centre(view));
	}
}
