/*
 * Caches one list row's icon, name, size and checkbox views so HideListAdapter can bind recycled
 * rows without searching again.
 */
package com.belralia.filelock;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class HideListViewHolder {
	HideListViewHolder(HideListActivity a) {
		activity = a;
	}

	ImageView thumbnail;

	TextView nameText;

	TextView sizeText;

	CheckBox checkBox;
	final HideListActivity activity;
}
