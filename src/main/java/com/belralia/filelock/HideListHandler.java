/*
 * Message 10 shows its text as a toast, ends the current operation and reloads the current folder;
 * other codes are ignored, and so is any exception thrown while handling.
 */
package com.belralia.filelock;

import android.os.Handler;
import android.os.Message;

final class HideListHandler extends Handler {
	public HideListHandler(HideListActivity a) {
		activity = a;
	}
	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 10:
					activity.showToast((String) msg.obj);
					HideListActivity.finishOperation(activity);
					activity.loadDirectory(activity.currentPath);					
				break;
			}
		} catch (Exception e) {
			// ignore
		}
	}

	final HideListActivity activity;
}
