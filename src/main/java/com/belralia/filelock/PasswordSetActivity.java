/*
 * Sets the unlock password on first use with the same two-field keypad entry as the modify screen.
 * On OK both fields are checked and must match after trimming. A valid pair is saved as
 * params_password, and params_first_set_password is turned off. The result is kept in passwordSet,
 * so the back key opens MainActivity only after a successful save.
 */
package com.belralia.filelock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belralia.filelock.util.CheckUtils;

public class PasswordSetActivity extends BaseActivity implements
		View.OnClickListener {
	EditText confirmEdit;
	int flag = 0;
	EditText passwordEdit;
	private Handler handler = new PasswordSetHandler(this);
	/**
	 * True only after OK saved a valid pair; the back key reads it.
	 */
	private boolean passwordSet;
	private LinearLayout rootLayout;

	/**
	 * Checks only the first field and shows its own toast; onClick checks the confirm field
	 * itself.
	 */
	final boolean validateInput() {
		StringBuilder msg = new StringBuilder();
		boolean valid = true;

		if (!CheckUtils.isValidPassword(this.passwordEdit.getText().toString())) {
			msg.append("密码应为6位数字");
			valid = false;
		}

		if (!valid) {
			showToast(msg.toString());
		}

		return valid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_password);
		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.clear1_btn).setOnClickListener(this);
		findViewById(R.id.clear2_btn).setOnClickListener(this);
		this.passwordEdit = ((EditText) findViewById(R.id.password_edit));
		this.passwordEdit.setOnTouchListener(new PasswordSetTouchListener(this));
		this.passwordEdit
				.setOnFocusChangeListener(new PasswordSetFirstFocusListener(
						this));

		this.confirmEdit = ((EditText) findViewById(R.id.confirm_edit));
		this.confirmEdit.setOnTouchListener(new PasswordSetConfirmTouchListener(this));
		this.confirmEdit
				.setOnFocusChangeListener(new PasswordSetSecondFocusListener(
						this));

		this.rootLayout = ((LinearLayout) findViewById(R.id.root_layout));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Short screens, 480 px tall or less, cap the keypad area at a third of the height; e.g.
		// 480 gives 160.
		if (metrics.heightPixels <= 480) {
			this.rootLayout.getLayoutParams().height = (metrics.heightPixels / 3);
		}

		new KeypadTouchListener(this.rootLayout, this.handler);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_btn:
			finish();
			break;
		case R.id.clear1_btn:
			this.passwordEdit.setText(null);
			break;
		case R.id.clear2_btn:
			this.confirmEdit.setText(null);
			break;
		case R.id.ok_btn:
			StringBuilder msg = new StringBuilder();
			boolean valid = true;

			if (!validateInput()) {
				valid = false;
			}
			if (!CheckUtils.isValidPassword(this.confirmEdit.getText().toString())) {
				msg = new StringBuilder();
				msg.append("密码应为6位数字");
				valid = false;
				showToast(msg.toString());
			} else if (!this.passwordEdit.getText().toString().trim()
					.equals(this.confirmEdit.getText().toString().trim())) {
				msg = new StringBuilder();
				msg.append("两次输入的密码不一致");
				valid = false;
				showToast(msg.toString());
			}

			// Reassigned on every OK press, so a later failed attempt sets it back to false.
			this.passwordSet = valid;
			if (this.passwordSet) {
				String password = this.passwordEdit.getText().toString().trim();

				MainApplication app = MainApplication.getInstance();
				// Two separate synchronous commits: the password is written first, then the
				// first-use flag is cleared.
				app.preferences.edit().putString("params_password", password).commit();
				app.preferences.edit().putBoolean("params_first_set_password", false).commit();
				
				StringBuilder message = new StringBuilder();
				message.append("您的解锁密码为:" + password + "\n请牢记您的密码！");

				DialogBuilder dialog = new DialogBuilder(this);
				dialog.title = "操作成功";
				dialog.message = message.toString();
				dialog.setPositiveButton("知道了",
						new PasswordSetDoneClickListener(this));
				dialog.create();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, starting MainActivity first only when a password was saved;
		// every key returns false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (this.passwordSet) {
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
		}
		return false;
	}
}
