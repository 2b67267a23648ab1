/*
 * Dialog button callback that deletes its file item through MainActivity; it does not check which
 * button id was pressed.
 */
package com.belralia.filelock;

import android.content.DialogInterface;

import com.belralia.filelock.filelist.FileItem;

final class ItemDeleteClickListener implements DialogInterface.OnClickListener {
	ItemDeleteClickListener(MainActivity a, FileItem i) {
		activity = a;
		item = i;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		MainActivity.deleteItem(activity, item);
	}
	final MainActivity activity;
	private final FileItem item;
}
