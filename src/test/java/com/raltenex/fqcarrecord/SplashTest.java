/*
 * Checks the start screen: caching the splash image, the timer that opens home, server replies it
 * cannot use, and the dialogs for each notice type. Each start builds a new MainActivity. Home
 * must be asked for exactly once, so every path checks that no second intent is queued.
 */
package com.raltenex.fqcarrecord;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.raltenex.fqcarrecord.common.HandlerInfoSql;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestBase {

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private byte[] cachedSplash() {
		// Reads the loadid 0 row of the SQLite cache; its image stays null until a splash has been
		// stored.
		return new HandlerInfoSql(sp.data_path).getloading("select * from loading_tablev1 where loadid=?", new String[] { "0" }).getImg();
	}

	private void assertHome() {
		assertEquals("home", next().getStringExtra("kind"));
	}

	@Test
	public void startCachesTheNewSplashAndOpensHomeOnce() throws Exception {
		MainActivity main = start();
		until(() -> cachedSplash() != null);
		// 3000 ms matches Loading's default showtime.
		later(3000);
		assertHome();
		assertNull(next());
		assertTrue(main.isFinishing());

		// A second start shows the cached picture, decoded from bytes, so the resource id reads
		// -1.
		ImageView img = (ImageView) start().findViewById(R.id.app_loadingimg);
		assertEquals(-1, shadowOf(((BitmapDrawable) img.getDrawable())).getCreatedFromResId());
	}

	@Test
	public void offlineTheTimerOpensHomeOnce() {
		ConnectivityManager cm = (ConnectivityManager) sp.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app cannot fetch anything and relies on its timer alone.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		// Home must not come before 2900 ms and must have come by 3100 ms.
		later(2900);
		assertNull(next());
		later(200);
		assertHome();
		assertNull(next());
	}

	@Test
	public void aReplyWithResultZeroOrNotJsonFallsBackToTheTimer() throws Exception {
		for (String body : new String[] { "{\"result\":0}", "<html>维护中</html>" }) {
			final int[] hits = { 0 };
			// Puts a server on the same port that sends the given body and counts the requests.
			serve(ex -> {
				byte[] b = body.getBytes("UTF-8");
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
				ex.close();
				hits[0]++;
			});
			start();
			until(() -> hits[0] == 1);
			// The sleep lets the app's thread handle the reply, and until(() -> true) then runs
			// the looper once.
			Thread.sleep(300);
			until(() -> true);
			later(3100);
			assertHome();
			assertNull(body, next());
		}
	}

	private AlertDialog notice(String title) throws Exception {
		// Keeps the earlier dialog so that a leftover one is not mistaken for the new one.
		AlertDialog before = dialog();
		start();
		until(() -> dialog() != before && dialog().isShowing());
		assertEquals(title, String.valueOf(shadowOf(dialog()).getTitle()));
		assertNull(next());
		return dialog();
	}

	@Test
	public void eachActionTypeShowsItsDialogAndLeadsOn() throws Exception {
		String url = api.data.getProperty("url");
		// With version 2.0 the server's reply brings up the update dialog.
		api.data.setProperty("version", "2.0");
		press(notice("更新提示"), AlertDialog.BUTTON_NEGATIVE);
		assertHome();
		assertNull(next());
		// cancel() acts like the back key, and later(10) runs its handler.
		notice("更新提示").cancel(); // the back key
		later(10);
		assertHome();
		// The latest started intent comes first: the update page, then home.
		press(notice("更新提示"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(url, next().getDataString());
		assertHome();

		// A notice text gives the dialog a plain title; pressing it shows the text and opens both
		// the address and home.
		api.data.setProperty("notice", "请更新到最新版本");
		press(notice("提示"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("请更新到最新版本", message());
		assertEquals(url, next().getDataString());
		assertHome();

		// With version 1.0, noticetype picks the title: 2 gives one title and 3 another.
		api.data.setProperty("version", "1.0");
		api.data.setProperty("noticetype", "2");
		press(notice("通知"), AlertDialog.BUTTON_POSITIVE);
		assertHome();
		api.data.setProperty("noticetype", "3");
		press(notice("公告"), AlertDialog.BUTTON_POSITIVE);
		assertHome();

		// Type 4's only button ends the process, so it is not pressed here.
		api.data.setProperty("noticetype", "4");
		AlertDialog exit = notice("公告");
		// Type 4 cannot be cancelled and shows no negative button.
		assertFalse(shadowOf(exit).isCancelable());
		assertFalse(exit.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
	}
}
