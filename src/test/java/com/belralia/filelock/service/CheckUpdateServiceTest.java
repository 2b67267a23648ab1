/*
 * Serves a chosen version file over local HTTP at the port and path of the update_url setting,
 * then runs CheckUpdateService synchronously and reads what it told the user. Each test sets
 * versionFile before a run, and the handler reads it at request time. The bg and update extras
 * pick between a background check, which speaks only when a newer version is found, and a
 * foreground one that also reports no update or a failure.
 */
package com.belralia.filelock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.belralia.filelock.MainApplication;
import com.belralia.filelock.PreferencesActivity;
import com.belralia.filelock.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The update check against a version file served on this machine, at the address of the app's
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	/**
	 * Body of the next response; it stays null until a test sets it.
	 */
	private byte[] versionFile;

	@Before
	public void serve() throws IOException {
		URL address = new URL(app.getString(R.string.update_url));
		// Binds only the loopback address. If update_url has no explicit port, getPort() returns
		// -1 and the socket address is rejected.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", address.getPort()), 0);
		server.createContext(address.getPath(), (HttpExchange exchange) -> {
			// The length goes in the headers, so the body written must be exactly versionFile.
			exchange.sendResponseHeaders(200, versionFile.length);
			exchange.getResponseBody().write(versionFile);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		// stop(0) closes at once, freeing the port for the next test's server.
		server.stop(0);
	}

	private static Intent check(boolean bg, boolean update) {
		return new Intent(RuntimeEnvironment.getApplication(), CheckUpdateService.class)
				.putExtra("bg", bg).putExtra("update", update);
	}

	/** Runs the service on the intent and returns what it told the user, if anything. */
	private static String run(Intent intent) {
		// Clearing first means a null result proves this run showed no toast.
		ShadowToast.reset();
		// onHandleIntent runs on the test thread, so the check has finished on return. Idling then
		// shows the toasts the service posted to the main looper.
		Robolectric.buildService(CheckUpdateService.class, intent).create().get().onHandleIntent(intent);
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void checkFromSettingsFindsTheServedNewerVersionAndOpensItsDownload() throws Exception {
		versionFile = Files.readAllBytes(Paths.get("stubs/update/version.txt"));
		SharedPreferences prefs = MainApplication.getInstance().preferences;
		// A non-zero last-check time lets the test see the settings tap clear it to 0 before
		// starting the service.
		prefs.edit().putLong("params_last_check_update", 5).commit();
		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		settings.findViewById(R.id.update_rl).performClick();
		assertEquals(0, prefs.getLong("params_last_check_update", -1));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CheckUpdateService.class.getName(), started.getComponent().getClassName());

		// The stub names 1.1. The service toasts it, opens the download address from the file and
		// stores a fresh last-check time.
		assertEquals("发现新版本 V1.1", run(started));
		assertEquals(Uri.parse("http://127.0.0.1:8765/filelock-1.1.apk"), shadowOf(app).getNextStartedActivity().getData());
		assertTrue(prefs.getLong("params_last_check_update", 0) > 0);
	}

	@Test
	public void onlyANewerVersionIsToldInTheBackground() {
		// Each body is three lines: a number, a version name and a download address. 2 / 1.1
		// counts as newer and 1 / 1.0 does not. With update false, a newer version is only
		// announced and no download opens.
		versionFile = "2\n1.1\nhttp://127.0.0.1:8765/x.apk\n".getBytes();
		assertEquals("发现新版本 V1.1", run(check(true, false)));
		assertNull(shadowOf(app).getNextStartedActivity());
		versionFile = "1\n1.0\nhttp://127.0.0.1:8765/x.apk\n".getBytes();
		assertEquals("当前已是最新版本", run(check(false, true)));
		// In the background, both no update and a failed request after the server stops stay
		// silent; the foreground check reports each.
		assertNull(run(check(true, true)));
		assertNull(shadowOf(app).getNextStartedActivity());
		server.stop(0);
		assertEquals("检查更新失败，请稍后再试", run(check(false, true)));
		assertNull(run(check(true, true)));
	}
}
