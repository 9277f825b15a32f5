/*
 * Starts each screen through the launcher with a wired headset reported, so onResume starts the
 * send loop, then checks both the views and the frames that are played. drives checks the stick
 * against bytes 0 and 1, holds checks a button bit in byte 3, and clicks checks the trigger bits
 * in byte 2 and the help and back buttons. Frames are read with bytesTwo unless a test switches to
 * bytesOne, and close pauses the screen before removing the listener.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midavan.robovation.icontroller.screen.iCon;
import com.nordatra.rd2.icontroller.wl.R;
import com.nordatra.rd2.icontroller.wl.Waves;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Function;
import java.util.function.Predicate;

/** Each screen, started through its launcher entry with the transmitter plugged in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * TARGETS[i] and IDLE[i] pair a touch target with its idle image, so both arrays must keep the
	 * same order.
	 */
	private static final int[] TARGETS = {R.id.white_camera, R.id.white_video, R.id.white_jet, R.id.white_fire1,
			R.id.white_fires, R.id.white_loadup, R.id.white_loaddown};
	private static final int[] IDLE = {R.id.camera_, R.id.video_, R.id.jet_, R.id.fire1_, R.id.fires_, R.id.loadup_,
			R.id.loaddown_};

	private final Waves waves = new Waves();
	private ActivityController<? extends iCon> controller;
	/**
	 * JUnit makes a new instance for every test, so each test starts with bytesTwo.
	 */
	private Function<short[], int[]> decode = Waves::bytesTwo;

	/**
	 * Must run before the screen starts, because onResume checks the headset only then.
	 */
	@Before
	public void plugIn() {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
	}

	@After
	public void close() {
		// pause stops and joins the send loop through onPause, so no frame arrives after the
		// listener is removed.
		controller.pause();
		waves.close();
	}

	@Test
	public void driveScreen() throws Exception {
		iConWL screen = start("iConWL");
		// This screen's frames are read as a low and a high stretch per bit.
		decode = Waves::bytesOne;
		// full speed is capped at 120; 0.6 right gives 8 - 4.2, 0.8 up gives 8 + 5.6
		drives(screen, screen.overlay, 0x78, 0x3D);
		clicks(screen, HelpWL.class);

		// The info tap in clicks left the help intent queued; building it shows that HelpWL puts
		// the help_wl string in its only view.
		HelpWL help = Robolectric.buildActivity(HelpWL.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		TextView text = (TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(help.getString(R.string.help_wl), text.getText().toString());
	}

	@Test
	public void cameraScreen() throws Exception {
		iConWLCamera screen = start("iConWLCamera");
		shows(screen, R.id.white_camera, R.id.white_video);
		drives(screen, screen.overlay, 0x64, 0x4D);
		// On this screen the hold also shows home1 while the button is held.
		holds(screen, R.id.white_camera, R.id.camera, R.id.camera_, 0x80, R.id.home1);

		// video: secondary while held, and each release turns the video image on or off
		float[] video = centre(screen.findViewById(R.id.white_video));
		touch(screen, ACTION_DOWN, video);
		// The 0x40 bit of byte 3 follows the video target: set while it is down, cleared once it
		// lifts.
		awaitBytes(b -> (b[3] & 0x40) != 0);
		touch(screen, ACTION_UP, video);
		awaitBytes(b -> (b[3] & 0x40) == 0);
		// The first release leaves the video image shown.
		assertEquals(VISIBLE, screen.findViewById(R.id.video).getVisibility());
		float[] stick = centre(screen.findViewById(R.id.stk1));
		touch(screen, ACTION_DOWN, stick);
		// The stick holds the first finger, so this time the video target is the second pointer.
		touch(screen, 261, stick, video);
		awaitBytes(b -> (b[3] & 0x40) != 0);
		touch(screen, 262, stick, video);
		awaitBytes(b -> (b[3] & 0x40) == 0);
		touch(screen, ACTION_UP, stick);
		// The second release turns the video off again, so the idle image video_ shows.
		assertEquals(VISIBLE, screen.findViewById(R.id.video_).getVisibility());
		clicks(screen, HelpWLCamera.class);
	}

	@Test
	public void fireScreen() throws Exception {
		iConWLFire screen = start("iConWLFire");
		shows(screen, R.id.white_fire1, R.id.white_fires);
		drives(screen, screen.overlay, 0x64, 0x4D);
		holds(screen, R.id.white_fire1, R.id.fire1, R.id.fire1_, 0x80);
		holds(screen, R.id.white_fires, R.id.fires, R.id.fires_, 0x40);
		clicks(screen, HelpWLFire.class);
	}

	@Test
	public void grapplingScreen() throws Exception {
		iConWLGrappling screen = start("iConWLGrappling");
		shows(screen, R.id.white_loadup, R.id.white_loaddown);
		// On this screen the level bar is effectView rather than overlay.
		drives(screen, screen.effectView, 0x64, 0x4D);
		holds(screen, R.id.white_loadup, R.id.loadup, R.id.loadup_, 0x80);
		holds(screen, R.id.white_loaddown, R.id.loaddown, R.id.loaddown_, 0x40);
		clicks(screen, HelpWLHook.class);
	}

	@Test
	public void waterScreen() throws Exception {
		iConWLWater screen = start("iConWLWater");
		shows(screen, R.id.white_jet);
		drives(screen, screen.effectView, 0x64, 0x4D);
		holds(screen, R.id.white_jet, R.id.jet, R.id.jet_, 0x80);
		clicks(screen, HelpWLWater.class);
	}

	private <T extends iCon> T start(String name) throws ClassNotFoundException {
		ActivityController<T> started = ScreenLauncher.start(name);
		controller = started;
		return started.get();
	}

	/** Clears the frames, then waits for one whose bytes pass. */
	private void awaitBytes(Predicate<int[]> wanted) throws InterruptedException {
		// Clearing first means only frames sent after the change can pass.
		waves.frames.clear();
		waves.await(frame -> wanted.test(decode.apply(frame)));
	}

	/** Only these touch targets, and the idle images under them, show. */
	private static void shows(iCon screen, int... own) {
		for (int i = 0; i < TARGETS.length; i++) {
			boolean mine = false;
			for (int id : own) mine |= id == TARGETS[i];
			assertEquals(mine ? VISIBLE : INVISIBLE, screen.findViewById(TARGETS[i]).getVisibility());
			assertEquals(mine ? VISIBLE : INVISIBLE, screen.findViewById(IDLE[i]).getVisibility());
		}
	}

	/**
	 * A finger on the knob pushed up and to the right, then past the pad's edge: the knob and the
	 * level bar follow, clamped to the pad, and so do the frames' bytes 0 and 1; lifted, all rest.
	 */
	private void drives(iCon screen, LevelBar bar, int speed, int stick) throws InterruptedException {
		View knob = screen.findViewById(R.id.stk1);
		float[] rest = centre(knob);
		touch(screen, ACTION_DOWN, rest);
		// (30, -40) is 50 from rest, inside the pad, so the knob follows exactly and the level is
		// 50 / 120.
		touch(screen, ACTION_MOVE, new float[] {rest[0] + 30, rest[1] - 40});
		assertArrayEquals(new float[] {rest[0] + 30, rest[1] - 40}, centre(knob), 1);
		assertEquals(VISIBLE, bar.getVisibility());
		assertEquals(50f / 120, bar.level, 0.01f);
		// 150 dp away: clamped to the pad's 120
		touch(screen, ACTION_MOVE, new float[] {rest[0] + 90, rest[1] - 120});
		// (90, -120) is 150 away and is scaled by 120 / 150 to (72, -96).
		assertArrayEquals(new float[] {rest[0] + 72, rest[1] - 96}, centre(knob), 1);
		assertEquals(1f, bar.level, 0.01f);
		awaitBytes(b -> b[0] == speed && b[1] == stick);

		touch(screen, ACTION_UP, new float[] {rest[0] + 90, rest[1] - 120});
		assertArrayEquals(rest, centre(knob), 1);
		assertEquals(INVISIBLE, bar.getVisibility());
		assertEquals(0f, screen.controlState.level, 0f);
		// The rest values must reach the frames as well as the knob.
		awaitBytes(b -> b[0] == 0x80 && b[1] == 0x88);
	}

	/**
	 * A hold button by tap and by a second finger while the first holds the stick: pressed image
	 * (and alsoShown) and the frames' button bit while held, idle image after. The bit stays
	 * while another finger lifts.
	 */
	private void holds(iCon screen, int target, int pressed, int idle, int bit, int... alsoShown) throws InterruptedException {
		float[] at = centre(screen.findViewById(target));
		float[] stick = centre(screen.findViewById(R.id.stk1));
		for (int fingers = 1; fingers <= 2; fingers++) {
			if (fingers == 1) {
				// Pass one taps the target alone; pass two puts a finger on the stick first, so
				// the target is the second pointer.
				touch(screen, ACTION_DOWN, at);
			} else {
				touch(screen, ACTION_DOWN, stick);
				touch(screen, 261, stick, at);
			}
			assertEquals(VISIBLE, screen.findViewById(pressed).getVisibility());
			assertEquals(INVISIBLE, screen.findViewById(idle).getVisibility());
			for (int id : alsoShown) assertEquals(VISIBLE, screen.findViewById(id).getVisibility());
			awaitBytes(b -> (b[3] & bit) != 0);

			if (fingers == 1) {
				touch(screen, ACTION_UP, at);
			} else {
				touch(screen, 262, stick, at);
				// The target lifts before the stick, so the bit must clear while another finger is
				// still down.
				touch(screen, ACTION_UP, stick);
			}
			assertEquals(INVISIBLE, screen.findViewById(pressed).getVisibility());
			assertEquals(VISIBLE, screen.findViewById(idle).getVisibility());
			for (int id : alsoShown) assertEquals(INVISIBLE, screen.findViewById(id).getVisibility());
			awaitBytes(b -> (b[3] & bit) == 0);
		}
		// held by the first finger while a second one, on the stick, comes and goes
		touch(screen, ACTION_DOWN, at);
		touch(screen, 261, at, stick);
		touch(screen, 262, at, stick);
		awaitBytes(b -> (b[3] & bit) != 0);
		touch(screen, ACTION_UP, at);
		awaitBytes(b -> (b[3] & bit) == 0);
	}

	/** lc and rc each send a trigger, info opens the screen's own help, back closes the screen. */
	private void clicks(iCon screen, Class<?> help) throws InterruptedException {
		// a trigger goes out in one frame only, so the frames are cleared before the tap
		waves.frames.clear();
		tap(screen, screen.findViewById(R.id.lc));
		waves.await(frame -> (decode.apply(frame)[2] & 2) != 0);
		waves.frames.clear();
		tap(screen, screen.findViewById(R.id.rc));
		waves.await(frame -> (decode.apply(frame)[2] & 1) != 0);
		tap(screen, screen.findViewById(R.id.info));
		// peek leaves the intent queued, so driveScreen can still take it with
		// getNextStartedActivity.
		Intent next = shadowOf(screen).peekNextStartedActivity();
		assertEquals(help.getName(), next.getComponent().getClassName());
		tap(screen, screen.findViewById(R.id.back));
		// back finishes the screen, and close then pauses it.
		assertTrue(screen.isFinishing());
	}
}
