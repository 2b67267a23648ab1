/*
 * Binds the ten digit keys of a keypad layout to one touch listener and, on each press, sends the
 * pressed key's text to a Handler. The supplying screen's Handler decides what to do with the
 * digit, so the same keypad serves any screen that provides one. Keys are matched by view id
 * against the list filled in bindViews.
 */
package com.belralia.filelock;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class KeypadTouchListener implements View.OnTouchListener {

	/**
	 * bindViews must run after views and holder are created because it fills both.
	 */
	public KeypadTouchListener(LinearLayout ll, Handler h) {
		views = new ArrayList();
		handler = h;
		holder = new KeypadHolder(this);
		bindViews(ll);
	}

	private void bindViews(View v) {
		holder.zeroText = (TextView) v.findViewById(R.id.pw_text_zero);
		holder.oneText = (TextView) v.findViewById(R.id.pw_text_one);
		holder.twoText = (TextView) v.findViewById(R.id.pw_text_two);
		holder.threeText = (TextView) v.findViewById(R.id.pw_text_three);
		holder.fourText = (TextView) v.findViewById(R.id.pw_text_four);
		holder.fiveText = (TextView) v.findViewById(R.id.pw_text_five);
		holder.sixText = (TextView) v.findViewById(R.id.pw_text_six);
		holder.sevenText = (TextView) v.findViewById(R.id.pw_text_seven);
		holder.eightText = (TextView) v.findViewById(R.id.pw_text_eight);
		holder.nineText = (TextView) v.findViewById(R.id.pw_text_nine);
		views.add(holder.zeroText);
		views.add(holder.oneText);
		views.add(holder.twoText);
		views.add(holder.threeText);
		views.add(holder.fourText);
		views.add(holder.fiveText);
		views.add(holder.sixText);
		views.add(holder.sevenText);
		views.add(holder.eightText);
		views.add(holder.nineText);
		for (int i = 0; i < views.size(); i++) {
			((TextView) views.get(i)).setClickable(true);
			((TextView) views.get(i)).setOnTouchListener(this);
		}

	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		int id = view.getId();
		switch (action) {
		default:
			break;

		// A digit is sent on press rather than on release.
		case MotionEvent.ACTION_DOWN:
			for (int i = 0; i < views.size(); i++) {
				if (((TextView) views.get(i)).getId() == id) {
					Message msg = new Message();
					// Only arg1 and obj are set and what stays 0; the handlers shown read only
					// obj.
					msg.arg1 = 1;
					msg.obj = ((TextView) views.get(i)).getText();
					handler.sendMessage(msg);
					break;
				}
			}

			break;
		}
		// Returning false lets the key's own touch handling continue after the digit is sent.
		return false;
	}

	private List views;

	private Handler handler;

	private KeypadHolder holder;

}
