/*
 * A non-cancelable dialog that shows a title, optional info text, a progress bar with percent and
 * count labels, and an optional cancel button. Callers update it through setProgress(); pressing
 * cancel dismisses it and reports BUTTON_NEGATIVE to the supplied listener.
 */
package com.belralia.filelock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class DownloadProgressDialog extends Dialog {
	public DownloadProgressDialog(Context context, String title, String info,
			String cancelText, DialogInterface.OnClickListener cancelListener) {
		super(context, R.style.DialogStyle_Base);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Back and outside touches do not close it; with no cancel listener there is no button to
		// close it either.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		View layout = inflater.inflate(R.layout.download_progress_dialog, null);
		super.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) layout
				.findViewById(R.id.dialog_title))
				.setText(title);
		progressBar = (ProgressBar) layout
				.findViewById(R.id.download_progress_dialog_progressBar);
		percentText = (TextView) layout
				.findViewById(R.id.download_progress_dialog_percent);
		countText = (TextView) layout
				.findViewById(R.id.download_progress_dialog_count);
		if (cancelListener != null) {
			TextView textview = (TextView) layout
					.findViewById(R.id.download_progress_dialog_cancel);
			textview.setText(cancelText);
			textview.setOnClickListener(new ProgressDialogCancelListener(this,
					cancelListener));
		} else {
			// Without a cancel listener the progress bar is hidden as well, not only the button
			// row.
			progressBar.setVisibility(View.GONE);
			layout.findViewById(R.id.dialog_buttons)
					.setVisibility(View.GONE);
		}
		if (info != null)
			((TextView) layout
					.findViewById(R.id.dialog_info)).setText(info);
		super.setContentView(layout);
	}

	public final void setProgress(int progress, int max) {
		progressBar.setMax(max);
		progressBar.setProgress(progress);
		// Integer math: progress 3 of max 8 gives 300 / 8 = 37, shown as "37%" beside "3/8"; max
		// must be nonzero or the division throws ArithmeticException.
		percentText.setText((progress * 100) / max + "%");
		countText.setText(progress + "/" + max);
	}

	private ProgressBar progressBar;
	private TextView percentText;
	private TextView countText;
}
