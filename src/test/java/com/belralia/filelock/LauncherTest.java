/*
 * Drives the app the way the home screen would. The launch intent opens the password keypad. With
 * no password stored, the keypad finishes at once and hands over to the set-password screen. Once
 * a password is saved, a second launch stays open until the right six digits move it on to the
 * file list.
 */
package com.belralia.filelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends TestSupport {

	private static Activity launch() {
		// Each call makes a fresh launch from the package's launch intent, so it sees whatever the
		// earlier steps stored.
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return Robolectric.buildActivity(InputPasswordNumActivity.class, intent).setup().get();
	}

	@Test
	public void firstStartSetsThePasswordThenTheLauncherAsksForIt() {
		Activity launcher = launch();
		assertTrue(launcher.isFinishing());
		PasswordSetActivity set = follow(launcher, PasswordSetActivity.class);
		type(set, "135790");
		// The keypad types into whichever field has focus, so the confirm field must take it
		// before the second entry.
		set.confirmEdit.requestFocus();
		type(set, "135790");
		click(set, R.id.ok_btn);

		Activity again = launch();
		assertFalse(again.isFinishing());
		assertEquals("135790", prefs().getString("params_password", null));
		type(again, "135790");
		assertTrue(again.isFinishing());
		follow(again, MainActivity.class);
	}
}
