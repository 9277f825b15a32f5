/*
 * Keeps HelpWL's view and only swaps in the camera text.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import com.nordatra.rd2.icontroller.wl.R;

/**
 * Help of the camera screen.
 */
public class HelpWLCamera extends HelpWL {
	@Override
	protected int helpText() {
		return R.string.help_camera;
	}
}
