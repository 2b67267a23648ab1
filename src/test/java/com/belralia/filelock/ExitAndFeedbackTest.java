/*
 * Uses TestSupport's helpers to check two flows under Robolectric. One is the feedback form, which
 * stores a message in the app's files instead of sending it. The other is the exit dialog that
 * back opens on the main list, with its three buttons.
 */
package com.belralia.filelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.umeng.fb.FeedbackActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class ExitAndFeedbackTest extends TestSupport {

	@Test
	public void feedbackIsSentOnlyWithATextAndKeptOnTheDevice() throws Exception {
		PreferencesActivity settings = start(PreferencesActivity.class);
		click(settings, R.id.feedback_rl);
		Activity feedback = follow(settings, FeedbackActivity.class);
		// The form is reached by position: child 0 of the content root's first child is the text
		// field, and child 1 is the send button.
		ViewGroup form = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
		File kept = new File(feedback.getFilesDir(), "feedback.txt");
		form.getChildAt(1).performClick();
		assertEquals("请输入反馈内容", toast());
		// An empty message must leave no file behind.
		assertFalse(kept.exists());
		((EditText) form.getChildAt(0)).setText("很好用");
		form.getChildAt(1).performClick();
		assertEquals("反馈已保存在本机（这里没有反馈服务器）", toast());
		// The message is written with a trailing newline.
		assertEquals("很好用\n", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
	}

	private static Dialog backAt(MainActivity main) {
		back(main);
		Dialog exit = dialog();
		assertTrue(exit.isShowing());
		assertEquals("确定退出软件吗?", shadowOf(exit).getTitle().toString());
		return exit;
	}

	@Test
	public void backAtTheListAsksBeforeLeaving() {
		MainActivity main = start(MainActivity.class);
		Dialog exit = backAt(main);
		exit.findViewById(R.id.btn1).performClick();
		// idle lets the dismissal's posted work finish before the checks run.
		idle();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());

		backAt(main).findViewById(R.id.btn2).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void directExitAndTheCloseButtonCloseTheApp() {
		MainActivity main = start(MainActivity.class);
		// btn0 finishes the app at once, with no idle needed.
		backAt(main).findViewById(R.id.btn0).performClick();
		assertTrue(main.isFinishing());
		MainActivity closed = start(MainActivity.class);
		click(closed, R.id.close_btn);
		assertTrue(closed.isFinishing());
	}
}
