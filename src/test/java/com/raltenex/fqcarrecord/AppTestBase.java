package com.raltenex.fqcarrecord;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.raltenex.fqcarrecord.common.SourcePanel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Runs each test with the stand-in server up and an empty SQLite cache.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** Where the app keeps its SQLite cache (Environment.getDataDirectory() is /data here). */
	protected static final String DB = "/data/data/com.raltenex.fqcarrecord/databases/";
	protected ApiServer api;
	private HttpServer other;
	protected SourcePanel sp;

	@Before
	public void startServer() throws Exception {
		// Each test starts with an empty cache; delete just returns false when the file is absent.
		new File(DB + "kjzinfo.db").delete();
		sp = (SourcePanel) RuntimeEnvironment.getApplication();
		api = ApiServer.start();
	}

	/** Puts another server in the stand-in's place. */
	protected void serve(HttpHandler handler) throws IOException {
		// The old server must release ApiServer.PORT before another can bind it.
		stopServer();
		// A backlog of 0 takes the system default.
		other = HttpServer.create(new InetSocketAddress("localhost", ApiServer.PORT), 0);
		other.createContext("/", handler);
		other.start();
	}

	/**
	 * serve calls this too, so fields are nulled after stopping and a second call does nothing.
	 */
	@After
	public void stopServer() {
		if (api != null) {
			api.stop();
			api = null;
		}
		if (other != null) {
			other.stop(0);
			other = null;
		}
	}

	/**
	 * Runs the main looper, 10 ms of the clock at a time so that views are laid out, until the
	 * condition holds, while the app's own threads work.
	 */
	protected void until(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of a 50 ms sleep make the 10 s in the failure message.
		for (int i = 0; i < 200; i++) {
			later(10);
			if (condition.getAsBoolean()) {
				return;
			}
			// The sleep gives the app's background threads real time, which the looper clock alone
			// does not.
			Thread.sleep(50);
		}
		fail("condition not met within 10 s");
	}

	/** Moves the clock on, running what falls due. */
	protected void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Each call takes one started intent off the queue, newest first, and gives null when none is
	 * left.
	 */
	protected Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected PublicActivity screen(String kind, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicActivity.class).putExtra("kind", kind);
		// Extras come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return open(intent);
	}

	/** Starts the screen that an intent of the app asks for. */
	protected static PublicActivity open(Intent intent) {
		return Robolectric.buildActivity(PublicActivity.class, intent).setup().get();
	}

	protected static void click(Activity root, int id) {
		root.findViewById(id).performClick();
		// idle runs what the click posted without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the dialog and lets the main looper run its handler. */
	protected static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String message() {
		// String.valueOf turns a null message into "null", so equals in until can't throw.
		return String.valueOf(shadowOf(dialog()).getMessage());
	}
}
