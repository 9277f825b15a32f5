/*
 * Controller screen for an RF controller: it changes the plug-in prompt, and starting a search
 * vibrates for 300 ms and launches an RfScanThread over the screen's audio output and control
 * state.
 */
package com.midavan.robovation.icontroller.screen;

import android.content.Context;
import android.os.Vibrator;

import com.midavan.robovation.icontroller.RfScanThread;

public class iConRF extends iConV9
{
	public iConRF()
	{
		plugInMessage = "Please plug in RF Controller!!";
	}

	@Override
	protected final void startSearch()
	{
		// Get instance of Vibrator from current Context
		Vibrator v = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		// Vibrate for 300 milliseconds
		v.vibrate(300);

		scanThread = new RfScanThread(audioOutput, controlState);
		scanThread.start();
	}
}
