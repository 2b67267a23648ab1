/*
 * Drives hiding and restoring end to end on the emulated card. Files are written under sdcard and
 * hidden through the browser or the hide helper. They are then checked in the main list and as
 * files under .fileHide_data, where each is stored as its base name, an underscore and the hex
 * form of its extension.
 */
package com.belralia.filelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.Arrays;

public class HiddenFilesTest extends TestSupport {

	private static ListView list(Activity activity) {
		// The main list and the browser use different list ids.
		return (ListView) activity.findViewById(activity instanceof MainActivity ? R.id.list_view : R.id.list);
	}

	/** Opens the file browser from the main list, as its button does. */
	private static HideListActivity browse(MainActivity main) {
		click(main, R.id.file_list_btn);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		// The browser is built from the started intent rather than followed, so main stays alive
		// to receive its result.
		return Robolectric.buildActivity(HideListActivity.class, started.intent).setup().get();
	}

	/** Back from the browser to the main list, which reloads on RESULT_OK. */
	private static void returnTo(MainActivity main, HideListActivity browser) {
		back(browser);
		assertTrue(browser.isFinishing());
		// The browser's result code is fed back by hand, since Robolectric does not deliver it on
		// its own.
		shadowOf(main).receiveResult(new Intent(main, HideListActivity.class),
				shadowOf(browser).getResultCode(), null);
		idle();
	}

	private static MainActivity hidden(File... files) {
		MainActivity main = start(MainActivity.class);
		hide(main, true, null, files);
		return main;
	}

	private static void choose(int item) {
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's own click listener is called directly with the item at that position, the
		// same index that ActionMenu passes to its callback.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
		idle();
	}

	@Test
	public void hideFilesAndAFolderFromTheBrowserThenBrowseThemInTheList() throws Exception {
		// The tree holds a plain file, a folder with a file, a folder holding only a folder, and
		// an empty folder, so each case is listed and hidden.
		write(new File(sdcard, "notes.txt"), "hello");
		write(new File(sdcard, "photos/a.jpg"), "jpg");
		write(new File(sdcard, "deep/inner/b.txt"), "b");
		new File(sdcard, "empty").mkdirs();
		MainActivity main = start(MainActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());

		HideListActivity browser = browse(main);
		ListView files = list(browser);
		// Folders come before files, and the empty folder is not listed.
		assertEquals(Arrays.asList("deep", "photos", "notes.txt"), rows(files));
		tapRow(files, "deep");
		assertEquals(Arrays.asList("inner"), rows(files));
		assertEquals(new File(sdcard, "deep").getPath(), text(browser.getWindow().getDecorView(), R.id.path));
		// Inside a folder the header's up button shows. The touch below, on the header row but not
		// on the button, must leave the list in deep.
		assertEquals(View.VISIBLE, header(files).findViewById(R.id.up).getVisibility());
		// a tap on the header row beside its button
		touch(files, 5, files.getChildAt(0).getBottom() - 0.5f, false);
		assertEquals(Arrays.asList("inner"), rows(files));
		// Back in the browser goes up one level instead of closing it.
		back(browser);
		assertEquals(View.GONE, header(files).findViewById(R.id.up).getVisibility());
		click(browser, R.id.hide);
		assertEquals("请至少选择一个文件", toast());
		tick(files, "deep");
		click(browser, R.id.hide);
		// A folder that holds only a folder counts as having no files.
		assertEquals("您选择文件夹下没有文件", toast());
		tick(files, "deep");
		tick(files, "photos");
		tapRow(files, "notes.txt");
		// The button label carries the count, 2 here: one folder and one file.
		assertEquals("隐藏选中文件(夹)(2)", text(browser.getWindow().getDecorView(), R.id.hide));
		click(browser, R.id.hide);
		assertEquals("成功隐藏文件2个", toast());
		assertFalse(new File(sdcard, "notes.txt").exists());
		// notes.txt is stored at the data folder's top, while photos keeps its folder name, so
		// hidden paths mirror the originals under .fileHide_data.
		assertTrue(new File(sdcard, ".fileHide_data/notes_747874").isFile());
		assertTrue(new File(sdcard, ".fileHide_data/photos/a_6a7067").isFile());
		// deep stays because it had no file to hide, while photos has left the card.
		assertEquals(Arrays.asList("deep"), rows(files));
		returnTo(main, browser);

		ListView hiddenList = list(main);
		assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());
		assertEquals(Arrays.asList("photos", "notes.txt"), rows(hiddenList));
		// A folder row shows its file count and a file row its byte size: "hello" is 5 B.
		assertEquals("1个文件", text(row(hiddenList, "photos"), R.id.file_size));
		assertEquals("5 B", text(row(hiddenList, "notes.txt"), R.id.file_size));
		// This touch opens the item menu with three entries, and the list stays at the top level.
		touch(hiddenList, 5, hiddenList.getChildAt(1).getTop() + 5, true);
		assertEquals(3, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
		assertEquals(Arrays.asList("photos", "notes.txt"), rows(hiddenList));
		tapRow(hiddenList, "photos");
		assertEquals(Arrays.asList("a.jpg"), rows(hiddenList));
		assertEquals(View.VISIBLE, header(hiddenList).findViewById(R.id.go_top).getVisibility());
		back(main);
		assertEquals(Arrays.asList("photos", "notes.txt"), rows(hiddenList));
		assertFalse(main.isFinishing());
		tapRow(hiddenList, "photos");
		header(hiddenList).findViewById(R.id.go_top).performClick();
		assertEquals(2, rows(hiddenList).size());
		assertEquals(View.GONE, header(hiddenList).findViewById(R.id.go_top).getVisibility());
	}

	@Test
	public void anExtraStorageRootIsChosenInTheBrowserAndHidesOnItsOwnRoot() throws Exception {
		// The second card sits beside the emulated primary root and is registered as a non-primary
		// mounted volume, which FileUtils.getStorageDirs then reports.
		File card = new File(sdcard.getParentFile(), "card2");
		write(new File(card, "song.mp3"), "mp3");
		write(new File(sdcard, "a.txt"), "a");
		StorageManager storage = context().getSystemService(StorageManager.class);
		shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("card2", card, "SD",
				UserHandle.of(0), Environment.MEDIA_MOUNTED).setIsPrimary(false).build());
		MainActivity main = start(MainActivity.class);
		assertTrue(new File(card, ".fileHide_data").isDirectory());

		HideListActivity browser = browse(main);
		Spinner roots = (Spinner) browser.findViewById(R.id.root_select);
		assertEquals(View.VISIBLE, roots.getVisibility());
		assertEquals(Arrays.asList("a.txt"), rows(list(browser)));
		tapRow(list(browser), "a.txt");
		click(browser, R.id.hide);
		roots.setSelection(1);
		idle();
		assertEquals("card2", roots.getSelectedItem());
		assertEquals("/", text(browser.getWindow().getDecorView(), R.id.path));
		assertEquals(Arrays.asList("song.mp3"), rows(list(browser)));
		tapRow(list(browser), "song.mp3");
		click(browser, R.id.hide);
		assertTrue(new File(card, ".fileHide_data/song_6d7033").isFile());
		// Each file is kept under the data folder of the root it came from, not under the primary
		// one.
		assertTrue(new File(sdcard, ".fileHide_data/a_747874").isFile());
		returnTo(main, browser);
		assertEquals(Arrays.asList("a.txt", "song.mp3"), rows(list(main)));
	}

	@Test
	public void batchUnhideRestoresTheTickedFiles() throws Exception {
		File a = write(new File(sdcard, "docs/a.txt"), "a");
		File b = write(new File(sdcard, "b.txt"), "b");
		MainActivity main = hidden(a, b);
		ListView hiddenList = list(main);
		assertEquals(Arrays.asList("a.txt", "b.txt"), rows(hiddenList));
		click(main, R.id.show_menu_btn);
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_layout).getVisibility());
		assertEquals("退出批量", text(main.getWindow().getDecorView(), R.id.show_menu_tv));
		click(main, R.id.ok_btn);
		assertEquals("请至少选择一个文件", toast());
		tapRow(hiddenList, "a.txt");
		assertEquals("取消隐藏选中照片(1)", text(main.getWindow().getDecorView(), R.id.ok_btn));
		click(main, R.id.select_all_btn);
		// After two presses of select all, both rows are ticked, as the restore count of 2 below
		// shows.
		assertEquals("取消隐藏选中照片", text(main.getWindow().getDecorView(), R.id.ok_btn));
		click(main, R.id.select_all_btn);
		click(main, R.id.ok_btn);
		assertEquals("成功取消隐藏文件2个", toast());
		assertEquals("a", new String(java.nio.file.Files.readAllBytes(a.toPath())));
		assertTrue(b.isFile());
		assertEquals(0, rows(hiddenList).size());
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
		// Once the last file is restored, batch mode ends and the empty view shows.
		assertEquals(View.GONE, main.findViewById(R.id.bottom_layout).getVisibility());
	}

	@Test
	public void itemMenuOpensUnhidesAndDeletes() throws Exception {
		File a = write(new File(sdcard, "a.txt"), "a");
		File b = write(new File(sdcard, "b.jpg"), "b");
		File c = write(new File(sdcard, "c.txt"), "c");
		MainActivity main = hidden(a, b, c);
		ListView hiddenList = list(main);
		tapRow(hiddenList, "a.txt");
		choose(0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		// Opening passes the hidden file where it lies, with the MIME type taken from its real
		// extension.
		assertEquals(Uri.fromFile(new File(sdcard, ".fileHide_data/a_747874")), open.getData());
		// With activity checking on, no activity resolves the view intent, so the same choice now
		// ends in a toast.
		shadowOf(main.getApplication()).checkActivities(true);
		tapRow(hiddenList, "a.txt");
		choose(0);
		assertEquals("找不到相应的程序打开该文件", toast());

		hiddenList.getOnItemLongClickListener().onItemLongClick(hiddenList, row(hiddenList, "b.jpg"), 2, 0);
		choose(1);
		// Restoring reports the original absolute path in a dialog.
		assertEquals("文件已恢复至：" + b.getAbsolutePath(), dialogText(R.id.dialog_info));
		assertTrue(b.isFile());

		tapRow(hiddenList, "c.txt");
		choose(2);
		assertEquals("您确定要删除该文件？", dialogText(R.id.dialog_info));
		// Deletion asks first and removes the stored copy only after the positive button.
		clickDialog(R.id.dialog_positive);
		assertEquals("成功删除文件1个", toast());
		assertFalse(new File(sdcard, ".fileHide_data/c_747874").exists());
		assertEquals(Arrays.asList("a.txt"), rows(hiddenList));
	}

	@Test
	public void withoutACardTheListAsksToCheckIt() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity main = start(MainActivity.class);
		assertEquals("检测不到SD卡，暂时无法启动，请确保已经正常挂载！", dialogText(R.id.dialog_info));
		clickDialog(R.id.dialog_neutral);
		assertEquals("android.settings.MEMORY_CARD_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
		// The neutral button opens the storage settings and closes the list.
		assertTrue(main.isFinishing());
	}
}
