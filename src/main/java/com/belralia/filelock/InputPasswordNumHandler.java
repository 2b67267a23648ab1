/*
 * Receives keypad digits, appends each to the password field and triggers the password check once
 * six or more characters are entered.
 */
package com.belralia.filelock;

import android.os.Handler;
import android.os.Message;
import android.text.Selection;

final class InputPasswordNumHandler extends Handler {
	InputPasswordNumHandler(InputPasswordNumActivity c) {
		activity = c;
	}

	@Override
	public final void handleMessage(Message msg) {
		String number = (String) msg.obj;
		String password = activity.passwordInput.getText().toString();
		if (number != null && !number.equals("")) {
			number = password + number;
			activity.passwordInput.setText(number);
			// Example: field "12345" plus digit "6" becomes "123456", length 6, so checkPassword
			// runs.
			if (number.length() >= 6) {
				activity.checkPassword();
			}
		}
		// Runs even for an empty digit, keeping the cursor at the end after setText.
		Selection.setSelection(activity.passwordInput.getEditableText(),
				activity.passwordInput.getText().toString().length());
	}

	final InputPasswordNumActivity activity;
}
