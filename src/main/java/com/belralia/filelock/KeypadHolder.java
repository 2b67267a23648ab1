/*
 * Groups the keys with the listener they report to. The constructor sets only listener, so the ten
 * key fields start null and are assigned by other code.
 */
package com.belralia.filelock;

import android.widget.TextView;

/**
 * The ten digit keys that KeypadTouchListener binds.
 */
final class KeypadHolder {
	KeypadHolder(KeypadTouchListener l) {
		listener = l;
	}

	TextView zeroText;
	TextView oneText;
	TextView twoText;
	TextView threeText;
	TextView fourText;
	TextView fiveText;
	TextView sixText;
	TextView sevenText;
	TextView eightText;
	TextView nineText;
	final KeypadTouchListener listener;
}
