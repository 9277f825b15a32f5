/*
 * Keeps HelpWL's view and only swaps in the hook text.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import com.nordatra.rd2.icontroller.wl.R;

/**
 * Help of the hook screen.
 */
public class HelpWLHook extends HelpWL {
	@Override
	protected int helpText() {
		return R.string.help_hook;
	}
}
