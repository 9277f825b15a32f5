/*
 * Robolectric tests that start the controller screens, press their controls and check the audio
 * frames that Waves collects. plugIn sets the wired-headset flag on the application's
 * AudioManager. When that flag is off, the screens show a toast and send nothing. Each test waits
 * on waves.await for matching frames, then pauses the screen. After the pause the frame count must
 * stay still.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static com.nordatra.rd2.icontroller.wl.screen.Fingers.centre;
import static com.nordatra.rd2.icontroller.wl.screen.Fingers.tap;
import static com.nordatra.rd2.icontroller.wl.screen.Fingers.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;

import com.midavan.robovation.icontroller.screen.iConRF;
import com.midavan.robovation.icontroller.screen.iConV9;
import com.nordatra.rd2.icontroller.wl.PulseEncoderOne;
import com.nordatra.rd2.icontroller.wl.R;
import com.nordatra.rd2.icontroller.wl.Waves;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The plug-in check and the send loop, from the controls' state to the samples. */
@RunWith(RobolectricTestRunner.class)
public class SendLoopTest {
	/**
	 * JUnit builds a new instance for each test, so every test starts with its own Waves and an
	 * empty frame list.
	 */
	private final Waves waves = new Waves();

	@After
	public void close() {
		waves.close();
	}

	@Test
	public void withoutTransmitterAsksForItAndSendsNothing() throws Exception {
		ActivityController<iConWL> screen = ScreenLauncher.start("iConWL");
		assertEquals("Please plug in Controller!!", ShadowToast.getTextOfLatestToast());
		// Gives any send loop time to emit frames, so the empty list after the pause shows that no
		// loop was started.
		Thread.sleep(200);
		screen.pause();
		assertTrue(waves.frames.isEmpty());
	}

	@Test
	public void framesFollowTheControlsUntilPause() throws Exception {
		plugIn(true);
		ActivityController<iConWL> started = ScreenLauncher.start("iConWL");
		iConWL screen = started.get();
		// The first frame carries the controls at rest. The next line checks that its raw samples
		// equal pulseOne's encoding of those same four bytes.
		assertArrayEquals(new int[] {0x80, 0x88, 0x40, 0x04}, Waves.bytesOne(waves.await(frame -> true)));
		assertArrayEquals(Waves.pulseOne(0x80, 0x88, 0x40, 0x04), waves.frames.get(0));

		// each click reaches exactly one frame
		tap(screen, screen.findViewById(R.id.lc));
		tap(screen, screen.findViewById(R.id.rc));
		// Counting the frames first makes the wait cover at least six frames sent after both taps.
		int from = waves.frames.size();
		waves.await(frame -> waves.frames.size() >= from + 6);
		int lefts = 0, rights = 0;
		for (short[] frame : waves.frames) {
			// Bit 1 of byte 2 counts left taps and bit 0 counts right taps. Summing over every
			// frame shows that each tap was sent once and then cleared.
			lefts += Waves.bytesOne(frame)[2] >> 1 & 1;
			rights += Waves.bytesOne(frame)[2] & 1;
		}
		assertEquals(1, lefts);
		assertEquals(1, rights);

		// half way to the right: speed 0.5 x 0x7f = 0x3F, y1 8 - 3.5
		float[] rest = centre(screen.findViewById(R.id.stk1));
		touch(screen, ACTION_DOWN, rest);
		touch(screen, ACTION_MOVE, new float[] {rest[0] + 60, rest[1]});
		// Frames sent while the finger moves are skipped. The wait ends only when a frame holds
		// both expected bytes.
		waves.await(frame -> {
			int[] bytes = Waves.bytesOne(frame);
			return bytes[0] == 0x3F && bytes[1] == 0x48;
		});

		started.pause();
		int sent = waves.frames.size();
		// If the frame count is unchanged 200 ms after the pause, the send loop has stopped.
		Thread.sleep(200);
		assertEquals(sent, waves.frames.size());
	}

	@Test
	public void v9BuzzesThenSends() throws Exception {
		plugIn(true);
		ActivityController<V9Screen> started = Robolectric.buildActivity(V9Screen.class).setup();
		// setup runs through resume, so the start buzz has already happened. The tap below
		// replaces its duration with 30.
		assertEquals(100, shadowOf(vibrator()).getMilliseconds());
		waves.await(frame -> true);
		started.get().findViewById(R.id.lc).performClick();
		assertEquals(30, shadowOf(vibrator()).getMilliseconds());
		started.pause();
	}

	@Test
	public void rfAsksForItsTransmitterThenBuzzesAndSends() throws Exception {
		ActivityController<RfScreen> started = Robolectric.buildActivity(RfScreen.class).setup();
		assertEquals("Please plug in RF Controller!!", ShadowToast.getTextOfLatestToast());
		started.pause();
		assertTrue(waves.frames.isEmpty());

		// Resuming after plugging in runs the check again, which gives the 300 ms buzz and starts
		// frames.
		plugIn(true);
		started.resume();
		assertEquals(300, shadowOf(vibrator()).getMilliseconds());
		waves.await(frame -> true);
		started.pause();
	}

	private static void plugIn(boolean on) {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(on);
	}

	private static Vibrator vibrator() {
		return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
	}

	/** A screen on the V9 variant, as an app's screen would extend it. */
	public static class V9Screen extends iConV9 {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main_wl);
			// The encoder is set once onCreate ends, so it is in place before setup's resume
			// starts sending.
			encoder = new PulseEncoderOne();
		}
	}

	/** A screen on the RF variant. */
	public static class RfScreen extends iConRF {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main_wl);
			// Mirrors V9Screen, with the encoder set before resume.
			encoder = new PulseEncoderOne();
		}
	}
}
