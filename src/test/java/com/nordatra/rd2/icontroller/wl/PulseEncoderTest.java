/*
 * Attaches each encoder to a ToneController so its frames reach an AudioTrack, whose shadow
 * reports them to Waves. Each test then compares a frame's samples with the waveform Waves builds
 * from the expected four bytes, and checks that a trigger is cleared once it has been sent.
 */
package com.nordatra.rd2.icontroller.wl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.midavan.robovation.icontroller.CommandFrame;
import com.midavan.robovation.icontroller.ToneController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each encoder on a frame whose bytes its comments give, as the samples it hands the player. */
@RunWith(RobolectricTestRunner.class)
public class PulseEncoderTest {
	/**
	 * A new instance is made for each test, so it listens from the start; close removes it
	 * afterwards so that listeners do not pile up.
	 */
	private final Waves waves = new Waves();

	@After
	public void close() {
		waves.close();
	}

	@Test
	public void oneWritesBytesAsPulseWidths() {
		PulseEncoderOne encoder = new PulseEncoderOne();
		// The player is not kept: its constructor links itself into the encoder, and that link is
		// all encodeFrame needs.
		new ToneController(encoder);
		CommandFrame frame = new CommandFrame();
		frame.speed = 0.5f;
		frame.y1Right = 1f;
		frame.trigger1 = true;
		frame.button1 = 1;
		encoder.encodeFrame(frame);

		// 0.5 x 0x7f = 0x3F; y1Right 1.0 gives 0x10 over the centred y2 8; channel A 0x40 with
		// trigger1 2; button1 0x80 with the sum's nibble, 0x119 gives 1
		assertEquals(1, waves.frames.size());
		assertArrayEquals(Waves.pulseOne(0x3F, 0x18, 0x42, 0x81), waves.frames.get(0));
		assertFalse(frame.trigger1);

		// reverse half speed: the sign bit with 0x3F
		frame.speed = -0.5f;
		encoder.encodeFrame(frame);
		// The second encodeFrame adds the second frame; trigger1 is false by now, so byte 2 drops
		// from 0x42 to 0x40.
		assertArrayEquals(Waves.pulseOne(0xBF, 0x18, 0x40, 0x89), waves.frames.get(1));
	}

	@Test
	public void twoWritesOddBitsWithAlternateWaveforms() {
		PulseEncoderTwo encoder = new PulseEncoderTwo();
		new ToneController(encoder);
		CommandFrame frame = new CommandFrame();
		frame.speed = 0.5f;
		frame.button1 = 1;
		encoder.encodeFrame(frame);

		// 0x32, 0x88, 0x40, 0x80: check 7, then the low nibble 1
		assertArrayEquals(Waves.pulseTwo(0x32, 0x88, 0x40, 0x81), waves.frames.get(0));

		// reverse half speed is the sign bit with 50, 0xB2; y1 full right is 8 - 7 = 1
		frame.speed = -0.5f;
		frame.y1Right = 1f;
		// With button1 at 0, byte 3 loses its 0x80.
		frame.button1 = 0;
		encoder.encodeFrame(frame);
		assertArrayEquals(Waves.pulseTwo(0xB2, 0x18, 0x40, 0x0A), waves.frames.get(1));
	}

	@Test
	public void threeWritesOddBitsWithAlternateWaveforms() {
		PulseEncoderThree encoder = new PulseEncoderThree();
		new ToneController(encoder);
		CommandFrame frame = new CommandFrame();
		frame.speed = 0.5f;
		frame.button1 = 1;
		frame.trigger2 = true;
		encoder.encodeFrame(frame);

		// 0x32, 0x88, 0x41 (trigger2), 0x80: sum 0x17B gives check 7, then 0x102 gives 2
		assertArrayEquals(Waves.pulseTwo(0x32, 0x88, 0x41, 0x82), waves.frames.get(0));
		assertFalse(frame.trigger2);

		// reverse half speed 0xB2; y1 full left is 8 + 7 = 15
		frame.speed = -0.5f;
		// y1Right is still 0, so only the left side is pushed.
		frame.y1Left = 1f;
		encoder.encodeFrame(frame);
		assertArrayEquals(Waves.pulseTwo(0xB2, 0xF8, 0x40, 0x80), waves.frames.get(1));
	}
}
