/*
 * Click handler that puts a fixed string on the system clipboard and then confirms the copy with a
 * toast shown through the owning activity.
 */
package com.belralia.filelock;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

final class CopyTextClickListener implements View.OnClickListener {
	CopyTextClickListener(InputPasswordNumActivity c, String s) {
		activity = c;
		text = s;
	}

	@Override
	public final void onClick(View v) {
		// Read through the legacy android.text.ClipboardManager.
		ClipboardManager clip = (ClipboardManager) this.activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// setText replaces whatever the clipboard held before with this listener's string.
		clip.setText(this.text);
		activity.showToast("信息已复制到剪贴板");
	}

	final InputPasswordNumActivity activity;
	private final String text;
}
