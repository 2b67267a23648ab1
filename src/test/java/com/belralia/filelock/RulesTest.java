/*
 * Each test writes real files under the mounted card and runs HideTask or DeleteTask through the
 * helpers, so the task is finished on return. It then inspects the .fileHide_data folder, the list
 * rows, toasts or dialogs. The last tests build the app's dialogs directly and check which slots
 * show.
 */
package com.belralia.filelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belralia.filelock.filelist.FileComparator;
import com.belralia.filelock.filelist.FileItem;
import com.belralia.filelock.task.DeleteTask;
import com.belralia.filelock.util.CheckUtils;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules that the jobs rest on: passwords, hidden names, where files go and come back, and the
 * app's dialogs.
 */
public class RulesTest extends TestSupport {

	@Test
	public void aPasswordIsExactlySixDigits() {
		assertTrue(CheckUtils.isValidPassword("012345"));
		// Wrong length, a letter, a leading space, the empty string and null all fail. The null
		// case shows that isValidPassword takes null without throwing.
		for (String wrong : new String[] { "12345", "1234567", "12345a", " 12345", "", null }) {
			assertFalse(wrong, CheckUtils.isValidPassword(wrong));
		}
	}

	@Test
	public void hiddenNamesKeepTheBaseAndEncodeTheExtension() throws Exception {
		File data = new File(sdcard, ".fileHide_data");
		MainActivity main = start(MainActivity.class);
		File tarball = write(new File(sdcard, "a.tar.gz"), "t");
		File bare = write(new File(sdcard, "README"), "r");
		// With no folders passed, hidden copies land flat in .fileHide_data. A name keeps
		// everything before its last dot and swaps the extension for an encoded suffix: a.tar.gz
		// becomes a.tar_677a, and toExtension turns 677a back into gz. README has no dot, yet it
		// still gets a suffix.
		hide(main, true, null, tarball, bare);
		assertEquals(Arrays.asList("README_6a7067", "a.tar_677a"), sorted(data.list()));
		assertEquals("gz", CheckUtils.toExtension("677a"));
		// The list shows the original names, not the stored ones.
		assertEquals(Arrays.asList("a.tar.gz", "README"), rows((android.widget.ListView) main.findViewById(R.id.list_view)));
	}

	/**
	 * File.list() gives no set order, so the names are sorted before comparing.
	 */
	private static List<String> sorted(String[] names) {
		List<String> list = new ArrayList<String>(Arrays.asList(names));
		Collections.sort(list);
		return list;
	}

	@Test
	public void hidingNeverOverwritesAndLikeNamedFoldersGetANumber() throws Exception {
		MainActivity main = start(MainActivity.class);
		File data = new File(sdcard, ".fileHide_data");
		// a_747874 is the stored name a.txt gets elsewhere in these tests. Hiding a.txt therefore
		// finds the name taken, shows the failure toast and leaves the source in place.
		write(new File(data, "a_747874"), "already hidden");
		File clash = write(new File(sdcard, "a.txt"), "mine");
		hide(main, true, null, clash);
		assertEquals("隐藏文件失败", toast());
		assertTrue(clash.isFile());

		File first = write(new File(sdcard, "x/photos/1.jpg"), "1");
		File second = write(new File(sdcard, "y/photos/2.jpg"), "2");
		// Passing the parent folder stores the file under a folder of the same name. A second,
		// different folder also named photos gets photos1 instead of being merged.
		hide(main, true, Arrays.asList(first.getParentFile()), first);
		hide(main, true, Arrays.asList(second.getParentFile()), second);
		assertTrue(new File(data, "photos/1_6a7067").isFile());
		assertTrue(new File(data, "photos1/2_6a7067").isFile());
	}

	@Test
	public void unhideRemakesAMissingFolderButNotOverAFile() throws Exception {
		MainActivity main = start(MainActivity.class);
		File a = write(new File(sdcard, "gone/a.txt"), "a");
		File b = write(new File(sdcard, "blocked/b.txt"), "b");
		hide(main, true, null, a, b);
		// Hiding moved the files out, so both folders are empty and delete() removes them. A plain
		// file then takes the place of the blocked folder.
		a.getParentFile().delete();
		b.getParentFile().delete();
		write(b.getParentFile(), "now a file");
		File data = new File(sdcard, ".fileHide_data");
		// Restoring recreates the missing folder and reports the restored path in the dialog. b
		// stays hidden because a file sits where its folder would have to be made.
		hide(main, false, null, new File(data, "a_747874"), new File(data, "b_747874"));
		assertTrue(a.isFile());
		assertEquals("文件已恢复至：" + a.getAbsolutePath(), dialogText(R.id.dialog_info));
		assertTrue(new File(data, "b_747874").isFile());
	}

	@Test
	public void likeNamedFilesOfTwoHiddenFoldersEachGoBackToTheirOwnFolder() throws Exception {
		MainActivity main = start(MainActivity.class);
		File first = write(new File(sdcard, "x/notes/a.txt"), "x");
		File second = write(new File(sdcard, "y/notes/a.txt"), "y");
		// Both notes folders are hidden in one run, and the second becomes notes1. Each stored
		// copy still goes back to its own source folder, as the contents y and x show.
		hide(main, true, Arrays.asList(first.getParentFile(), second.getParentFile()), first, second);
		File data = new File(sdcard, ".fileHide_data");
		hide(main, false, null, new File(data, "notes1/a_747874"));
		assertEquals("y", new String(java.nio.file.Files.readAllBytes(second.toPath())));
		hide(main, false, null, new File(data, "notes/a_747874"));
		assertEquals("x", new String(java.nio.file.Files.readAllBytes(first.toPath())));
	}

	@Test
	public void deletingTheLastFileOfAHiddenFolderRemovesTheFolder() throws Exception {
		MainActivity main = start(MainActivity.class);
		File photo = write(new File(sdcard, "photos/1.jpg"), "1");
		hide(main, true, Arrays.asList(photo.getParentFile()), photo);
		File folder = new File(sdcard, ".fileHide_data/photos");
		// Deleting every file of the hidden photos folder reports a count of one and removes the
		// folder once it is empty.
		new DeleteTask(main, main.taskCallback).execute((Object[]) folder.listFiles());
		idle();
		assertEquals("成功删除文件1个", toast());
		assertFalse(folder.exists());
	}

	@Test
	public void aFileGoesToTheStorageRootThatHoldsIt() {
		MainApplication app = MainApplication.getInstance();
		start(MainActivity.class);
		String primary = sdcard.getAbsolutePath();
		// storageDirs is set directly on the application singleton and cleared at the end. A path
		// under one of those dirs returns that dir. Any other path, whether on the primary card or
		// not, falls back to the primary card's path.
		app.storageDirs = new String[] { "/mnt/card2", "/mnt/card3" };
		assertEquals("/mnt/card3", app.getStorageRoot("/mnt/card3/music/a.mp3"));
		assertEquals(primary, app.getStorageRoot(primary + "/a.txt"));
		assertEquals(primary, app.getStorageRoot("/elsewhere/a.txt"));
		app.storageDirs = null;
	}

	@Test
	public void foldersSortFirstThenNamesInChineseOrder() throws Exception {
		List<FileItem> items = new ArrayList<FileItem>();
		for (String name : new String[] { "北京.txt", "z", "安徽.txt", "m" }) {
			File file = new File(sdcard, name);
			if (name.contains(".")) {
				write(file, name);
			} else {
				file.mkdirs();
			}
			items.add(new FileItem(file));
		}
		Collections.sort(items, new FileComparator());
		List<String> names = new ArrayList<String>();
		for (FileItem item : items) {
			names.add(item.file.getName());
		}
		// Folders come first. In plain String order 北 (U+5317) sorts before 安 (U+5B89), so the
		// expected order shows that FileComparator sorts names by something other than code
		// points.
		assertEquals(Arrays.asList("m", "z", "安徽.txt", "北京.txt"), names);
	}

	@Test
	public void aLoneButtonMovesToTheMiddleAndNoButtonHidesTheRow() {
		MainActivity main = start(MainActivity.class);
		DialogBuilder lone = new DialogBuilder(main);
		// A lone negative button is shown in the neutral slot, and both side slots are hidden.
		lone.setNegativeButton("取消");
		lone.create();
		assertEquals("取消", dialogText(R.id.dialog_neutral));
		assertEquals(View.GONE, dialog().findViewById(R.id.dialog_negative).getVisibility());
		assertEquals(View.GONE, dialog().findViewById(R.id.dialog_positive).getVisibility());

		DialogBuilder two = new DialogBuilder(main);
		// With two buttons, each keeps its own slot and the neutral slot is hidden.
		two.setPositiveButton("确定", null).setNegativeButton("取消");
		two.create();
		assertEquals(View.GONE, dialog().findViewById(R.id.dialog_neutral).getVisibility());
		assertEquals("确定", dialogText(R.id.dialog_positive));
		assertEquals("取消", dialogText(R.id.dialog_negative));

		// A builder with no buttons hides the whole button row.
		new DialogBuilder(main).create();
		assertEquals(View.GONE, dialog().findViewById(R.id.dialog_buttons).getVisibility());
	}

	@Test
	public void progressShowsPercentAndCountAndCancelReachesTheListener() {
		final int[] cancelled = { 0 };
		DownloadProgressDialog progress = new DownloadProgressDialog(start(MainActivity.class), "t", "i", "取消操作",
				(dialog, which) -> cancelled[0] = which);
		progress.show();
		// 3 of 8 is 37.5 percent and shows as 37%, so the fraction is cut rather than rounded; the
		// count reads 3/8.
		progress.setProgress(3, 8);
		assertEquals("37%", text(progress.getWindow().getDecorView(), R.id.download_progress_dialog_percent));
		assertEquals("3/8", text(progress.getWindow().getDecorView(), R.id.download_progress_dialog_count));
		// The cancel button dismisses the dialog and passes BUTTON_NEGATIVE to the listener given
		// to the constructor.
		progress.findViewById(R.id.download_progress_dialog_cancel).performClick();
		assertFalse(progress.isShowing());
		assertEquals(android.content.DialogInterface.BUTTON_NEGATIVE, cancelled[0]);
	}
}
