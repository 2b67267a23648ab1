/*
 * Handles a press on the positive button: it dismisses the dialog, then calls the builder's
 * positive callback, if any, with BUTTON_POSITIVE.
 */
package com.belralia.filelock;

import android.content.DialogInterface;
import android.view.View;

final class DialogPositiveClickListener implements android.view.View.OnClickListener {
	DialogPositiveClickListener(DialogBuilder b, 
			StyledDialog sd) {
		builder = b;
		// Always true here, so every click closes the dialog before the callback runs.
		dismissOnClick = true;
		dialog = sd;
	}

	@Override
	public final void onClick(View v) {
		if (dismissOnClick)
			dialog.dismiss();
		if (builder.positiveListener != null)
			builder.positiveListener.onClick(dialog,
					DialogInterface.BUTTON_POSITIVE);
	}
	final DialogBuilder builder;
		private final boolean dismissOnClick;
		private final StyledDialog dialog;
}
