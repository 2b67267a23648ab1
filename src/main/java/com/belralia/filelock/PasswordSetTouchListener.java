/*
 * Applies the pattern of the confirm-field listeners to the first password field. The EditText
 * handles the touch itself, and the cursor is then parked at the end, so taps never leave it in
 * the middle of the digits.
 */
package com.belralia.filelock;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets passwordEdit take touches without showing the soft keyboard. Input type 0 is cleared and
 * then restored.
 */
final class PasswordSetTouchListener implements View.OnTouchListener {
	PasswordSetTouchListener(PasswordSetActivity c) {
		activity = c;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int inType = activity.passwordEdit.getInputType();
		activity.passwordEdit.setInputType(0);
		activity.passwordEdit.onTouchEvent(event);
		activity.passwordEdit.setInputType(inType);
		activity.passwordEdit.setSelection(activity.passwordEdit.getText()
				.length());
		// Consumed, so no other touch handling runs.
		return true;
	}

	final PasswordSetActivity activity;
}
