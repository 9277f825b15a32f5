/*
 * Controller screen whose search gives a 100 ms vibration and starts a ControllerScanThread over
 * the screen's audio output and control state.
 */
package com.midavan.robovation.icontroller.screen;

import android.content.Context;
import android.os.Vibrator;

import com.midavan.robovation.icontroller.ControllerScanThread;
import com.midavan.robovation.icontroller.ToneController;

public class iConV9 extends iCon {

	@Override
	protected void startSearch() {
 
		Vibrator v = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(100);
				 
		// audioOutput is cast to ToneController, so this screen needs a ToneController as its
		// output or the cast throws ClassCastException.
		scanThread = new ControllerScanThread((ToneController) audioOutput, controlState);
		scanThread.start();
	}
	
	@Override
	protected final void startVibrate() {
        super.startVibrate();
	}

}
