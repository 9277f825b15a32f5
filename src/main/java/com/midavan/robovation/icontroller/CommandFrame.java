/*
 * One instance is reused for every frame, so a field the send loop never sets, such as channel,
 * throttle or button3, keeps its earlier value.
 */
package com.midavan.robovation.icontroller;

/**
 * One frame of controller state, as the send loop fills it and the encoders read it. The
 * encoders clear the triggers once they are encoded.
 */
public class CommandFrame {
	/** how far the stick is pushed, 0..1 */
	public float speed;
	/** stick travel left and right, 0..1 each, one side 0 */
	public float y1Left, y1Right;
	/** stick travel up and down, 0..1 each, one side 0 */
	public float y2Left, y2Right;
	public int channel = ToneEncoder.CHANNEL_A;
	public boolean trigger1, trigger2;
	public boolean throttle, askew;
	/** 1 while held, else 0 */
	public int button1, button2, button3;
}
