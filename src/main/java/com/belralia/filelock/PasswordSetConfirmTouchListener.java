/*
 * Applies the touch wrapping of ConfirmTouchListener to PasswordSetActivity's confirm field: the
 * event reaches the EditText while its input type is 0, and the saved type is put back right
 * after.
 */
package com.belralia.filelock;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets confirmEdit take touches, such as focus and cursor placement, without opening the soft
 * keyboard.
 */
final class PasswordSetConfirmTouchListener implements View.OnTouchListener {
	PasswordSetConfirmTouchListener(PasswordSetActivity c) {
		activity = c;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int inType = activity.confirmEdit.getInputType(); // backup the
															// input type
		activity.confirmEdit.setInputType(0); // disable soft input
		activity.confirmEdit.onTouchEvent(event); // call native
													// handler
		activity.confirmEdit.setInputType(inType); // restore input type
		// The cursor always returns to the end, so digits are only ever appended.
		activity.confirmEdit.setSelection(activity.confirmEdit.getText()
				.length());
		// A false return would make the view run onTouchEvent again with the real input type
		// restored.
		return true; // consume touch event
	}

	final PasswordSetActivity activity;
}
