/*
 * Handles a press on the dialog's negative button: it dismisses the dialog first, then passes
 * BUTTON_NEGATIVE to the builder's negative callback if one is set at click time.
 */
package com.belralia.filelock;

import android.content.DialogInterface;
import android.view.View;

final class DialogNegativeClickListener implements android.view.View.OnClickListener {
	DialogNegativeClickListener(DialogBuilder b, 
			StyledDialog sd) {
		builder = b;
		dialog = sd;
	}
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (builder.negativeListener != null)
			builder.negativeListener.onClick(dialog,
					DialogInterface.BUTTON_NEGATIVE);
	}
	final DialogBuilder builder;
	private final StyledDialog dialog;
}
