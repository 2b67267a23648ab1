/*
 * Routes an action chosen for one file item: 1 unhides it, 2 asks to confirm deletion, and any
 * other value passes a folder to refreshList or a file to openFile.
 */
package com.belralia.filelock;

import com.belralia.filelock.filelist.FileItem;
import com.belralia.filelock.ui.ItemActionCallback;

final class ItemActionListener implements ItemActionCallback {
	ItemActionListener(MainActivity a, FileItem i) {
		activity = a;
		item = i;
	}

	@Override
	public final void onAction(int action) {
		switch (action) {
		case 1:
			MainActivity.unhideItem(activity, item);
			break;
		case 2:
			MainActivity.confirmDelete(activity, item);
			break;
		default:
			if (item.file.isDirectory()) {
				activity.refreshList(item.file);
			} else {
				MainActivity.openFile(activity, item);
			}
			break;
		}
	}
	final MainActivity activity;
	private final FileItem item;
}
