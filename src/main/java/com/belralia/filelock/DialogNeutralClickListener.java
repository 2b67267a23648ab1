/*
 * Handles a press on the neutral button by dismissing the dialog and then calling the builder's
 * neutral callback with BUTTON_NEUTRAL.
 */
package com.belralia.filelock;

import android.content.DialogInterface;
import android.view.View;

final class DialogNeutralClickListener implements android.view.View.OnClickListener {
	DialogNeutralClickListener(DialogBuilder b, 
			StyledDialog sd) {
		builder = b;
		dismissOnClick = true;
		dialog = sd;
	}

	@Override
	public final void onClick(View v) {
		if (dismissOnClick)
			dialog.dismiss();
		// Read at click time, so a callback that DialogBuilder.create() moved into the neutral
		// slot is the one invoked.
		if (builder.neutralListener != null)
			builder.neutralListener.onClick(dialog,
					DialogInterface.BUTTON_NEUTRAL);
	}

	final DialogBuilder builder;
	private final boolean dismissOnClick;
	private final StyledDialog dialog;
}
