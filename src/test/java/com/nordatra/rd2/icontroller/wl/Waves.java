/*
 * Catches every byte array an AudioTrack is given under Robolectric and keeps it as 16-bit
 * samples. The static builders give the exact samples an encoder must write, and the readers turn
 * a caught frame back into bytes by measuring stretch lengths. Frames from the UI send loop arrive
 * on another thread, so tests wait for them with await.
 */
package com.nordatra.rd2.icontroller.wl;

import static org.junit.Assert.fail;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Test helper: catches every frame that an AudioTrack is given, builds the waveforms that the
 * encoders must give, and reads a frame back to its four bytes.
 */
public final class Waves implements ShadowAudioTrack.OnAudioDataWrittenListener {
	/**
	 * Copy-on-write, so the send loop's thread can add while a test thread iterates or clears the
	 * list.
	 */
	public final List<short[]> frames = new CopyOnWriteArrayList<short[]>();

	public Waves() {
		// The shadow keeps its listeners statically, so every track reports here until close.
		ShadowAudioTrack.addAudioDataListener(this);
	}

	public void close() {
		ShadowAudioTrack.removeAudioDataListener(this);
	}

	@Override
	public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
		// Little-endian, as AudioPlayer.write produces: 6000 bytes give 3000 samples.
		short[] samples = new short[data.length / 2];
		ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
		frames.add(samples);
	}

	/** Waits up to 5 s for a frame that passes, and returns it. */
	public short[] await(Predicate<short[]> wanted) throws InterruptedException {
		// seen is kept across tries, so each frame is tested once; 500 tries of 10 ms make the 5 s
		// limit.
		for (int seen = 0, tries = 0; tries < 500; tries++) {
			for (; seen < frames.size(); seen++) {
				if (wanted.test(frames.get(seen))) {
					return frames.get(seen);
				}
			}
			Thread.sleep(10);
		}
		// fail throws, so null is never returned.
		fail("no such frame in " + frames.size());
		return null;
	}

	/** PulseEncoderOne's frame: header 52 high, 101 low; a 1 is 35 low, 13 high; a 0 is 13 low, 37 high. */
	public static short[] pulseOne(int... bytes) {
		ShortBuffer wave = ShortBuffer.allocate(4096);
		level(wave, Short.MAX_VALUE, 52);
		level(wave, 0, 101);
		for (int n = 0; n < 32; n++) {
			boolean one = bit(bytes, n);
			level(wave, 0, one ? 35 : 13);
			level(wave, Short.MAX_VALUE, one ? 13 : 37);
		}
		return even(wave);
	}

	/**
	 * PulseEncoderTwo's and Three's frame: header 26 high, 57 low; each bit one stretch, 35 for a 1
	 * and 13 for a 0, low at odd positions (7, 5, 3, 1) and high at even ones.
	 */
	public static short[] pulseTwo(int... bytes) {
		ShortBuffer wave = ShortBuffer.allocate(4096);
		level(wave, Short.MAX_VALUE, 26);
		level(wave, 0, 57);
		for (int n = 0; n < 32; n++) {
			// Alternating levels make each bit a stretch of its own, so a bit can be read back
			// from its length alone.
			level(wave, n % 2 == 0 ? 0 : Short.MAX_VALUE, bit(bytes, n) ? 35 : 13);
		}
		return even(wave);
	}

	/** The bytes of a PulseEncoderOne frame: each bit a low and a high stretch, the longer low a 1. */
	public static int[] bytesOne(short[] frame) {
		// Reading starts after the header's 52 + 101 samples; runs 2n and 2n + 1 are bit n's low
		// and high parts.
		List<Integer> runs = runs(frame, 52 + 101);
		int[] bytes = new int[4];
		for (int n = 0; n < 32; n++) {
			if (runs.get(2 * n) > runs.get(2 * n + 1)) bytes[n / 8] |= 0x80 >> (n % 8);
		}
		return bytes;
	}

	/** The bytes of a PulseEncoderTwo or Three frame: each bit one stretch, a long one a 1. */
	public static int[] bytesTwo(short[] frame) {
		List<Integer> runs = runs(frame, 26 + 57);
		int[] bytes = new int[4];
		for (int n = 0; n < 32; n++) {
			// 24 lies between the 13 and 35 sample stretches, so it splits a 0 from a 1.
			if (runs.get(n) > 24) bytes[n / 8] |= 0x80 >> (n % 8);
		}
		return bytes;
	}

	private static boolean bit(int[] bytes, int n) {
		return (bytes[n / 8] >> (7 - n % 8) & 1) == 1;
	}

	private static void level(ShortBuffer wave, int level, int count) {
		for (int i = 0; i < count; i++) wave.put((short) level);
	}

	private static short[] even(ShortBuffer wave) {
		if (wave.position() % 2 != 0) wave.put((short) 0);
		short[] samples = new short[wave.position()];
		wave.flip();
		wave.get(samples);
		return samples;
	}

	/** The lengths of the stretches at one level, from the given sample on. */
	private static List<Integer> runs(short[] frame, int from) {
		List<Integer> runs = new ArrayList<Integer>();
		// Each run counts equal samples from its start: samples 0, 0 and then three at full level
		// give runs 2 and 3; the padding sample forms or joins a run after the 32 bits that are
		// read.
		for (int i = from; i < frame.length; ) {
			int start = i;
			while (i < frame.length && frame[i] == frame[start]) i++;
			runs.add(i - start);
		}
		return runs;
	}
}
