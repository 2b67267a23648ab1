/*
 * Acts only when focus is gained. Losing focus leaves flag as it is, so the value stays 1 until
 * other code changes it.
 */
package com.belralia.filelock;

import android.view.View;

/**
 * Marks the confirm field as focused (flag 1) and checks the input entered so far.
 */
final class ConfirmFocusListener implements View.OnFocusChangeListener {
	ConfirmFocusListener(PasswordModifyActivity c) {
		activity = c;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.flag = 1;
			activity.validateInput();
		}
	}

	final PasswordModifyActivity activity;
}
