/*
 * Behaves exactly as AudioPlayer; its constructor only passes the encoder through.
 */
package com.midavan.robovation.icontroller;

/**
 * The audio output that the screens create for their encoder.
 */
public class ToneController extends AudioPlayer {
	public ToneController(ToneEncoder encoder) {
		super(encoder);
	}
}
