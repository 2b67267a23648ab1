/*
 * List adapter over HideListActivity's items that shows each file's name, an icon and either a
 * folder entry count or a formatted file size, always with a visible checkbox. Ticking a checkbox
 * flips that item's selected flag and asks the activity to update its view, and the selection
 * helpers scan the same item list on each call.
 */
package com.belralia.filelock;

import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralia.filelock.filelist.FileItem;

final class HideListAdapter extends BaseAdapter implements View.OnClickListener {
	final HideListActivity activity;

	@Override
	public final Object getItem(int position) {
		return getFileItem(position);
	}

	HideListAdapter(HideListActivity a) {
		activity = a;
	}
	public final boolean hasCheckedItems() {
		boolean ret = false;
		for (FileItem item : activity.items)
			if (item.selected) {
				ret = true;
				break;
			}
		return ret;
	}

	public final int countCheckedItems() {
		int count = 0;
		for (FileItem item : activity.items)
			if (item.selected)
				count++;
		return count;
	}

	@Override
	public final int getCount() {
		return activity.items.size();
	}

	public final FileItem getFileItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Item ids are just positions, so they do not stay tied to an item if the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HideListViewHolder viewHolder;
		View view = convertView;
		// Rows are inflated only when there is no recycled view; the holder saves repeated
		// findViewById calls on later binds.
		if (view == null) {
			view = View.inflate(activity, R.layout.list_item, null);
			viewHolder = new HideListViewHolder(activity);
			viewHolder.thumbnail = ((ImageView) view.findViewById(R.id.file_icon));
			viewHolder.nameText = ((TextView) view.findViewById(R.id.file_name));
			viewHolder.sizeText = ((TextView) view.findViewById(R.id.file_size));
			viewHolder.checkBox = ((CheckBox) view.findViewById(R.id.check_box));
			view.setTag(viewHolder);
		}
		viewHolder = (HideListViewHolder) view.getTag();
		FileItem item = getFileItem(position);
		viewHolder.checkBox.setChecked(item.selected);
		// The position is stored on the checkbox at every bind because recycled rows are reused
		// for other positions; onClick reads it back.
		viewHolder.checkBox.setTag(Integer.valueOf(position));
		viewHolder.checkBox.setOnClickListener(this);
		viewHolder.nameText.setText(item.file.getName());
		if (item.file.isDirectory()) {
			viewHolder.thumbnail.setImageResource(R.drawable.icon_folder);
			// Entry count of the folder, or 0 when listing returns null, as it does for a folder
			// that cannot be read.
			int count = item.file.listFiles() != null ? item.file.list().length : 0;
			viewHolder.sizeText.setText(count + "个文件");
		} else {
			viewHolder.thumbnail.setImageResource(R.drawable.icon_file);
			viewHolder.sizeText
					.setText(Formatter.formatFileSize(activity, item.file
							.length()));
		}
		viewHolder.sizeText.setVisibility(View.VISIBLE);
		viewHolder.checkBox.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public final void onClick(View v) {
		// The position comes from the tag set in getView.
		int position = ((Integer) v.getTag()).intValue();
		getFileItem(position).toggleSelected();
		activity.updateView();
	}
}
