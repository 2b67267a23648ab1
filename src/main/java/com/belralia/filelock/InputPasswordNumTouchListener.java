/*
 * Lets touches place focus in the password field without opening the soft keyboard, and reveals
 * the on-screen keypad in place of the hint whenever the keypad is hidden.
 */
package com.belralia.filelock;

import android.view.MotionEvent;
import android.view.View;

final class InputPasswordNumTouchListener implements View.OnTouchListener {
	InputPasswordNumTouchListener(InputPasswordNumActivity c) {
		activity = c;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int inType = activity.passwordInput.getInputType(); // backup the
															// input type
		activity.passwordInput.setInputType(0); // disable soft input
		// The field must see the event while its input type is 0, so this order keeps the soft
		// keyboard from appearing.
		activity.passwordInput.onTouchEvent(event); // call native
													// handler
		activity.passwordInput.setInputType(inType); // restore input
														// type
		activity.passwordInput.setSelection(activity.passwordInput.getText()
				.length());
		if (activity.keypadLayout.getVisibility() == View.GONE) {
			activity.keypadLayout.setVisibility(View.VISIBLE);
			activity.hintLayout.setVisibility(View.GONE);
		}
		return true; // consume touch event
	}

	final InputPasswordNumActivity activity;
}
