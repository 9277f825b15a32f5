/*
 * Adds nothing to ControllerScanThread; its constructor passes both arguments through.
 */
package com.midavan.robovation.icontroller;

/**
 * The send loop of the RF transmitter's screens.
 */
public class RfScanThread extends ControllerScanThread {
	public RfScanThread(AudioPlayer player, ControlState state) {
		super(player, state);
	}
}
