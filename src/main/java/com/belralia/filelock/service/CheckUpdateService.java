/*
 * Runs the check on the IntentService worker thread and reads the version file over HTTP. It
 * compares the file's first line with the installed versionCode and records the check time in
 * preferences. The outcome is shown as a long toast posted to the main looper, since
 * onHandleIntent does not run there.
 */
package com.belralia.filelock.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belralia.filelock.MainApplication;
import com.belralia.filelock.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks for a newer version. The version file at the update_url setting holds three lines: the
 * version code, the version name and the download address. Extras: bg true says nothing unless a
 * newer version is found; update true then opens its download address.
 */
public class CheckUpdateService extends IntentService {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CheckUpdateService() {
        super("CheckUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean bg = intent.getBooleanExtra("bg", false);
        boolean update = intent.getBooleanExtra("update", false);
        String message;
        try {
            List<String> lines = fetch(getString(R.string.update_url));
            int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // The time is saved only after the file was fetched and the package info read, so a
            // failed fetch leaves the last check time unchanged.
            MainApplication.getInstance().preferences.edit()
                    .putLong("params_last_check_update", System.currentTimeMillis()).commit();
            // For example, a first line of 42 against an installed code of 41 reports the name
            // from line two, while 41 or higher does not. A non-numeric first line or an empty
            // file throws into the catch below.
            if (Integer.parseInt(lines.get(0)) > installed) {
                message = "发现新版本 V" + lines.get(1);
                if (update) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task to
                    // start into.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lines.get(2)))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else if (bg) {
                return;
            } else {
                message = "当前已是最新版本";
            }
        } catch (Exception e) {
            // A background check stays silent on any failure, whether from the network or from
            // parsing.
            if (bg) {
                return;
            }
            message = "检查更新失败，请稍后再试";
        }
        final String text = message;
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static List<String> fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any final status other than 200 is treated as a failure.
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            List<String> lines = new ArrayList<String>();
            for (String line; (line = reader.readLine()) != null;) {
                // Lines are trimmed, so spaces around the version code do not break parseInt.
                lines.add(line.trim());
            }
            return lines;
        } finally {
            connection.disconnect();
        }
    }
}
