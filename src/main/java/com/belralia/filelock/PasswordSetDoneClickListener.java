/*
 * Dialog callback run after a password is set: it closes the dialog, starts MainActivity and
 * finishes the setup screen so back does not return to it.
 */
package com.belralia.filelock;

import android.content.DialogInterface;
import android.content.Intent;

final class PasswordSetDoneClickListener implements
		DialogInterface.OnClickListener {
	PasswordSetDoneClickListener(PasswordSetActivity c) {
		activity = c;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	final PasswordSetActivity activity;
}
