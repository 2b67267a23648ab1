/*
 * Renders MainActivity's file items as rows with icon, name and size, and tracks selection mode
 * and header state for that activity. Folders show their own name and entry count, while files
 * show a display name looked up once through the activity and then cached on the item. Checkbox
 * clicks toggle the item's selected flag and make the activity refresh its unhide button; the
 * check and count helpers scan the full list on each call.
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

import java.util.List;

/**
 * Adapter over MainActivity.fileItems. Checkboxes appear only in selection mode.
 */
final class MainListAdapter extends BaseAdapter implements View.OnClickListener {
	@Override
	public final Object getItem(int position) {
		return getFileItem(position);
	}

	MainListAdapter(MainActivity a) {
		// Only the flag is set here; the header views change when setHeaderHidden is called.
		headerHidden = true;
		activity = a;
	}
	public final boolean hasCheckedItems() {
		boolean ret = false;
		for (FileItem item : ((List<FileItem>) activity.fileItems))
			if (item.selected) {
				ret = true;
				break;
			}
		return ret;
	}

	@Override
	public final int getCount() {
		return activity.fileItems.size();
	}

	public final FileItem getFileItem(int position) {
		return (FileItem) activity.fileItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0L;
	}

	public final int countCheckedItems() {
		int count = 0;
		for (FileItem item : ((List<FileItem>) activity.fileItems))
			if (item.selected)
				count++;
		return count;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MainViewHolder viewHolder;
		View view = convertView;
		if (view == null) {
			view = View.inflate(activity, R.layout.list_item, null);
			viewHolder = new MainViewHolder(activity);
			viewHolder.thumbnail = ((ImageView) view.findViewById(R.id.file_icon));
			viewHolder.nameText = ((TextView) view.findViewById(R.id.file_name));
			viewHolder.sizeText = ((TextView) view.findViewById(R.id.file_size));
			viewHolder.checkBox = ((CheckBox) view.findViewById(R.id.check_box));
			view.setTag(viewHolder);
		}
		viewHolder = (MainViewHolder) view.getTag();
		FileItem item = getFileItem(position);
		viewHolder.checkBox.setChecked(item.selected);
		// Stored on every bind because recycled rows move between positions.
		viewHolder.checkBox.setTag(Integer.valueOf(position));
		viewHolder.checkBox.setOnClickListener(this);
		if (item.file.isDirectory()) {
			viewHolder.thumbnail.setImageResource(R.drawable.icon_folder);
			int count = item.file.listFiles() != null ? item.file.list().length : 0;
			viewHolder.sizeText.setText(count + "个文件");
			viewHolder.nameText.setText(item.file.getName());
		} else {
			viewHolder.thumbnail.setImageResource(R.drawable.icon_file);
			viewHolder.sizeText
					.setText(Formatter.formatFileSize(activity, item.file
							.length()));
			// Looked up only on a file's first bind; later binds reuse the cached name until
			// displayName is set back to null.
			if (item.displayName == null)
				item.displayName = activity.getOriginalName(item);
			viewHolder.nameText.setText(item.displayName);
		}
		viewHolder.sizeText.setVisibility(View.VISIBLE);
		viewHolder.checkBox
				.setVisibility(!selectionMode ? View.GONE : View.VISIBLE);
		return view;
	}

	public final boolean isSelectionMode() {
		return selectionMode;
	}

	public final void setSelectionMode(boolean b) {
		// Changing the mode does not redraw rows; checkboxes follow it on the next getView.
		selectionMode = b;
	}

	@Override
	public final void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		getFileItem(position).toggleSelected();
		activity.updateUnhideButton();
	}

	public final boolean isHeaderHidden() {
		return headerHidden;
	}

	public final void setHeaderHidden(boolean b) {
		headerHidden = b;
		// Hiding the header also turns off header dividers and hides the go_top view; showing it
		// does the reverse.
		activity.listView.setHeaderDividersEnabled(!b);
		activity.headerView.findViewById(R.id.go_top).setVisibility(
				!b ? View.VISIBLE : View.GONE);
	}

	private boolean selectionMode;
	private boolean headerHidden;
	final MainActivity activity;
}
