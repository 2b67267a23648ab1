/*
 * A plain Dialog that applies the app's base dialog style.
 */
package com.belralia.filelock;

import android.app.Dialog;
import android.content.Context;

public final class StyledDialog extends Dialog {
	public StyledDialog(Context context) {
		super(context, R.style.DialogStyle_Base);
	}
}
