/*
 * Settings screen in which each row starts one action from onClick: opening the password change
 * screen, a manual update check, feedback, a plain-text share of the app, and an about dialog
 * showing the installed version name. The ad container is shown and made clickable only when its
 * check in onCreate passes.
 */
package com.belralia.filelock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.belralia.filelock.service.CheckUpdateService;

/**
 * 设置
 */
public class PreferencesActivity extends BaseActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.password_rl).setOnClickListener(this);
		findViewById(R.id.update_rl).setOnClickListener(this);
		findViewById(R.id.feedback_rl).setOnClickListener(this);
		findViewById(R.id.share_rl).setOnClickListener(this);
		findViewById(R.id.about_rl).setOnClickListener(this);

		if (android.ad.m.a((Context) this).b()) {
			View adView = findViewById(R.id.ad_contain);
			adView.setVisibility(View.VISIBLE);
			adView.setOnClickListener(this);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_btn:
			finish();
			break;
		case R.id.password_rl:
			startActivity(new Intent(this, PasswordModifyActivity.class));
			break;
		case R.id.update_rl:
			SharedPreferences sp = MainApplication.getInstance().preferences;
			// The stored last-check time is reset to 0 with a synchronous commit, so it is already
			// in place when the service starts.
			sp.edit().putLong("params_last_check_update", 0).commit();

			Intent intent = new Intent(this, CheckUpdateService.class);
			intent.putExtra("bg", false);
			intent.putExtra("update", true);
			startService(intent);
			break;
		case R.id.feedback_rl:
			com.umeng.fb.b_2.a(this);
			break;
		case R.id.share_rl:
			// Plain-text share through the system chooser; the subject and the chooser title both
			// use the app name.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			String shareTitle = getString(R.string.app_name);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享" + shareTitle);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "把文件批量隐藏起来！实用、安全，下载地址 http://wap.apkrj.com/apk/soft/soft_info/925");
			startActivity(Intent.createChooser(sendIntent, "分享" + shareTitle));
			break;
		case R.id.about_rl:
			String name = getString(R.string.app_name);
			DialogBuilder dialog = new DialogBuilder(this);
			// Version shown if the package lookup throws.
			String versionName = "1.0";
			try {
				String packageName = getPackageName();
				versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
			} catch (Exception e) {
			}
			dialog.title = ("关于 " + name + " V" + versionName);
			dialog.customView = LayoutInflater.from(this).inflate(R.layout.about, null);
			dialog.setNegativeButton("确定");
			dialog.create();
			break;
		case R.id.ad_contain:
			android.ad.m.a((Context) this);
			android.ad.m.b(this);
			break;
		}
	}
}
