/*
 * Checks the simpler PublicActivity screens: the web page, the shop, back handling, the setting
 * rows and the option lists. Each screen is opened by its kind extra. Each list pick is checked in
 * memory, in the checkmark and in the shared preferences.
 */
package com.raltenex.fqcarrecord;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

public class ScreensTest extends AppTestBase {

	/**
	 * hometxt is the header title that every screen shares.
	 */
	private static String title(PublicActivity screen) {
		return ((TextView) screen.findViewById(R.id.hometxt)).getText().toString();
	}

	@Test
	public void webPageLoadsTheAddressAndShowsItsTitle() {
		// The webfile screen reads its address from sp.webfilestr, not from an extra.
		sp.webfilestr = api.data.getProperty("banner.2.weburl");
		PublicActivity page = screen("webfile");
		WebView web = (WebView) page.findViewById(R.id.newsweb);
		assertEquals(sp.webfilestr, shadowOf(web).getLastLoadedUrl());
		// Robolectric does not load pages, so the page-finished callback is fired by hand; the
		// screen then copies the page title into its header.
		shadowOf(web).getWebViewClient().onPageFinished(web, sp.webfilestr);
		assertEquals(web.getTitle(), title(page));
	}

	@Test
	public void shopShowsItsLayout() {
		PublicActivity shop = screen("shop");
		assertEquals("车饰商城", title(shop));
		assertEquals(1, ((ViewGroup) shop.findViewById(R.id.mainface)).getChildCount());
	}

	@Test
	public void backButtonAndBackKeyCloseTheScreenButHomeHasNoBackButton() {
		assertEquals(View.GONE, screen("home").findViewById(R.id.head_backbtn).getVisibility());
		PublicActivity setting = screen("setting");
		click(setting, R.id.head_backbtn);
		assertTrue(setting.isFinishing());
		PublicActivity shop = screen("shop");
		// Calls the screen's own onKeyDown, so its back key handling is what gets tested.
		shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shop.isFinishing());
	}

	@Test
	public void settingRowsAskToLogInAndOpenTheirScreens() {
		PublicActivity setting = screen("setting");
		click(setting, R.id.set_list0);
		assertEquals("您尚未登陆，是否现在登陆?", message());
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("login", next().getStringExtra("kind"));
		// Paired arrays: row i opens set_info with types[i].
		int[] rows = { R.id.set_list2, R.id.set_list3, R.id.set_list4 };
		String[] types = { "fenbianlu", "videolen", "videocount" };
		for (int i = 0; i < rows.length; i++) {
			click(setting, rows[i]);
			assertEquals(types[i], next().getStringExtra("type"));
		}
		click(setting, R.id.videofile);
		assertEquals("videolist", next().getStringExtra("kind"));
	}

	@Test
	public void optionListSavesThePickAndMovesTheCheck() {
		// 30 minutes in ms.
		sp.videolen = 1000 * 60 * 30;
		String[] types = { "fenbianlu", "videolen", "videocount" };
		// The rows checked at first: row 1 for video length because of the 30-minute value above,
		// and row 0 for the other two.
		int[] before = { 0, 1, 0 };
		for (int t = 0; t < types.length; t++) {
			ViewGroup list = (ViewGroup) screen("set_info", "type", types[t]).findViewById(R.id.listview);
			assertEquals(View.VISIBLE, list.getChildAt(before[t]).findViewById(R.id.sellogo).getVisibility());
			// Picking row 2 gives fenbianlv 2, a length of 60 min (3,600,000 ms) and a count of
			// 30, as asserted below.
			list.getChildAt(2).performClick();
			assertEquals(View.GONE, list.getChildAt(before[t]).findViewById(R.id.sellogo).getVisibility());
			assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.sellogo).getVisibility());
		}
		assertEquals(2, sp.fenbianlv);
		assertEquals(1000 * 60 * 60, sp.videolen);
		assertEquals(30, sp.videocount);
		// The length is also written to the preferences file named package name +
		// "_localvideolist".
		assertEquals(1000 * 60 * 60, sp.getSharedPreferences(sp.getPackageName() + "_localvideolist", Context.MODE_PRIVATE).getInt("videolen", 0));
	}
}
