/*
 * Dismisses the dialog before finishing the activity, so the dialog does not outlive the activity
 * whose window it is attached to.
 */
package com.belralia.filelock;

import android.content.DialogInterface;

/**
 * Closes the change-password screen once the new password is saved, so Settings shows again.
 */
final class PasswordModifySuccessListener implements
		DialogInterface.OnClickListener {
	PasswordModifySuccessListener(PasswordModifyActivity c) {
		activity = c;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		activity.finish();
	}

	final PasswordModifyActivity activity;
}
