/*
 * When its field gains focus, sets the activity's flag to 0; PasswordSetSecondFocusListener sets
 * it to 1 for the other field.
 */
package com.belralia.filelock;

import android.view.View;

final class PasswordSetFirstFocusListener implements View.OnFocusChangeListener {
	PasswordSetFirstFocusListener(PasswordSetActivity c) {
		activity = c;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.flag = 0;
		}
	}

	final PasswordSetActivity activity;
}
