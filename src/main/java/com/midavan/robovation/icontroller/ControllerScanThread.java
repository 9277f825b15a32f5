/*
 * Maps the signed stick travel onto the frame's two unsigned sides, so a stickX of -0.4 gives
 * y1Left 0.4 and y1Right 0. The loop ends on interrupt, whether the flag is seen at the top or
 * sleep throws.
 */
package com.midavan.robovation.icontroller;

/**
 * The send loop: until interrupted, turns the controls' state into a frame, has the player's
 * encoder encode and play it, and waits about one frame.
 */
public class ControllerScanThread extends Thread {
	/** the wait between two frames, in ms */
	protected static final long FRAME_TIME = 40;

	protected final AudioPlayer player;
	protected final ControlState state;
	protected final CommandFrame frame = new CommandFrame();

	public ControllerScanThread(AudioPlayer player, ControlState state) {
		this.player = player;
		this.state = state;
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			frame.speed = state.level;
			frame.y1Left = Math.max(0, -state.stickX);
			frame.y1Right = Math.max(0, state.stickX);
			frame.y2Left = Math.max(0, -state.stickY);
			frame.y2Right = Math.max(0, state.stickY);
			// clicks are one-shot: sent in one frame, then cleared
			if (state.leftClicked) {
				state.leftClicked = false;
				frame.trigger1 = true;
			}
			if (state.rightClicked) {
				state.rightClicked = false;
				frame.trigger2 = true;
			}
			frame.button1 = state.primaryPressed ? 1 : 0;
			frame.button2 = state.secondaryPressed ? 1 : 0;

			// The encoder both encodes and plays on this thread, so each frame is written before
			// the sleep starts.
			player.encoder.encodeFrame(frame);
			try {
				sleep(FRAME_TIME);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
