/*
 * Lets the user replace the unlock password by entering it twice on an on-screen keypad built over
 * the root layout. Touch and focus listeners on the two fields, together with the keypad reporting
 * to handler, use flag to pick the field that gets input. On OK both fields are checked and must
 * match after trimming; a valid pair is saved as params_password and a success dialog follows.
 */
package com.belralia.filelock;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belralia.filelock.util.CheckUtils;

public class PasswordModifyActivity extends BaseActivity implements
		View.OnClickListener {
	EditText confirmEdit;
	/**
	 * The field that the keypad types into: 0 is passwordEdit, 1 is confirmEdit.
	 */
	int flag = 0;
	EditText passwordEdit;
	private Handler handler = new PasswordModifyHandler(this);
	private String newPassword;
	private LinearLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);

		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.clear1_btn).setOnClickListener(this);
		findViewById(R.id.clear2_btn).setOnClickListener(this);

		this.passwordEdit = ((EditText) findViewById(R.id.password_edit));
		this.passwordEdit.setOnTouchListener(new PasswordModifyTouchListener(
				this));
		this.passwordEdit.setOnFocusChangeListener(new PasswordModifyFocusListener(
				this));

		this.confirmEdit = ((EditText) findViewById(R.id.confirm_edit));
		this.confirmEdit.setOnTouchListener(new ConfirmTouchListener(this));
		this.confirmEdit.setOnFocusChangeListener(new ConfirmFocusListener(this));

		this.rootLayout = ((LinearLayout) findViewById(R.id.root_layout));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Short screens, 480 px tall or less, cap the keypad area at a third of the height; e.g.
		// 480 gives 160.
		if (metrics.heightPixels <= 480) {
			this.rootLayout.getLayoutParams().height = (metrics.heightPixels / 3);
		}

		// The object is not stored; only the wiring its constructor sets up with rootLayout and
		// handler is used.
		new KeypadTouchListener(this.rootLayout, this.handler);
	}

	/**
	 * Checks only the first field and shows its own toast; onClick checks the confirm field
	 * separately.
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
			// The confirm field is checked even if the first field failed, so two toasts can
			// appear.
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

			if (valid) {
				this.newPassword = this.passwordEdit.getText().toString()
						.trim();
				// commit() writes synchronously, so the read on the next line returns the value
				// just stored.
				MainApplication.getInstance().preferences.edit()
						.putString("params_password", this.newPassword)
						.commit();
				String params_password = MainApplication.getInstance().preferences
						.getString("params_password", "");

				DialogBuilder dialog = new DialogBuilder(this);
				dialog.title = "操作成功";
				dialog.message = ("您的解锁密码为:" + params_password + "\n请牢记您的密码！");
				dialog.setPositiveButton("知道了",
						new PasswordModifySuccessListener(this));
				dialog.create();
			}
			break;
		}
	}
}
