/*
 * Shared base of the screens: touches come in through dispatchTouchEvent, move the knob view and
 * write the stick into controlState, which the send loop started in onResume reads until onPause
 * stops it. encoder must be set before onResume, and the pixel sizes start at 0, so with padOffset
 * 0 no touch drives the stick. Replay posts one message per recorded entry to a TouchHandler,
 * spaced REPLAY_STEP apart.
 */
package com.midavan.robovation.icontroller.screen;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.midavan.robovation.icontroller.AudioPlayer;
import com.midavan.robovation.icontroller.ControlState;
import com.midavan.robovation.icontroller.ControllerScanThread;
import com.midavan.robovation.icontroller.ResourceIds;
import com.midavan.robovation.icontroller.ToneController;
import com.midavan.robovation.icontroller.ToneEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: the stick, the send loop's start and stop, clicks, and record (button A)
 * and replay (button S) of the touches.
 */
public class iCon extends Activity implements View.OnClickListener {
	/** the time between two replayed entries, in ms */
	static final long REPLAY_STEP = 50;
	/** a click's buzz, in ms */
	static final long CLICK_BUZZ = 30;

	public final ControlState controlState = new ControlState();
	/** set by each screen in onCreate */
	protected ToneEncoder encoder;
	protected AudioPlayer audioOutput;
	protected Thread scanThread;
	protected String plugInMessage = "Please plug in Controller!!";
	protected float density;
	// in pixels: the knob's half size, the stick's reach, the pad's size, and the right edge of
	// the stick's side of the screen
	protected int knobRadius, padRadius, padDiameter, padOffset;

	// the knob and its centre at rest
	protected View joystickKnob;
	protected int joystickOriginX, joystickOriginY;
	protected boolean showKnob;
	protected boolean joystickRecorded;
	protected Recording recording = new Recording();

	/** The touches and stick offsets recorded while button A is active. */
	protected static final class Recording {
		int touchIndex = -1, joystickIndex = -1;
		/**
		 * The four touch lists grow together, one entry per handled event while A is active.
		 */
		final List<Float> touch1Xs = new ArrayList<Float>(), touch1Ys = new ArrayList<Float>();
		final List<Float> touch2Xs = new ArrayList<Float>(), touch2Ys = new ArrayList<Float>();
		/**
		 * Stick entries are pixel offsets from the rest, already clamped, and only touches on the
		 * stick's side add them, so these lists can be shorter than the touch lists.
		 */
		final List<Float> joystickXs = new ArrayList<Float>(), joystickYs = new ArrayList<Float>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		density = getResources().getDisplayMetrics().density;
	}

	/** Finds the knob; where the layout puts its centre is the stick's rest. */
	protected void initControls() {
		joystickKnob = findViewById(ResourceIds.STK1);
		showKnob = joystickKnob != null;
		if (showKnob) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) joystickKnob.getLayoutParams();
			// The rest is the centre of the layout box: x 100 and width 60 give 130.
			joystickOriginX = lp.x + lp.width / 2;
			joystickOriginY = lp.y + lp.height / 2;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Up and cancel end every touch and send the stick to rest; any other action, including
		// one pointer lifting while others stay, goes to handleTouch.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			resetTouch();
		} else {
			handleTouch(event);
		}
		// the views still get every event, so the buttons' own listeners run
		return super.dispatchTouchEvent(event);
	}

	/**
	 * The first pointer on the stick's side of the screen moves the knob and the stick, up to
	 * padRadius from the rest. While A records, the first and second pointer are kept.
	 */
	protected boolean handleTouch(MotionEvent event) {
		if (event == null) {
			return true;
		}
		// Only the first pointer left of padOffset drives the stick; with no such pointer the
		// stick keeps its last value.
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (event.getX(i) < padOffset) {
				int dx = (int) event.getX(i) - joystickOriginX;
				int dy = (int) event.getY(i) - joystickOriginY;
				double distance = Math.hypot(dx, dy);
				// With padRadius 120, (90, -120) is 150 away and is scaled back onto the circle as
				// (72, -96).
				if (distance > padRadius) {
					dx = (int) (dx * padRadius / distance);
					dy = (int) (dy * padRadius / distance);
				}
				placeKnob(dx, dy);
				moveJoystick(dx, dy);
				break;
			}
		}
		if (controlState.buttonAPressed) {
			// With one pointer, index 0 also stands in for the second, so the lists keep the same
			// length.
			int second = event.getPointerCount() > 1 ? 1 : 0;
			recording.touch1Xs.add(event.getX(0));
			recording.touch1Ys.add(event.getY(0));
			recording.touch2Xs.add(event.getX(second));
			recording.touch2Ys.add(event.getY(second));
		}
		return true;
	}

	/** Sets the stick to the offset (x, y) from its rest, in pixels. */
	protected void moveJoystick(int x, int y) {
		// Offsets over padRadius give -1..1 per axis, and the distance over padRadius gives level:
		// (72, -96) with padRadius 120 gives stickX 0.6, stickY -0.8 and level 1.
		controlState.stickX = (float) x / padRadius;
		controlState.stickY = (float) y / padRadius;
		controlState.level = (float) Math.hypot(x, y) / padRadius;
		// Recording here rather than in handleTouch stores the offsets after clamping.
		if (controlState.buttonAPressed) {
			recording.joystickXs.add((float) x);
			recording.joystickYs.add((float) y);
			joystickRecorded = true;
		}
	}

	/** Puts the knob and the stick back at rest. */
	protected void resetTouch() {
		placeKnob(0, 0);
		controlState.stickX = 0;
		controlState.stickY = 0;
		controlState.level = 0;
	}

	private void placeKnob(int dx, int dy) {
		if (showKnob) {
			joystickKnob.layout(joystickOriginX + dx - knobRadius, joystickOriginY + dy - knobRadius,
					joystickOriginX + dx + knobRadius, joystickOriginY + dy + knobRadius);
		}
	}

	/** Every click buzzes; A starts and stops recording, S replays the recording. */
	@Override
	public void onClick(View view) {
		startVibrate();
		int id = view.getId();
		if (id == ResourceIds.BTAB) {
			// A fresh Recording drops the old entries, so a replay only plays the latest
			// recording.
			recording = new Recording();
			joystickRecorded = false;
			controlState.buttonAPressed = true;
			controlState.buttonAReleased = false;
			swap(ResourceIds.BTAA, ResourceIds.BTAB);
		} else if (id == ResourceIds.BTAA) {
			controlState.buttonAPressed = false;
			controlState.buttonAReleased = true;
			swap(ResourceIds.BTAB, ResourceIds.BTAA);
		} else if (id == ResourceIds.BTSB) {
			controlState.buttonSPressed = true;
			controlState.buttonSReleased = false;
			swap(ResourceIds.BTSA, ResourceIds.BTSB);
			recording.touchIndex = -1;
			recording.joystickIndex = -1;
			TouchHandler handler = new TouchHandler(this);
			// Touch entry i is due at i x 50 ms, so 3 entries go out at 0, 50 and 100 ms; stick
			// entries use the same spacing and play alongside.
			for (int i = 0; i < recording.touch1Xs.size(); i++) {
				handler.sendEmptyMessageDelayed(1, i * REPLAY_STEP);
			}
			for (int i = 0; i < recording.joystickXs.size(); i++) {
				handler.sendEmptyMessageDelayed(2, i * REPLAY_STEP);
			}
			// Without this, an empty recording would post nothing, and nothing here would undo the
			// pressed S.
			if (recording.touch1Xs.isEmpty() && recording.joystickXs.isEmpty()) {
				// nothing to replay: the handler shows A and S released at once
				handler.sendEmptyMessage(0);
			}
		}
	}

	private void swap(int shown, int hidden) {
		findViewById(shown).setVisibility(View.VISIBLE);
		findViewById(hidden).setVisibility(View.INVISIBLE);
	}

	protected void startVibrate() {
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(CLICK_BUZZ);
	}

	/** Creates the output; with the transmitter plugged into the headphone jack, starts sending. */
	@Override
	protected void onResume() {
		super.onResume();
		// A new output is built on every resume because onPause releases the previous one.
		audioOutput = new ToneController(encoder);
		// With no wired headset no thread starts, scanThread stays null, and onPause then only
		// releases the output.
		if (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn()) {
			startSearch();
		} else {
			Toast.makeText(this, plugInMessage, Toast.LENGTH_LONG).show();
		}
	}

	protected void startSearch() {
		scanThread = new ControllerScanThread(audioOutput, controlState);
		scanThread.start();
	}

	@Override
	protected void onPause() {
		if (scanThread != null) {
			// interrupt ends the loop at its next check or sleep, and join waits for it, so no
			// frame is written to the output released below.
			scanThread.interrupt();
			try {
				scanThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			scanThread = null;
		}
		audioOutput.release();
		super.onPause();
	}
}
