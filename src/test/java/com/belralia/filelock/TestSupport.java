/*
 * Base for the Robolectric tests. Before each test, external storage is reported mounted and
 * AsyncTasks are made to run inline, while static helpers stand in for the user and read results
 * back. Each acting helper drains the main looper afterwards, so posted results, toasts and
 * dialogs are ready for the next assertion. Dialogs and toasts are read as the latest ones
 * recorded, and list rows are rebuilt from the adapter rather than taken from the screen.
 */
package com.belralia.filelock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * What the tests share: a device with its storage card mounted, and the user's taps and keys.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
	/**
	 * Key ids in digit order, so KEYS[3] is the three key; type() depends on this order.
	 */
	static final int[] KEYS = { R.id.pw_text_zero, R.id.pw_text_one, R.id.pw_text_two,
			R.id.pw_text_three, R.id.pw_text_four, R.id.pw_text_five, R.id.pw_text_six,
			R.id.pw_text_seven, R.id.pw_text_eight, R.id.pw_text_nine };
	/**
	 * The current test's external storage directory, set in mountCard and used as the root for the
	 * files the tests write.
	 */
	File sdcard;

	@Before
	public void mountCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sdcard = Environment.getExternalStorageDirectory();
		// AsyncTasks run at once on the calling thread, so their results are there after idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Hides (or with hide false restores) the files as the app's own task does, reporting to the list. */
	static void hide(MainActivity main, boolean hide, java.util.List folders, File... files) {
		// The cast hands the array over as the task's whole argument list, one file per parameter.
		// idle() then delivers whatever the task posts to the main thread.
		new com.belralia.filelock.task.HideTask(main, hide, folders, main.taskCallback).execute((Object[]) files);
		idle();
	}

	static SharedPreferences prefs() {
		// The application singleton's preferences, so values written here are what every activity
		// reads.
		return MainApplication.getInstance().preferences;
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	static <T extends Activity> T start(Class<T> type) {
		// setup() takes the activity through create, start and resume, so its views and listeners
		// are ready on return.
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Starts the activity that the given one started last. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity() removes the intent it returns, so each started activity can be
		// followed only once. With none started, the intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building with the same intent passes its extras on to the new activity.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Presses keys of the on-screen keypad. */
	static void type(Activity activity, String digits) {
		for (char digit : digits.toCharArray()) {
			long now = SystemClock.uptimeMillis();
			// A digit's char minus '0' is its key index, so '7' gives 7. Any other character falls
			// outside 0..9 and throws ArrayIndexOutOfBoundsException. Only a down event is sent,
			// and the tests count on the keys acting on it.
			activity.findViewById(KEYS[digit - '0'])
					.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
			idle();
		}
	}

	static void back(Activity activity) {
		// Calls onKeyDown directly rather than dispatching through the window, so only the
		// activity's own handling runs.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static Dialog dialog() {
		// Always the most recently created dialog, so a check must come after the action that
		// opened the dialog it means.
		return ShadowDialog.getLatestDialog();
	}

	static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	static void clickDialog(int id) {
		dialog().findViewById(id).performClick();
		idle();
	}

	static String toast() {
		// Text of the latest toast, which may belong to an earlier step if the last action showed
		// none.
		return ShadowToast.getTextOfLatestToast();
	}

	static File write(File file, String text) throws IOException {
		// Parent folders are made first. FileWriter replaces any existing content and uses the
		// platform charset.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	/** The names that a file list's rows show. */
	static java.util.List<String> rows(ListView list) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		// Positions start after the header views, so with one header the first file is position 1.
		// Each row is a fresh view built with a null convertView.
		for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount(); p++) {
			names.add(text(list.getAdapter().getView(p, null, list), R.id.file_name));
		}
		return names;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static View row(ListView list, String name) {
		// An absent name gives indexOf -1, which lands one position before the first file row.
		return list.getAdapter().getView(list.getHeaderViewsCount() + rows(list).indexOf(name), null, list);
	}

	static View header(ListView list) {
		// Position 0 is the first header view when the list has one.
		return list.getAdapter().getView(0, null, list);
	}

	static void tapRow(ListView list, String name) {
		int p = list.getHeaderViewsCount() + rows(list).indexOf(name);
		list.performItemClick(row(list, name), p, 0);
		idle();
	}

	/** A finger on the list at a point: a tap, or with hold a long press. */
	static void touch(ListView list, float x, float y, boolean hold) {
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// With hold, the clock moves on by twice the long-press timeout so the pending long-press
		// fires before the up event. Without hold, no time passes and the touch is a tap.
		ShadowLooper.idleMainLooper(hold ? 2 * ViewConfiguration.getLongPressTimeout() : 0, TimeUnit.MILLISECONDS);
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Runs what the up event posted, including delayed tasks.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	static void tick(ListView list, String name) {
		// Clicks the check box of a freshly built row, reaching whatever listener the adapter
		// gives that row.
		row(list, name).findViewById(R.id.check_box).performClick();
		idle();
	}

	static android.content.Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
