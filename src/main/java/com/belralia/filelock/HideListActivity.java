/*
 * Lists the contents of one directory at a time so the user can pick files to hide. loadDirectory
 * fills items from currentPath, sorts them and refreshes the adapter, the path label and the up
 * button. Tapping a directory descends into it, and back or up climbs one level until a root is
 * reached, where the activity finishes. The hide button collects the selection and runs HideTask
 * with callback. finishOperation sets changed so that leaving returns RESULT_OK.
 */
package com.belralia.filelock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belralia.filelock.filelist.FileComparator;
import com.belralia.filelock.filelist.FileItem;
import com.belralia.filelock.task.HideTask;
import com.belralia.filelock.util.CheckUtils;
import com.belralia.filelock.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HideListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	
	private HideListAdapter adapter;
	private Button hideButton;
	private TextView pathView;
	private ListView listView;
	private View headerView;
	private Spinner rootSpinner;
	private HideListHandler callback = new HideListHandler(this);
	/**
	 * Absolute path of the listed directory. It starts at FileUtils.ROOT and is reassigned by
	 * loadDirectory.
	 */
	String currentPath = FileUtils.ROOT;
	boolean changed = false;
	/**
	 * First visible row saved when descending into a directory and restored by goBack. Only one
	 * level is kept, so climbing several levels restores the same row each time.
	 */
	private int savedPosition = 0;
	List<FileItem> items;
	private FileComparator comparator = new FileComparator();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// items must exist before loadDirectory runs below, because it clears and refills this
		// list.
		items = new ArrayList<FileItem>();
		adapter = new HideListAdapter(this);
		setContentView(R.layout.activity_hide_list);
		findViewById(R.id.back).setOnClickListener(this);
		hideButton = (Button) findViewById(R.id.hide);
		hideButton.setOnClickListener(this);
		pathView = (TextView) findViewById(R.id.path);
		findViewById(R.id.check_all).setOnClickListener(this);
		rootSpinner = (Spinner) findViewById(R.id.root_select);
		String[] dirs = MainApplication.getInstance().storageDirs;
		if (!CheckUtils.isEmpty(dirs))
		{
			rootSpinner.setVisibility(View.VISIBLE);
			// Spinner position 0 is FileUtils.ROOT and position i is storageDirs[i-1];
			// getSelectedRoot relies on this offset. For example, two storage dirs give three
			// entries.
			String[] rootDirs = new String[dirs.length + 1];
			for (int i = 0; i < rootDirs.length; i++)
			{
				if (i == 0)
				{
					rootDirs[i] = fileNameOf(FileUtils.ROOT);
				}
				else
				{
					rootDirs[i] = fileNameOf(dirs[i - 1]);
				}
			}
			ArrayAdapter<String> rootAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, rootDirs);
			rootAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			rootSpinner.setAdapter(rootAdapter);
			rootSpinner.setOnItemSelectedListener(new RootSpinnerListener(this));
		}
		else
		{
			rootSpinner.setVisibility(View.GONE);
		}
		listView = (ListView) findViewById(R.id.list);
		headerView = getLayoutInflater().inflate(R.layout.list_item_path, null);
		// The header holds the up button and is added as not selectable. Because ListView
		// positions count it, onItemClick subtracts the header count.
		listView.addHeaderView(headerView, null, false);
		headerView.findViewById(R.id.up).setVisibility(View.GONE);
		headerView.findViewById(R.id.up).setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// A null argument reloads currentPath, which is FileUtils.ROOT at this point.
		loadDirectory(null);
		if (adapter.getCount() > 0)
		{
			findViewById(R.id.empty).setVisibility(View.GONE);
		}
	}
	
	/**
	 * A hide has finished: leaving now returns RESULT_OK, so the main list reloads.
	 */
	static void finishOperation(HideListActivity activity)
	{
		activity.changed = true;
	}

	/**
	 * Maps the spinner position back to a path using the offset set up in onCreate. A missing or
	 * out-of-range storage entry yields null, which updateView replaces with FileUtils.ROOT.
	 */
	final String getSelectedRoot()
	{
		int position = rootSpinner.getSelectedItemPosition();
		if (position == 0)
		{
			return FileUtils.ROOT;
		}
		try
		{
			return MainApplication.getInstance().storageDirs[position - 1];
		}
		catch (Exception ignore)
		{
			return null;
		}
	}

	/**
	 * Returns the text after the last slash, so "/mnt/sdcard" gives "sdcard". A path with no slash
	 * is returned whole, since lastIndexOf gives -1 and substring(0) is the full string.
	 */
	private static String fileNameOf(String path)
	{
		try
		{
			return path.substring(path.lastIndexOf("/") + 1);
		}
		catch (Exception ignore)
		{
			return path;
		}
	}

	/**
	 * True when currentPath exactly equals a storage dir or FileUtils.ROOT. These are the levels
	 * where back finishes the activity instead of climbing.
	 */
	private boolean isAtRoot()
	{
		boolean atRoot = false;
		String[] dirs = MainApplication.getInstance().storageDirs;
		if (!CheckUtils.isEmpty(dirs))
		{
			for (String dir : dirs)
			{
				if (currentPath.equals(dir))
				{
					atRoot = true;
					break;
				}
			}
		}
		if (!atRoot)
		{
			atRoot = currentPath.equals(FileUtils.ROOT);
		}
		return atRoot;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first key event counts, so holding back does not climb several levels.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBack()
	{
		if (isAtRoot())
		{
			if (changed)
			{
				setResult(RESULT_OK);
			}
			finish();
		}
		else
		{
			// The parent is everything before the last slash, so /mnt/sdcard/DCIM becomes
			// /mnt/sdcard.
			loadDirectory(currentPath.substring(0, currentPath.lastIndexOf("/")));
			try
			{
				listView.setSelectionFromTop(savedPosition, 0);
			}
			catch (Exception ignore)
			{
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			if (changed)
			{
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.check_all:
			// Acts as a toggle: if any item is checked, everything is cleared; otherwise every
			// item, directories included, is selected.
			boolean hasChecked = adapter.hasCheckedItems();
			for (FileItem item : items)
			{
				item.selected = !hasChecked;
			}
			adapter.notifyDataSetChanged();
			updateView();
			break;
		case R.id.hide:
			// A selected directory contributes only its direct non-directory children to selected,
			// and goes itself into selectedDirs. A directory whose listFiles returns null
			// contributes nothing.
			List<File> selected = new ArrayList<File>();
			List<File> selectedDirs = new ArrayList<File>();
			for (int i = 0; i < items.size(); i++)
			{
				FileItem item = items.get(i);
				if (item.selected)
				{
					if (item.file.isDirectory())
					{
						File[] selectedDirFiles = item.file.listFiles();
						if (selectedDirFiles != null)
						{
							List<File> files = new ArrayList<File>();
							for (File file : selectedDirFiles)
							{
								if (!file.isDirectory())
								{
									files.add(file);
								}
							}
							selectedDirs.add(item.file);
							if (files.size() > 0)
							{
								selected.addAll(files);
							}
						}
					}
					else
					{
						selected.add(items.get(i).file);
					}
				}
			}
			// Nothing to hide, so the toast says whether the chosen directories held no files or
			// nothing was chosen at all.
			if (selected.size() == 0)
			{
				if (selectedDirs.size() > 0)
				{
					showToast("您选择文件夹下没有文件");
				}
				else
				{
					showToast("请至少选择一个文件");
				}
				break;
			}
			new HideTask(this, true, selectedDirs, callback).execute(selected.toArray(new File[0]));
			break;
		case R.id.up:
			goBack();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		FileItem item = adapter.getFileItem(position - listView.getHeaderViewsCount());
		if (item.file.isDirectory())
		{
			savedPosition = listView.getFirstVisiblePosition();
			loadDirectory(item.file.getAbsolutePath());
		}
		else
		{
			// The model and the checkbox view are toggled separately so they agree without
			// rebinding the row.
			item.toggleSelected();
			((CheckBox) view.findViewById(R.id.check_box)).toggle();
			updateView();
		}
	}

	final void updateView()
	{
		int checkedCount = adapter.countCheckedItems();
		// The label is reset before the count is appended; three checked items give the base text
		// followed by "(3)".
		hideButton.setText("隐藏选中文件(夹)");
		if (checkedCount > 0)
		{
			hideButton.append("(" + checkedCount + ")");
		}
		if (currentPath != null)
		{
			String path = currentPath;
			// With the spinner visible, the path is shown relative to the selected root. For
			// example, root /mnt/sdcard and path /mnt/sdcard/DCIM show /DCIM, and the root itself
			// shows /.
			if (rootSpinner.getVisibility() == View.VISIBLE)
			{
				String root = getSelectedRoot();
				if (root == null)
				{
					root = FileUtils.ROOT;
				}
				if (path.startsWith(root))
				{
					path = path.substring(root.length());
				}
				if (path.length() == 0)
				{
					path = "/";
				}
				pathView.setText(path);
			}
			else
			{
				// Without storage roots, a leading "/mnt/" is dropped, so /mnt/sdcard shows as
				// sdcard.
				if (path.startsWith("/mnt/"))
				{
					path = path.substring(5);
				}
				pathView.setText(path);
			}
		}
	}

	final void loadDirectory(String path)
	{
		if (path == null)
		{
			if (currentPath == null)
			{
				currentPath = FileUtils.ROOT;
			}
			path = currentPath;
		}
		currentPath = path;
		// Only FileUtils.ROOT counts here, not the storage dirs, so the exclusion below applies
		// only at the top level.
		boolean atRoot = currentPath.equals(FileUtils.ROOT);
		File directory = new File(path);
		File[] files = directory.listFiles();
		// When listFiles returns null, items is left as it was.
		if (files != null)
		{
			items.clear();
			String[] dirs = MainApplication.getInstance().storageDirs;// 自动隐藏外围目录
			for (File file : files)
			{
				if (file == null)
				{
					continue;
				}
				if (file.isDirectory())
				{
					// At FileUtils.ROOT, subdirectories whose path starts with a storage dir are
					// left out; those roots are offered in the spinner instead.
					if (atRoot && !CheckUtils.isEmpty(dirs))
					{
						boolean skip = false;
						for (String dir : dirs)
						{
							if (file.getAbsolutePath().startsWith(dir))
							{
								skip = true;
								break;
							}
						}
						if (skip)
						{
							continue;
						}
					}
					if (file.getName().equals(".fileHide_data")) // 隐藏的隐藏文件夹
					{
						continue;
					}
					// Directories that are empty or unreadable are skipped, so every listed
					// directory has entries.
					if (file.list() == null || file.list().length <= 0)
					{
						continue;
					}
				}
				items.add(new FileItem(file));
			}
			try
			{
				// If sorting throws, the unsorted order is kept.
				Collections.sort(items, comparator);
			}
			catch (Exception ignore)
			{
			}
		}
		if (adapter != null)
		{
			try
			{
				// An empty listing shrinks the list to its content and shows the empty view in the
				// remaining space.
				if (adapter.getCount() > 0)
				{
					listView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					findViewById(R.id.empty).setVisibility(View.GONE);
				}
				else
				{
					listView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					findViewById(R.id.empty).setVisibility(View.VISIBLE);
				}
			}
			catch (Exception ignore)
			{
			}
			adapter.notifyDataSetChanged();
			updateView();
		}
		// At any root the up button and the header divider are hidden.
		boolean atAnyRoot = isAtRoot();
		listView.setHeaderDividersEnabled(!atAnyRoot);
		headerView.findViewById(R.id.up).setVisibility(atAnyRoot ? View.GONE : View.VISIBLE);
	}

}
