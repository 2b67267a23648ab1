/*
 * Appends the digit carried in msg.obj to one field at a time. The field's text is rebuilt and set
 * whole, not inserted at the cursor, so the cursor has to be placed again after each digit.
 */
package com.belralia.filelock;

import android.os.Handler;
import android.os.Message;
import android.text.Selection;

/**
 * Sends keypad digits to the field chosen by activity.flag. 0 is passwordEdit and 1 is
 * confirmEdit.
 */
final class PasswordSetHandler extends Handler {
	PasswordSetHandler(PasswordSetActivity c) {
		activity = c;
	}

	@Override
	public final void handleMessage(Message msg) {
		// obj is cast without a check, so a message must carry a String or null.
		String digit = (String) msg.obj;
		// Any other flag value drops the digit.
		switch (activity.flag) {
		case 0:
			String s = activity.passwordEdit.getText().toString();
			// A null or empty digit leaves the text alone, but the cursor still moves to the end.
			if (digit != null && !digit.equals(""))
				activity.passwordEdit.setText(s + digit);
			// The cursor goes after the last character: "12" plus "3" gives "123" with the cursor
			// at 3.
			Selection.setSelection(
					activity.passwordEdit.getEditableText(),
					activity.passwordEdit.getText().toString().length());
			break;

		case 1:
			String s1 = activity.confirmEdit.getText().toString();
			if (digit != null && !digit.equals(""))
				activity.confirmEdit.setText(s1 + digit);
			Selection.setSelection(
					activity.confirmEdit.getEditableText(),
					activity.confirmEdit.getText().toString().length());
			break;
		}
	}

	final PasswordSetActivity activity;
}
