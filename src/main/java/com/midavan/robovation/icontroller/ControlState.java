/*
 * Written on the UI thread from touches and clicks and read by the send loop every frame; the
 * screen's clicks keep each A and S pair opposite.
 */
package com.midavan.robovation.icontroller;

/**
 * What the screen's controls hold now; the send loop reads it into frames.
 */
public class ControlState {
	/** how far the stick is pushed, 0..1 */
	public float level;
	/** stick travel, -1..1: sideways (right positive) and up/down (down positive) */
	public float stickX, stickY;
	public boolean primaryPressed, secondaryPressed;
	/** one-shot clicks: the send loop clears them once sent */
	public boolean leftClicked, rightClicked;
	public boolean buttonAPressed, buttonAReleased = true;
	public boolean buttonSPressed, buttonSReleased = true;
}
