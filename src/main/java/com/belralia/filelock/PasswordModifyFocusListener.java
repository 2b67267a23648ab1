/*
 * When the field it watches gains focus, sets the activity's flag to 0, which
 * PasswordModifyHandler uses to route digits to the password field.
 */
package com.belralia.filelock;

import android.view.View;

final class PasswordModifyFocusListener implements View.OnFocusChangeListener {
	PasswordModifyFocusListener(PasswordModifyActivity c) {
		activity = c;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.flag = 0;
		}
	}

	final PasswordModifyActivity activity;
}
