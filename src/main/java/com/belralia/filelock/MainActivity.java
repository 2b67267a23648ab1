/*
 * Shows the contents of the hidden-data folder, .fileHide_data, on the primary SD card and on each
 * extra storage root, and lets the user open, unhide or delete entries one at a time or in a batch
 * selection mode. onCreate stores the storage roots on MainApplication, creates the data folder in
 * each root and calls refreshList. refreshList fills fileItems through loadFiles and redraws the
 * adapter. A tap either opens a folder with refreshList(dir) or shows an action menu whose
 * listener calls the static openFile, unhideItem and confirmDelete helpers. Hide and delete work
 * runs in HideTask and DeleteTask, which report to taskCallback.
 */
package com.belralia.filelock;

import android.ad.ca;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belralia.filelock.db.DatabaseHelper;
import com.belralia.filelock.filelist.FileComparator;
import com.belralia.filelock.filelist.FileItem;
import com.belralia.filelock.menu.ActionMenu;
import com.belralia.filelock.menu.ActionMenuItem;
import com.belralia.filelock.task.DeleteTask;
import com.belralia.filelock.task.HideTask;
import com.belralia.filelock.util.CheckUtils;
import com.belralia.filelock.util.FileUtils;
import com.umeng.a.a;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 文件夹列表
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private MainListAdapter adapter = new MainListAdapter(this);
	/**
	 * Rows currently listed, as FileItem entries filled by loadFiles; each row's selected flag is
	 * what batch mode toggles and hideSelected reads.
	 */
	List fileItems = new ArrayList();
	/**
	 * Completion target passed to every HideTask and DeleteTask; the static helpers reach it
	 * through activity.taskCallback.
	 */
	MainHandler taskCallback = new MainHandler(this);
	View headerView;
	ListView listView;
	private Button unhideButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		a.c(this);

		// Storage roots are stored on the application object before anything else runs, because
		// the folder setup below and refreshList iterate over them.
		MainApplication.getInstance().storageDirs = FileUtils.getStorageDirs();

		findViewById(R.id.settings_btn).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.show_menu_btn).setOnClickListener(this);
		findViewById(R.id.file_list_btn).setOnClickListener(this);
		findViewById(R.id.select_all_btn).setOnClickListener(this);
		(this.unhideButton = (Button) findViewById(R.id.ok_btn)).setOnClickListener(this);
		this.listView = ((ListView) findViewById(R.id.list_view));
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
		this.listView.setHeaderDividersEnabled(false);
		this.headerView = getLayoutInflater().inflate(R.layout.list_item_header, null);
		// The header is added before setAdapter and is not selectable, and it shifts every list
		// position by one, which the click handlers subtract.
		this.listView.addHeaderView(this.headerView, null, false);
		(this.headerView.findViewById(R.id.go_top)).setVisibility(View.GONE);
		(this.headerView.findViewById(R.id.go_top)).setOnClickListener(this);
		this.listView.setAdapter(this.adapter);

		boolean canLoadSD = true;
		// Without a primary SD card path the dialog cannot be cancelled and refreshList is never
		// called.
		if (FileUtils.getSdcardDir() == null) { // Check SD card available
			canLoadSD = false;
			DialogBuilder dialog = new DialogBuilder(this);
			dialog.title = "温馨提醒";
			dialog.cancelable = false;
			dialog.message = "检测不到SD卡，暂时无法启动，请确保已经正常挂载！";
			dialog.setPositiveButton("检查SD卡",
					new MemoryCardSettingsClickListener(this));
			dialog.create();
		} else {
			// Create all sub path
			File rootDir = new File(FileUtils.sdcardPath + File.separator + ".fileHide_data");
			// The hidden-data folder is created on the primary card and on every extra root, so
			// refreshList finds a folder to read in each place.
			if (!rootDir.exists()) {
				rootDir.mkdirs();
			}
			if (MainApplication.getInstance().storageDirs != null) {
				for (String sd : MainApplication.getInstance().storageDirs) {
					rootDir = new File(sd + File.separator
							+ ".fileHide_data");
					if (!rootDir.exists()) {
						rootDir.mkdirs();
					}
				}
			}

		}
		if (canLoadSD) {
			refreshList(null);
		}

		if (android.ad.m.a((Context) this).b()) {
			View adView = findViewById(R.id.ad_contain);
			adView.setVisibility(View.VISIBLE);
			adView.setOnClickListener(this);
			((TextView) findViewById(R.id.ad_text)).setText(String
					.valueOf(ca.a()));
		}
		com.umeng.fb.b_2
				.a(this, com.umeng.fb.a_2.AlertDialog);
	}

	@Override
	protected void onPause() {
		// Leaving the screen drops out of batch mode so the bottom bar is closed on return; stale
		// selection flags are cleared the next time batch mode is entered.
		if (this.adapter.isSelectionMode()) {
			toggleBatchMode();
		}
		this.adapter.notifyDataSetChanged();
		super.onPause();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok_btn:
			hideSelected();
			return;
		case R.id.close_btn:
			finish();
			return;
		case R.id.settings_btn: // System Menu
			startActivity(new Intent(this, PreferencesActivity.class));
			return;
		case R.id.file_list_btn:
			// Request code 1 pairs with onActivityResult, which reloads the root list on
			// RESULT_OK.
			startActivityForResult(new Intent(this, HideListActivity.class), 1);
			return;
		case R.id.select_all_btn: // Invert
			// Not a per-row invert: if any row is checked, every row is cleared, otherwise every
			// row is checked; e.g. 2 of 5 checked gives 0 of 5, and 0 of 5 gives 5 of 5.
			boolean hasChecked = this.adapter.hasCheckedItems();
			Iterator iterator = this.fileItems.iterator();
			while (iterator.hasNext()) {
				((FileItem) iterator.next()).selected = !hasChecked;
			}
			this.adapter.notifyDataSetChanged();
			updateUnhideButton();
			return;
		case R.id.go_top:
			refreshList(null);
			return;
		case R.id.show_menu_btn:
			toggleBatchMode();
			return;
		case R.id.ad_contain:
			android.ad.m.a((Context) this);
			android.ad.m.b(this);
			return;
		}
		return;
	}

	private void toggleBatchMode() {
		// Every later UI update here derives from the flag just flipped, so this must run first.
		this.adapter.setSelectionMode(!this.adapter.isSelectionMode());
		findViewById(R.id.bottom_layout).setVisibility(
				this.adapter.isSelectionMode() ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.show_menu_tv))
				.setText(this.adapter.isSelectionMode() ? "退出批量" : "批量管理");
		findViewById(R.id.ok_btn).setBackgroundResource(
				this.adapter.isSelectionMode() ? R.drawable.btn_bg_n
						: R.drawable.btn_bg_s);
		findViewById(R.id.select_all_btn).setBackgroundResource(
				this.adapter.isSelectionMode() ? R.drawable.btn_bg_n
						: R.drawable.btn_bg_s);
		findViewById(R.id.show_menu_btn).setBackgroundResource(
				this.adapter.isSelectionMode() ? R.drawable.btn_bg_n
						: R.drawable.btn_bg_s);

		// Selections are reset only when entering batch mode, so each batch starts with nothing
		// checked.
		if (this.adapter.isSelectionMode()) {
			Iterator iterator = this.fileItems.iterator();
			while (iterator.hasNext()) {
				((FileItem) iterator.next()).selected = false;
			}
		}

		this.adapter.notifyDataSetChanged();
		updateUnhideButton();
	}

	/**
	 * A selected folder contributes only its direct regular files and is also passed as a folder;
	 * nested subfolders are not descended into.
	 */
	private void hideSelected() {
		List dirs = new ArrayList();
		List files = new ArrayList();
		Iterator iterator = this.fileItems.iterator();
		while (iterator.hasNext()) {
			FileItem item = (FileItem) iterator.next();
			if (item.selected) {
				if (item.file.isDirectory()) {
					File[] subs = item.file.listFiles();
					if (subs != null) {
						for (File file : subs) {
							if (file.isFile()) {
								files.add(file);
							}
						}
					}
					dirs.add(item.file);
				} else {
					files.add(item.file);
				}
			}
		}

		// A selection made only of folders with no direct files counts as empty and gets the toast
		// instead of a task.
		if (files.size() == 0) {
			showToast("请至少选择一个文件");
		} else {
			// Batch mode is left before the task starts, so the bottom bar closes and the button
			// label resets.
			toggleBatchMode();
			new HideTask(this, false, dirs, this.taskCallback).execute((File[]) files
					.toArray(new File[0]));
		}
	}

	/**
	 * Adds the folder's direct children to list as FileItem rows, skipping excluded entries and
	 * folders that are empty or unreadable, then sorts the whole list; clearOld false lets several
	 * roots merge into one list.
	 */
	private static void loadFiles(File folder, List list, boolean clearOld) {
		if (clearOld) {
			list.clear();
		}
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (!FileUtils.isExcluded(file) && !list.contains(file)) {
					if (file.isDirectory()) {
						File[] subs = file.listFiles();
						if (subs != null && subs.length != 0) {
							list.add(new FileItem(file));
						}
					} else {
						list.add(new FileItem(file));
					}
				}
			}
		}
		// If the comparator throws, the list stays unsorted instead of the load failing.
		try {
			Collections.sort(list, new FileComparator());
		} catch (Exception e) {
		}
	}

	/**
	 * @param refreshDir
	 *            null to refresh hiding directory
	 */
	void refreshList(File refreshDir) {
		findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);

		// Null means the root view: the primary card's data folder is loaded with a clear, then
		// each extra root is appended.
		if (refreshDir == null) {
			loadFiles(new File(FileUtils.sdcardPath + File.separator
					+ ".fileHide_data"), this.fileItems, true);
			if (!CheckUtils.isEmpty(MainApplication.getInstance().storageDirs)) {
				for (String sd : MainApplication.getInstance().storageDirs) {
					loadFiles(new File(sd + File.separator + ".fileHide_data"),
							this.fileItems, false);
				}
			}

		} else {
			loadFiles(refreshDir, this.fileItems, true);
		}

		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		findViewById(R.id.empty_view).setVisibility(
				this.fileItems.size() > 0 ? View.GONE : View.VISIBLE);
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
			// The header-hidden flag is true only for the root view; onKeyDown reads it to choose
			// between returning to the root and leaving.
			this.adapter.setHeaderHidden(refreshDir == null);
			updateUnhideButton();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here; repeats and other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (this.adapter == null) {
				finish();
			}
			// Inside a subfolder, back reloads the root instead of leaving the screen.
			if (!this.adapter.isHeaderHidden()) {
				// Load Hide root
				refreshList(null);
			} else if (android.ad.m.a((Context) this).i()) {
				android.ad.m.a((Context) this).a(this);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The label is rebuilt from its base text on each call so the count never stacks; e.g. 3
	 * checked rows append "(3)", and none appends nothing.
	 */
	final void updateUnhideButton() {
		int count = this.adapter.countCheckedItems();
		this.unhideButton.setText("取消隐藏选中照片");
		if (count > 0) {
			this.unhideButton.append("(" + count + ")");
		}
	}

	/**
	 * Returns the file_name of the first file_lock row whose file_name_special matches the on-disk
	 * path, or "未知" if there is none.
	 */
	synchronized String getOriginalName(FileItem item) {
		String name = "未知";
		// A new helper is opened and closed on each call; synchronized serializes callers on this
		// activity.
		DatabaseHelper helper = new DatabaseHelper(this);
		SQLiteDatabase database = helper.openDatabase();
		Cursor cursor = database.query("file_lock",
				new String[] { "file_name" }, "file_name_special=?",
				new String[] { item.file.getAbsolutePath() }, null, null, null);
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			name = cursor.getString(cursor.getColumnIndex("file_name"));
		}
		cursor.close();
		database.close();
		return name;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position includes the header row, so the header count is subtracted: with one
		// header, tapping position 1 gives item 0.
		FileItem item = this.adapter.getFileItem(position - this.listView.getHeaderViewsCount());
		// In batch mode a tap flips the flag and the visible check box and updates the count
		// without a full adapter refresh; otherwise folders are opened and files get the action
		// menu.
		if (this.adapter.isSelectionMode()) {
			item.selected = (!item.selected);
			((CheckBox) view.findViewById(R.id.check_box)).toggle();
			updateUnhideButton();
		} else {
			if (item.file.isDirectory()) {
				refreshList(item.file);
			} else {
				showItemMenu(view, item);
			}
		}
	}

	public boolean onItemLongClick(AdapterView parent, View view,
			final int position, long id) {
		FileItem item = this.adapter.getFileItem(position - this.listView.getHeaderViewsCount());
		// A long press shows the menu even in batch mode; returning true consumes it so no click
		// follows.
		showItemMenu(view, item);
		return true;
	}

	@Override
	protected void onActivityResult(int req, int res, Intent data) {
		// Only a successful return from request 1 reloads.
		if ((req == 1) && (res == RESULT_OK)) {
			refreshList(null);
		}
		super.onActivityResult(req, res, data);
	}

	static void showRestoredDialog(MainActivity activity, String path) {
		DialogBuilder dialog = new DialogBuilder(activity);
		dialog.title = "温馨提醒";
		dialog.message = "文件已恢复至：" + path;
		dialog.setNegativeButton("确定");
		dialog.create();
	}

	static void confirmDelete(MainActivity activity, FileItem item) {
		DialogBuilder dialog = new DialogBuilder(activity);
		dialog.title = "温馨提醒";
		dialog.message = "您确定要删除该文件？";
		dialog.setNegativeButton("取消");
		// Deletion runs only from the positive button's listener, which is handed the item.
		dialog.setPositiveButton("确定", new ItemDeleteClickListener(activity, item));
		dialog.create();
	}

	static void deleteItem(MainActivity activity, FileItem item) {
		List files = new ArrayList();
		// For a folder, every direct entry, subfolders included, goes to DeleteTask; the folder
		// itself is not in the array.
		if (item.file.isDirectory()) {
			File[] subs = item.file.listFiles();
			if (subs != null) {
				for (File file : subs) {
					files.add(file);
				}
			}
		} else {
			files.add(item.file);
		}
		new DeleteTask(activity, activity.taskCallback).execute((File[]) files
				.toArray(new File[0]));
	}

	private void showItemMenu(View view, FileItem item) {
		ActionMenuItem openItem = new ActionMenuItem();
		openItem.title = "打开文件";
		
		ActionMenuItem undoItem = new ActionMenuItem();
		undoItem.title = "取消隐藏";
		
		ActionMenuItem deleteItem = new ActionMenuItem();
		deleteItem.title = "删除文件";

		ActionMenu actionMenu = new ActionMenu(this);
		// The listener gets the tapped item; menu entries appear in the order open, unhide,
		// delete.
		actionMenu.listener = new ItemActionListener(this, item);
		actionMenu.addItem(openItem);
		actionMenu.addItem(undoItem);
		actionMenu.addItem(deleteItem);
		actionMenu.show(view);
	}

	static void openFile(MainActivity activity, FileItem item) {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(item.file);
			String name = item.file.getName();
			// Type comes from the part after the last underscore, jpg if there is none
			int index = name.lastIndexOf("_");
			intent.setDataAndType(uri, FileUtils.getMimeType(index >= 0 ? CheckUtils
					.toExtension(name.substring(index + 1)) : "jpg"));
			activity.startActivity(intent);
		} catch (Exception e) {
			activity.showToast("找不到相应的程序打开该文件");
		}
	}

	static void unhideItem(MainActivity activity, FileItem item) {
		// Same file/folder split as hideSelected, applied to a single item.
		List dirs = new ArrayList();
		List files = new ArrayList();
		if (item.file.isDirectory()) {
			File[] subs = item.file.listFiles();
			if (subs != null) {
				for (File file : subs) {
					if (file.isFile()) {
						files.add(file);
					}
				}
			}
			dirs.add(item.file);
		} else {
			files.add(item.file);
		}
		new HideTask(activity, false, dirs, activity.taskCallback).execute((File[]) files
				.toArray(new File[0]));
	}
}
