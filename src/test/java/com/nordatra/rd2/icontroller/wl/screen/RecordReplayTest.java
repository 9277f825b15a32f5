/*
 * Records a stick drag through three points between two taps on A, then taps S and steps the main
 * looper 50 ms at a time, checking after each step that the knob and the stick sit at the next
 * recorded point. A second test taps S with nothing recorded and expects both buttons to show
 * released at once.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static com.nordatra.rd2.icontroller.wl.screen.Fingers.centre;
import static com.nordatra.rd2.icontroller.wl.screen.Fingers.tap;
import static com.nordatra.rd2.icontroller.wl.screen.Fingers.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.midavan.robovation.icontroller.screen.iCon;
import com.nordatra.rd2.icontroller.wl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Button A records the stick, button S replays it. */
@RunWith(RobolectricTestRunner.class)
public class RecordReplayTest {

	@Test
	public void replayPassesThroughTheRecordedPositions() throws Exception {
		iConWLCamera screen = ScreenLauncher.<iConWLCamera>start("iConWLCamera").get();
		View knob = screen.findViewById(R.id.stk1);
		float[] rest = centre(knob);
		float[][] path = {{rest[0] + 40, rest[1]}, {rest[0], rest[1] - 50}, {rest[0] - 30, rest[1] + 20}};

		// Tapping BTAB starts recording and shows BTAA in its place.
		tap(screen, screen.findViewById(R.id.btab));
		shows(screen, R.id.btaa, R.id.btab);
		touch(screen, ACTION_DOWN, path[0]);
		touch(screen, ACTION_MOVE, path[1]);
		touch(screen, ACTION_MOVE, path[2]);
		touch(screen, ACTION_UP, path[2]);
		tap(screen, screen.findViewById(R.id.btaa));
		shows(screen, R.id.btab, R.id.btaa);
		// Lifting the finger put the knob back at rest, so the replay below starts from rest.
		assertArrayEquals(rest, centre(knob), 1);

		tap(screen, screen.findViewById(R.id.btsb));
		shows(screen, R.id.btsa, R.id.btsb);
		for (float[] at : path) {
			assertArrayEquals(at, centre(knob), 1);
			// Dividing by 120 expects this screen's padRadius to be 120 pixels.
			assertEquals((at[0] - rest[0]) / 120f, screen.controlState.stickX, 0.01f);
			assertEquals((at[1] - rest[1]) / 120f, screen.controlState.stickY, 0.01f);
			// Each 50 ms step makes the next entry due, matching REPLAY_STEP.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// After the last entry both buttons must be back to released.
		released(screen);
	}

	@Test
	public void replayOfNothingEndsAtOnce() throws Exception {
		iConWL screen = ScreenLauncher.<iConWL>start("iConWL").get();
		tap(screen, screen.findViewById(R.id.btsb));
		released(screen);
	}

	private static void shows(iCon screen, int shown, int hidden) {
		assertEquals(VISIBLE, screen.findViewById(shown).getVisibility());
		assertEquals(INVISIBLE, screen.findViewById(hidden).getVisibility());
	}

	private static void released(iCon screen) {
		shows(screen, R.id.btab, R.id.btaa);
		shows(screen, R.id.btsb, R.id.btsa);
		assertFalse(screen.controlState.buttonAPressed);
		assertFalse(screen.controlState.buttonSPressed);
	}
}
