/*
 * Collects a dialog title, message, optional custom view and up to three button labels, then
 * inflates one shared layout into a StyledDialog, shows it and returns it. Buttons with no label
 * are hidden, and with no buttons at all the whole button row is hidden. Each button's click
 * listener reads its callback back from this builder at click time, so the slot moves made inside
 * create() carry the callbacks with them.
 */
package com.belralia.filelock;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogBuilder {
	View customView;
	/**
	 * Dialogs are cancelable by default, and the same flag controls whether a touch outside closes
	 * them.
	 */
	public DialogBuilder(Context context) {
		cancelable = true;
		this.context = context;
	}

	public final DialogBuilder setPositiveButton(String positiveText, 
			DialogInterface.OnClickListener positiveListener) {
		this.positiveText = positiveText;
		this.positiveListener = positiveListener;
		return this;
	}

	/**
	 * The negative button gets no callback of its own, so clicking it only dismisses the dialog.
	 */
	public final DialogBuilder setNegativeButton(String negativeText) {
		this.negativeText = negativeText;
		this.negativeListener = null;
		return this;
	}

	/**
	 * Rewrites this builder's button fields while laying out, so afterwards they describe the
	 * buttons actually shown.
	 */
	public final StyledDialog create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		StyledDialog dialog = new StyledDialog(context);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setCancelable(cancelable);
		View layout = inflater.inflate(R.layout.dialog_layout, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
		// Counted before any slot move; the move does not change the count, and it is reused below
		// to hide the button row.
		int buttons = 0;
		if (neutralText != null) {
			buttons++;
		}
		if (positiveText != null) {
			buttons++;
		}
		if (negativeText != null) {
			buttons++;
		}
		// a single button is always shown in the neutral slot
		if (buttons == 1 && neutralText == null) {
			// Example: only setNegativeButton("Cancel") was called, so buttons is 1 and
			// positiveText is null; the label and its null listener move to neutral, negative is
			// cleared, and only the middle button stays visible.
			neutralText = positiveText;
			neutralListener = positiveListener;
			if (neutralText == null) {
				neutralText = negativeText;
				neutralListener = negativeListener;				
				negativeText = null;
				negativeListener = null;
			} else {
				positiveText = null;
				positiveListener = null;
			}
		}
		if (positiveText != null) {
			TextView textview = (TextView) layout
					.findViewById(R.id.dialog_positive);
			textview.setText(positiveText);
			textview.setOnClickListener(new DialogPositiveClickListener(this, dialog));
		} else {
			((TextView) layout.findViewById(R.id.dialog_positive))
					.setVisibility(View.GONE);
		}
		if (neutralText != null) {
			TextView textview = (TextView) layout
					.findViewById(R.id.dialog_neutral);
			textview.setText(neutralText);
			textview.setOnClickListener(new DialogNeutralClickListener(this, dialog));
		} else {
			((TextView) layout.findViewById(R.id.dialog_neutral))
					.setVisibility(View.GONE);
		}
		if (negativeText != null) {
			TextView textview = (TextView) layout
					.findViewById(R.id.dialog_negative);
			textview.setText(negativeText);
			textview.setOnClickListener(new DialogNegativeClickListener(this, dialog));
		} else {
			((TextView) layout.findViewById(R.id.dialog_negative))
					.setVisibility(View.GONE);
		}
		if (buttons == 0) {
			layout.findViewById(R.id.dialog_buttons).setVisibility(View.GONE);
		}
		if (message != null) {
			((TextView) layout.findViewById(R.id.dialog_info)).setText(message);	
		}
		// The custom view replaces everything the layout placed in the items area.
		if (customView != null) {
			((LinearLayout) layout.findViewById(R.id.dialog_items)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.dialog_items)).addView(customView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}

	private Context context;

	private String neutralText;
	String message;
	boolean cancelable;
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	DialogInterface.OnClickListener neutralListener;
	String title;
	private String positiveText;
	private String negativeText;
}
