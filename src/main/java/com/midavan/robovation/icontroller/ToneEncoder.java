/*
 * Builds the header, 1, 0 and postfix waveforms once from the subclass's times, then for each
 * frame splices them bit by bit into one output buffer that it hands to the player. The
 * constructor calls configure before a subclass's own field initializers run, so configure must
 * not rely on them. The player is set later by AudioPlayer's constructor and must exist before the
 * first writeBits.
 */
package com.midavan.robovation.icontroller;

import java.nio.Buffer;
import java.nio.ShortBuffer;

/**
 * Base of the tone encoders: a frame is a header, one waveform per bit and a postfix, played at
 * 44100 Hz, so a time in ms x 44 is a count of samples. Each encoder sets its times in its
 * constructor, then calls buildSamples().
 */
public abstract class ToneEncoder {
	public static final int CHANNEL_A = 0;
	public static final int CHANNEL_B = 1;
	public static final int CHANNEL_C = 2;

	/** a sample at full level, and one at rest */
	protected static final short HIGH = Short.MAX_VALUE;
	protected static final short LOW = 0;

	// times in ms
	protected float headerHighTime, headerLowTime, postfixTime;
	protected float oneHighTime, oneLowTime;
	protected float zeroHighTime, zeroLowTime;

	protected boolean multiChannel;
	protected int channelCount;

	// the waveforms, built once, and the arrays behind them
	protected ShortBuffer headerBuffer, oneBuffer, zeroBuffer, postfixBuffer;
	protected short[] headerSamples, oneSamples, zeroSamples, postfixSamples;
	// one whole frame, rebuilt for every frame
	protected ShortBuffer outputBuffer;
	/** where the frames go; the AudioPlayer sets itself here */
	protected AudioPlayer player;

	protected ToneEncoder() {
		configure();
	}

	protected abstract void configure();

	/** Encodes the frame, writes it to the player and plays it. */
	protected abstract void encodeFrame(CommandFrame frame);

	/** Builds the header, the 1 and 0 waveforms and the postfix from the times. */
	protected final void buildSamples() {
		// Each part has its own 4096-sample buffer, so a time above 4096 / 44, about 93 ms, makes
		// put throw BufferOverflowException.
		headerBuffer = ShortBuffer.allocate(4096);
		oneBuffer = ShortBuffer.allocate(4096);
		zeroBuffer = ShortBuffer.allocate(4096);
		postfixBuffer = ShortBuffer.allocate(4096);
		headerSamples = headerBuffer.array();
		oneSamples = oneBuffer.array();
		zeroSamples = zeroBuffer.array();
		postfixSamples = postfixBuffer.array();

		// Times are cut to whole samples: 1.2 ms gives (int) 52.8 = 52.
		writeHigh(headerBuffer, CommandType.HEADER_H, (int) (headerHighTime * 44.0f));
		writeLow(headerBuffer, CommandType.HEADER_L, (int) (headerLowTime * 44.0f));
		// Both methods can be overridden, so a subclass may shape its 1 and 0 waveforms
		// differently.
		sendCommand1();
		sendCommand0();
		// a closing pulse, so the last bit's low part ends
		writeHigh(postfixBuffer, CommandType.POSTFIX, (int) (postfixTime * 44.0f));
	}

	/** The waveform of a 1: high part, then low part. */
	protected void sendCommand1() {
		writeHigh(oneBuffer, CommandType.COMMAND1_H, (int) (oneHighTime * 44.0f));
		writeLow(oneBuffer, CommandType.COMMAND1_L, (int) (oneLowTime * 44.0f));
	}

	/** The waveform of a 0: high part, then low part. */
	protected void sendCommand0() {
		writeHigh(zeroBuffer, CommandType.COMMAND0_H, (int) (zeroHighTime * 44.0f));
		writeLow(zeroBuffer, CommandType.COMMAND0_L, (int) (zeroLowTime * 44.0f));
	}

	/** Puts count samples at full level. */
	protected final void writeHigh(ShortBuffer buffer, CommandType type, int count) {
		for (int i = 0; i < count; i++) {
			buffer.put(HIGH);
		}
	}

	/** Puts count samples at rest. */
	protected final void writeLow(ShortBuffer buffer, CommandType type, int count) {
		for (int i = 0; i < count; i++) {
			buffer.put(LOW);
		}
	}

	/**
	 * Writes header, the first bitlength bits of bits (all of them when bitlength is negative), each
	 * byte's low 8 bits MSB first, and postfix into outputBuffer, then hands it to the player.
	 */
	protected void writeBits(int[] bits, int bitlength) {
		// Allocated on first use and then reused; 22050 samples hold half a second at 44100 Hz,
		// and a longer frame makes put throw.
		if (outputBuffer == null) {
			outputBuffer = ShortBuffer.allocate(22050);
		}
		// A negative length means every bit of every int: 4 ints give 32 bits.
		if (bitlength < 0) {
			bitlength = 8 * bits.length;
		}
		((Buffer) outputBuffer).clear();
		// After the clear the position is 0, so each frame overwrites the last from the start;
		// each part's length is the position buildSamples left in its buffer.
		outputBuffer.put(headerSamples, 0, headerBuffer.position());
		for (int n = 0; n < bitlength; n++) {
			// Bit n comes from int n / 8, highest of its low 8 bits first: for n = 9, bits[1] is
			// shifted right by 6.
			if (((bits[n / 8] >> (7 - n % 8)) & 1) > 0) {
				outputBuffer.put(oneSamples, 0, oneBuffer.position());
			} else {
				outputBuffer.put(zeroSamples, 0, zeroBuffer.position());
			}
		}
		outputBuffer.put(postfixSamples, 0, postfixBuffer.position());
		// an even count of samples
		if (outputBuffer.position() % 2 != 0) outputBuffer.put(LOW);

		// write sends the samples before position, so the padded frame is exactly what plays; play
		// starts the track only when it is not playing already.
		player.write(outputBuffer);
		player.play();
	}
}
