/*
 * Holds process-wide state: the SP_APPDATA preferences opened in onCreate and the storage root
 * list that MainActivity fills. getInstance returns null until onCreate has run, so callers depend
 * on the application having started.
 */
package com.belralia.filelock;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.belralia.filelock.util.FileUtils;

public class MainApplication extends Application {
	public SharedPreferences preferences = null;
	public long lastCheckTime = 0;
	public String[] storageDirs = null;

	private static MainApplication instance;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("SP_APPDATA",
				Context.MODE_PRIVATE);

		instance = this;
	}

	/**
	 * 检查目录论是在内置SD卡还是外置SD卡
	 */
	public final String getStorageRoot(String dir) {
		String sdPath = FileUtils.sdcardPath;
		// The first matching prefix wins, with the primary card checked first; e.g. with
		// storageDirs {"/mnt/ext"}, a dir under /mnt/ext returns "/mnt/ext", and a dir matching
		// nothing falls back to the primary path.
		if ((this.storageDirs == null) || dir.startsWith(sdPath)) {
			return sdPath;
		}

		for (String sd : this.storageDirs) {
			if (dir.startsWith(sd)) {
				return sd;
			}
		}
		return sdPath;
	}
}
