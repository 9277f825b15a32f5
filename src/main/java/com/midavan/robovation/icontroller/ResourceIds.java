/*
 * Fixed constants let this library name the app's views without the app's R class; if public.xml
 * changes an id, the matching constant must change too.
 */
package com.midavan.robovation.icontroller;

/**
 * Ids of the views that the base library looks up itself. They equal the app's R.id values,
 * which res/values/public.xml fixes.
 */
public final class ResourceIds {
	public static final int BTAA = 0x7f050000;
	public static final int BTAB = 0x7f050001;
	public static final int BTSA = 0x7f050002;
	public static final int BTSB = 0x7f050003;
	/** the joystick knob */
	public static final int STK1 = 0x7f050004;

	private ResourceIds() {
	}
}
