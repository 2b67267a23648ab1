/*
 * Checks the settings screen's share and about entries. Share starts a system chooser around a
 * plain-text send intent carrying the app's subject and blurb. About shows a dialog titled with
 * the app name and version, holding one text item and closed by its neutral button.
 */
package com.belralia.filelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class SettingsTest extends TestSupport {

	@Test
	public void shareOffersTheAppThroughTheSystemChooser() {
		PreferencesActivity settings = start(PreferencesActivity.class);
		click(settings, R.id.share_rl);
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("分享文件隐藏", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("把文件批量隐藏起来"));
	}

	@Test
	public void settingsOpenFromTheListAndShowAboutWithNameAndVersion() {
		MainActivity main = start(MainActivity.class);
		// Settings is reached from the list's settings button, so follow() also checks that
		// button's target.
		click(main, R.id.settings_btn);
		PreferencesActivity settings = follow(main, PreferencesActivity.class);
		click(settings, R.id.about_rl);
		assertEquals("关于 文件隐藏 V1.0", dialogText(R.id.dialog_title));
		ViewGroup items = (ViewGroup) dialog().findViewById(R.id.dialog_items);
		assertEquals(1, items.getChildCount());
		assertTrue(((TextView) items.getChildAt(0)).getText().toString().startsWith("把文件批量隐藏起来"));
		clickDialog(R.id.dialog_neutral);
		assertFalse(dialog().isShowing());
		// The close button finishes settings.
		click(settings, R.id.close_btn);
		assertTrue(settings.isFinishing());
	}
}
