/*
 * Handles results posted to MainActivity: message 10 shows a toast, message 11 shows the restored
 * dialog with the message text, and both then refresh the list; exceptions are swallowed.
 */
package com.belralia.filelock;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	public MainHandler(MainActivity a) {
		activity = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 10:
					activity.showToast((String) msg.obj);
					activity.refreshList(null);
				break;
				case 11:
					MainActivity.showRestoredDialog(activity, (String) msg.obj);
					activity.refreshList(null);
				break;
			}
		}catch(Exception ex){
			//ignore
		}
	}

	final MainActivity activity;
}
