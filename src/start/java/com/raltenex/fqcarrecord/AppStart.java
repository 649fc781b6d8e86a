/*
 * Walks through the app screen by screen, one started activity at a time, and ends when the app
 * asks for nothing new. Each pass either prints an implicit intent or builds its activity, runs it
 * for two seconds and prints the views that are showing. It then waits up to ten seconds for the
 * next intent. The running list is shared by start and run: start adds each controller, and run
 * tears down and removes each activity that is finishing. The server is up before the first
 * activity starts, and it is stopped in the finally block even when a step throws.
 */
package com.raltenex.fqcarrecord;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * Starts the app as a phone's launcher would, with Robolectric as the phone: the stand-in server
 * runs, MainActivity is launched, the main looper and clock run, each activity the app asks for is
 * started, and each screen is printed. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * Holds the controllers of activities that have been set up and not yet destroyed, so that run
	 * can end each one's lifecycle once it finishes.
	 */
	private final List<ActivityController<? extends Activity>> running = new ArrayList<ActivityController<? extends Activity>>();

	@Test
	public void start() throws Exception {
		ApiServer api = ApiServer.start();
		try {
			// An explicit launcher intent (MAIN plus LAUNCHER, aimed at MainActivity), the same
			// one a home screen sends for an icon tap.
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
			// The loop ends when a whole waiting window passes without any newly started activity.
			while (intent != null) {
				// An intent with no component, such as an ACTION_VIEW with an address, would be
				// resolved outside the app, so it is only printed.
				if (intent.getComponent() == null) {
					System.out.println("== opens outside the app: " + intent.getAction() + " " + intent.getData());
				} else {
					// asSubclass throws if the named class is not an Activity, and that ends the
					// run.
					Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
					ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
					running.add(controller);
					// Runs 20 steps of 100 ms, so that server replies and short timers can land
					// before the screen is printed.
					run(2000);
					show(controller.get());
				}
				intent = null;
				// Waits for at most 100 steps of 100 ms, about 10 s, and stops as soon as an
				// intent appears.
				for (int t = 0; t < 100 && intent == null; t++) {
					run(100);
					// Takes one pending request off the queue, so each is handled once; any others
					// come up on later passes.
					intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
			}
		} finally {
			api.stop();
		}
	}

	/** Lets the main looper, the clock and the app's own threads run for the given time. */
	private void run(long millis) throws InterruptedException {
		// Works in 100 ms steps, so a time that is not a multiple of 100 rounds up: 150 gives two
		// steps.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The real sleep lets the app's background threads make progress while the looper's
			// clock moves on.
			Thread.sleep(100);
		}
		// Loops over a copy, because removing from the list while iterating it would throw
		// ConcurrentModificationException.
		for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(running)) {
			if (controller.get().isFinishing()) {
				// Drives a finishing activity through pause, stop and destroy, as a device would
				// after finish().
				controller.pause().stop().destroy();
				running.remove(controller);
			}
		}
	}

	private void show(Activity activity) {
		System.out.println("== screen: " + activity.getClass().getSimpleName()
				+ (activity.getIntent().hasExtra("kind") ? " kind=" + activity.getIntent().getStringExtra("kind") : "")
				+ (activity.isFinishing() ? " (finished)" : ""));
		print(activity.getWindow().getDecorView(), "   ");
		// The latest dialog may belong to an earlier screen, so it is printed only while it is
		// still showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
	}

	/** The texts shown, the banner dots and the pictures in the views that show one. */
	private void print(View view, String indent) {
		// Returning here also skips every child, so a hidden container hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is tested before TextView because it is one; images are printed only when they
		// are tagged as a dot, or have an id and a drawable.
		if (view instanceof EditText) {
			System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ImageView && view.getTag() != null) {
			System.out.println(indent + "(banner dot " + view.getTag() + ")");
		} else if (view instanceof ImageView && view.getId() != View.NO_ID && ((ImageView) view).getDrawable() != null) {
			System.out.println(indent + "(picture " + view.getResources().getResourceEntryName(view.getId()) + " "
					+ ((ImageView) view).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight() + ")");
		}
		// Children keep the same indent, so the printed tree is flat.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
