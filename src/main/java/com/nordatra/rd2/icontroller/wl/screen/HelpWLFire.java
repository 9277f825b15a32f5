/*
 * Keeps HelpWL's view and only swaps in the fire text.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import com.nordatra.rd2.icontroller.wl.R;

/**
 * Help of the fire screen.
 */
public class HelpWLFire extends HelpWL {
	@Override
	protected int helpText() {
		return R.string.help_fire;
	}
}
