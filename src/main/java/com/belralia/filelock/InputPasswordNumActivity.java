/*
 * Lock screen that checks a password typed on a built-in numeric keypad instead of the system
 * keyboard. Until a password has been set, onCreate hands off to PasswordSetActivity. Otherwise it
 * loads the saved password, derives a daily recovery password from device details, and wires the
 * keypad to handler through KeypadTouchListener. checkPassword opens MainActivity when the input
 * matches either password. The forget_hint button swaps the keypad with the hint layout that shows
 * the device details.
 */
package com.belralia.filelock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 不使用系统输入面板,使用自带的数字键盘输入密码
 */
public class InputPasswordNumActivity extends BaseActivity implements View.OnClickListener
{
	EditText passwordInput;
	TextView messageView;
	String savedPassword;
	/**
	 * Recovery password for the current UTC day; checkPassword accepts it just like savedPassword.
	 */
	String generatedPassword;
	LinearLayout keypadLayout;
	LinearLayout hintLayout;
	public Handler handler = new InputPasswordNumHandler(this);

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// While params_first_set_password is unset or true, this screen only forwards to
		// PasswordSetActivity and closes.
		SharedPreferences sharedPreferences = MainApplication.getInstance().preferences;
		// Until a first password is saved, the launcher opens the password-setting screen.
		if (sharedPreferences.getBoolean("params_first_set_password", true))
		{
			startActivity(new Intent(this, PasswordSetActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_input_password_num);
		savedPassword = sharedPreferences.getString("params_password", "");
		generatedPassword = generatePassword();
		hintLayout = (LinearLayout) findViewById(R.id.password_hint_layout);
		hintLayout.setVisibility(View.GONE);
		passwordInput = (EditText) findViewById(R.id.password_input);
		passwordInput.setOnTouchListener(new InputPasswordNumTouchListener(this));
		findViewById(R.id.forget_hint).setOnClickListener(this);
		findViewById(R.id.clear_password).setOnClickListener(this);
		messageView = (TextView) findViewById(R.id.password_message);
		findViewById(R.id.back).setOnClickListener(this);
		keypadLayout = (LinearLayout) findViewById(R.id.keypad);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// On screens 480 px tall or less, the keypad is capped at a third of the screen height.
		if (displayMetrics.heightPixels <= 480)
		{
			keypadLayout.getLayoutParams().height = displayMetrics.heightPixels / 3;
		}
		// No reference to the listener is kept; the keypad and handler are passed to its
		// constructor.
		new KeypadTouchListener(keypadLayout, handler);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.forget_hint:
			if (keypadLayout.getVisibility() == View.GONE)
			{
				keypadLayout.setVisibility(View.VISIBLE);
				hintLayout.setVisibility(View.GONE);
			}
			else
			{
				hintLayout.setVisibility(View.VISIBLE);
				keypadLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.clear_password:
			passwordInput.setText(null);
			break;
		}
	}

	// 输入与已设密码或找回密码一致时进入主界面,否则提示密码错误
	final void checkPassword()
	{
		String input = passwordInput.getText().toString();
		// Empty input is ignored, so nothing happens until at least one digit has been entered.
		if (input != null && input.length() > 0)
		{
			if (input.equals(savedPassword) || input.equals(generatedPassword))
			{
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}
			else
			{
				// The shake-tip preference defaults to on. A repeat index of -1 plays the pattern
				// once.
				if (MainApplication.getInstance().preferences.getBoolean("params_is_shake_tip", true))
				{
					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] { 2L, 80L, 30L, 100L }, -1);
				}
				passwordInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
				messageView.setText("密码错误");
				passwordInput.setText("");
			}
		}
	}

	/**
	 * 根据当天日期、设备序号、型号和程序版本生成找回密码,并显示设备信息
	 */
	private String generatePassword()
	{
		String version = "1.0";
		try
		{
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException ignore)
		{
		}
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// The id is "f" followed by ANDROID_ID, or by Build.MODEL when ANDROID_ID is null.
		String deviceId = "f";
		if (androidId == null)
		{
			deviceId += Build.MODEL;
		}
		else
		{
			deviceId += androidId;
		}
		StringBuilder idBuilder = new StringBuilder();
		for (int i = 0; i < 6; i++)
		{
			if (i < deviceId.length())
			{
				// Each of the first six characters becomes its char code mod 10, so the leading
				// 'f' (102) always gives 2.
				idBuilder.append(deviceId.charAt(i) % 10);
			}
		}
		Date date = new Date();
		// Whole days since the epoch in UTC, so the recovery password changes once per UTC day.
		// The displayed date is also formatted in GMT, so the two agree.
		int key = (int) (date.getTime() / (24 * 60 * 60 * 1000));
		if (key < 0)// 离1970年年久才会到负数
		{
			key = -key;
		}
		// Combines the id digits, the model and the version, with whitespace removed and letters
		// lowercased.
		String v = (idBuilder.toString() + Build.MODEL + version).replaceAll("\\s", "").toLowerCase();
		int[] pools = new int[6];
		for (int i = 0; i < pools.length; i++)
		{
			// Digit i starts from the i-th decimal digit of key, units first, then adds the char
			// codes of v at positions j with j mod 6 equal to i, keeping the sum mod 10. For
			// example, key 19000 gives start digits 0, 0, 0, 9, 1, 0.
			int m = (key / (int) Math.pow(10, i)) % 10;
			for (int j = 0; j < v.length(); j++)
			{
				if (j % pools.length != i)
				{
					continue;
				}
				m = (m + v.charAt(j)) % 10;
			}
			pools[i] = m;
		}
		TextView infoView = (TextView) findViewById(R.id.phone_info);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0000"));
		String str = new StringBuilder().append("生成日期:").append(dateFormat.format(date)).append("\n型号:").append(Build.MODEL).append("\n序号:")
				.append(idBuilder.toString()).append("\n程序版本:").append(version).toString();
		// The info lines are appended in black, with newlines turned into <br/> for Html.fromHtml.
		infoView.append(Html.fromHtml("<font color='black'>" + str.replaceAll("\n", "<br/>") + "</font>"));
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < pools.length; i++)
		{
			password.append(pools[i]);
		}
		// The copy button receives the device info text str, not the password.
		findViewById(R.id.copy_info).setOnClickListener(new CopyTextClickListener(this, str));
		// Six digits, one per pool, in order from pool 0 to pool 5.
		return password.toString();

	}

}
