/*
 * Exercises the password screens through their keypads and buttons: setting the first password,
 * entering it at start-up with or without vibration, the forgotten-password panel, and changing
 * the password from settings. Each test checks what lands in the shared preferences, which toast
 * or dialog appears, and which activity, if any, is started next.
 */
package com.belralia.filelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class PasswordTest extends TestSupport {

	/**
	 * Seeds a stored password with the first-run flag off, so the keypad screen asks for the
	 * password. commit() writes synchronously, so the values are in place before start() runs the
	 * activity's setup.
	 */
	private static InputPasswordNumActivity entryScreen(String password, boolean shake) {
		prefs().edit().putString("params_password", password).putBoolean("params_first_set_password", false)
				.putBoolean("params_is_shake_tip", shake).commit();
		return start(InputPasswordNumActivity.class);
	}

	@Test
	public void setFirstPasswordChecksBothFieldsThenOpensTheList() {
		PasswordSetActivity set = start(PasswordSetActivity.class);
		type(set, "12345");
		click(set, R.id.ok_btn);
		assertEquals("密码应为6位数字", toast());
		// The first field still has focus, so this digit is appended to it, turning 12345 into
		// 123456, as the check below shows.
		type(set, "6");
		set.confirmEdit.requestFocus();
		type(set, "654321");
		assertEquals("123456", set.passwordEdit.getText().toString());
		click(set, R.id.ok_btn);
		assertEquals("两次输入的密码不一致", toast());
		// A mismatch between the two fields saves nothing.
		assertFalse(prefs().contains("params_password"));

		// clear2 empties only the confirm field; the first field keeps 123456.
		click(set, R.id.clear2_btn);
		assertEquals("", set.confirmEdit.getText().toString());
		type(set, "123456");
		click(set, R.id.ok_btn);
		assertEquals("123456", prefs().getString("params_password", null));
		assertFalse(prefs().getBoolean("params_first_set_password", true));
		assertEquals("操作成功", dialogText(R.id.dialog_title));
		clickDialog(R.id.dialog_neutral);
		assertTrue(set.isFinishing());
		follow(set, MainActivity.class);
	}

	@Test
	public void backOpensTheListOnlyOnceSaved() {
		PasswordSetActivity closed = start(PasswordSetActivity.class);
		click(closed, R.id.close_btn);
		assertTrue(closed.isFinishing());
		// Closing before anything is saved finishes the screen without starting the list.
		assertNull(shadowOf(closed).getNextStartedActivity());

		PasswordSetActivity set = start(PasswordSetActivity.class);
		set.passwordEdit.setText("246802");
		set.confirmEdit.setText("246802");
		// clear1 empties the first field, so with one field blank OK stores nothing.
		click(set, R.id.clear1_btn);
		click(set, R.id.ok_btn);
		assertFalse(prefs().contains("params_password"));
		set.passwordEdit.setText("246802");
		click(set, R.id.ok_btn);
		// Back after a successful save both finishes the screen and opens the list.
		back(set);
		assertTrue(set.isFinishing());
		follow(set, MainActivity.class);
	}

	@Test
	public void wrongPasswordShakesAndClearsThenTheRightOneOpensTheList() {
		InputPasswordNumActivity entry = entryScreen("123456", true);
		type(entry, "12");
		// Two digits then clear show that the clear button empties a partial entry.
		click(entry, R.id.clear_password);
		assertEquals("", entry.passwordInput.getText().toString());
		// The check runs on the sixth digit without pressing OK. A wrong entry shows the error
		// text, empties the field, starts one shake animation and, with the shake tip on, vibrates
		// a pattern of four timings.
		type(entry, "111111");
		assertEquals("密码错误", entry.messageView.getText().toString());
		assertEquals("", entry.passwordInput.getText().toString());
		assertEquals(1, shadowOf(entry.passwordInput).getAnimations().size());
		Vibrator vibrator = (Vibrator) entry.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(4, shadowOf(vibrator).getPattern().length);
		assertFalse(entry.isFinishing());
		type(entry, "123456");
		assertTrue(entry.isFinishing());
		follow(entry, MainActivity.class);
	}

	@Test
	public void withoutShakeTipAWrongPasswordDoesNotVibrate() {
		InputPasswordNumActivity entry = entryScreen("123456", false);
		type(entry, "654321");
		assertEquals("密码错误", entry.messageView.getText().toString());
		assertFalse(shadowOf((Vibrator) entry.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// The back key and then the back button leave the screen without opening the list.
		back(entry);
		click(entry, R.id.back);
		assertTrue(entry.isFinishing());
		assertNull(shadowOf(entry).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordShowsThePhoneInfoAndTheDaysCodeOpensTheList() {
		InputPasswordNumActivity entry = entryScreen("123456", true);
		// The first tap swaps the keypad for the hint panel; the second tap further down swaps
		// them back.
		click(entry, R.id.forget_hint);
		assertEquals(View.GONE, entry.findViewById(R.id.keypad).getVisibility());
		assertEquals(View.VISIBLE, entry.findViewById(R.id.password_hint_layout).getVisibility());
		String info = ((TextView) entry.findViewById(R.id.phone_info)).getText().toString();
		assertTrue(info, info.contains("型号:" + Build.MODEL) && info.contains("程序版本:1.0"));
		click(entry, R.id.copy_info);
		ClipboardManager clipboard = (ClipboardManager) entry.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying puts the phone info on the clipboard and confirms with a toast.
		assertTrue(clipboard.getText().toString().startsWith("生成日期:"));
		assertEquals("信息已复制到剪贴板", toast());

		click(entry, R.id.forget_hint);
		assertEquals(View.VISIBLE, entry.findViewById(R.id.keypad).getVisibility());
		// generatedPassword is six characters long and is accepted in place of the stored
		// password.
		assertEquals(6, entry.generatedPassword.length());
		type(entry, entry.generatedPassword);
		assertTrue(entry.isFinishing());
		follow(entry, MainActivity.class);
	}

	@Test
	public void changePasswordFromSettings() {
		prefs().edit().putString("params_password", "123456").commit();
		PreferencesActivity settings = start(PreferencesActivity.class);
		click(settings, R.id.password_rl);
		PasswordModifyActivity modify = follow(settings, PasswordModifyActivity.class);
		type(modify, "222222");
		modify.confirmEdit.requestFocus();
		// Five digits in the confirm field fail the length check. One more key makes it 222222,
		// and the save then goes through.
		type(modify, "22222");
		click(modify, R.id.ok_btn);
		assertEquals("密码应为6位数字", toast());
		type(modify, "2");
		click(modify, R.id.ok_btn);
		assertEquals("222222", prefs().getString("params_password", null));
		assertEquals("操作成功", dialogText(R.id.dialog_title));
		clickDialog(R.id.dialog_neutral);
		assertTrue(modify.isFinishing());
		// Only the modify screen closes; settings stays open beneath it.
		assertFalse(settings.isFinishing());
	}
}
