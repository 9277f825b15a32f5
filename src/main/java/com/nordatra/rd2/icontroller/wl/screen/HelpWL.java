/*
 * Shows the string that helpText returns in a single TextView built in code, so a subclass only
 * overrides helpText to show other text.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.nordatra.rd2.icontroller.wl.R;

/**
 * Help of the drive screen: a short text. The other screens' help extends it with their own text.
 */
public class HelpWL extends Activity {
	protected int helpText() {
		return R.string.help_wl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(helpText());
		text.setTextSize(18);
		text.setPadding(24, 24, 24, 24);
		setContentView(text);
	}
}
