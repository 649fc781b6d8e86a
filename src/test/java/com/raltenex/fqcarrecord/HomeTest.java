/*
 * Checks the home screen that is built from the server's data. It waits for the app list and the
 * banners to arrive, and then checks that they are visible. It taps the apps, the buttons and the
 * banners, and checks each intent the app asks for. Banner images must also reach the SQLite
 * cache.
 */
package com.raltenex.fqcarrecord;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.fqcarrecord.common.HandlerInfoSql;
import com.raltenex.library.module.MyGallery;

import org.junit.Test;

public class HomeTest extends AppTestBase {

	/**
	 * The home screen is a PublicActivity of kind home, with its content as the first child of
	 * mainface.
	 */
	private View home() {
		return ((ViewGroup) screen("home").findViewById(R.id.mainface)).getChildAt(0);
	}

	/**
	 * Under Robolectric a drawable decoded from bytes reports -1 here, while one made from a
	 * resource reports that resource's id.
	 */
	private static int resid(View img) {
		return shadowOf((BitmapDrawable) ((ImageView) img).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeShowsBannersAndAppsAndItsButtonsOpenTheirScreens() throws Exception {
		View home = home();
		ViewGroup apps = (ViewGroup) home.findViewById(R.id.app_hlistview);
		// Waits for two rows and for the second icon to be a downloaded image (-1) rather than the
		// resource placeholder.
		until(() -> apps.getChildCount() == 2 && resid(apps.getChildAt(1).findViewById(R.id.appicon)) == -1);
		assertEquals(View.VISIBLE, home.findViewById(R.id.applist).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.guanggao).getVisibility());
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.fpcontainer)).getChildCount());
		assertEquals("加油优惠", ((TextView) apps.getChildAt(1).findViewById(R.id.appname)).getText().toString());

		apps.getChildAt(1).performClick();
		Intent app = next();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		// The second row is the server's app.2 entry, and tapping it opens its address with
		// ACTION_VIEW.
		assertEquals(api.data.getProperty("app.2.appurl"), app.getDataString());

		home.findViewById(R.id.home_shopbtn).performClick();
		assertEquals("shop", next().getStringExtra("kind"));
		home.findViewById(R.id.home_setting).performClick();
		assertEquals("setting", next().getStringExtra("kind"));
		home.findViewById(R.id.home_videobtn).performClick();
		assertEquals(VideoActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void withoutBannersTheAppsStillShowAndTheBannerHides() throws Exception {
		// Dropping every banner.* key makes the server reply with no banners.
		api.data.keySet().removeIf(key -> key.toString().startsWith("banner."));
		View home = home();
		until(() -> ((ViewGroup) home.findViewById(R.id.app_hlistview)).getChildCount() == 2);
		assertEquals(View.GONE, home.findViewById(R.id.guanggao).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.applist).getVisibility());
	}

	@Test
	public void bannerDotsFollowTheGalleryImagesAreStoredAndTapsOpenTheLink() throws Exception {
		View home = home();
		MyGallery gallery = (MyGallery) home.findViewById(R.id.banner_gallery);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.fpcontainer);
		HandlerInfoSql his = new HandlerInfoSql(DB);
		// Waits until both dots exist and both banners are stored in the cache.
		until(() -> dots.getChildCount() == 2 && his.getbanner().size() == 2);
		assertEquals(R.drawable.ic_focus_select, resid(dots.getChildAt(0)));
		assertNotNull(his.getbanner().get(1).getImg());

		gallery.setSelection(1);
		until(() -> resid(dots.getChildAt(1)) == R.drawable.ic_focus_select);
		assertEquals(R.drawable.ic_focus, resid(dots.getChildAt(0)));
		// The gallery has no end: position 2 is the first banner again.
		gallery.setSelection(2);
		until(() -> resid(dots.getChildAt(0)) == R.drawable.ic_focus_select);

		// Position 3 comes out the same way (3 mod 2 = 1): the second banner, which opens in-app
		// as webfile with its address in sp.webfilestr.
		gallery.performItemClick(null, 2, 2);
		Intent outside = next();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(api.data.getProperty("banner.1.weburl"), outside.getDataString());
		gallery.performItemClick(null, 3, 3);
		assertEquals("webfile", next().getStringExtra("kind"));
		assertEquals(api.data.getProperty("banner.2.weburl"), sp.webfilestr);
	}
}
