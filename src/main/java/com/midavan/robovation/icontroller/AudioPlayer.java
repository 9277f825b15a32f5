/*
 * Turns an encoder's sample buffers into sound: the constructor links itself into the encoder as
 * its player and opens a streaming track, the encoder calls write then play for each frame, and
 * release frees the track.
 */
package com.midavan.robovation.icontroller;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Plays one encoder's frames through the headphone jack: 44100 Hz, mono, 16-bit PCM, streamed.
 */
public class AudioPlayer {
	public static final int SAMPLE_RATE = 44100;

	protected final ToneEncoder encoder;
	protected final AudioTrack track;

	public AudioPlayer(ToneEncoder encoder) {
		this.encoder = encoder;
		encoder.player = this;
		// The track's buffer is the smallest the platform accepts for this rate, channel and
		// format.
		int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
	}

	/** Writes the samples before the buffer's position, as little-endian 16-bit PCM. */
	public void write(ShortBuffer samples) {
		// The backing array is read from index 0 up to position, so the buffer must be
		// array-backed and filled from its start; a position of 3000 sends 6000 bytes.
		int count = samples.position();
		ByteBuffer bytes = ByteBuffer.allocate(2 * count).order(ByteOrder.LITTLE_ENDIAN);
		bytes.asShortBuffer().put(samples.array(), 0, count);
		track.write(bytes.array(), 0, 2 * count);
	}

	public void play() {
		if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
			track.play();
		}
	}

	public void release() {
		track.release();
	}
}
