package com.raltenex.fqcarrecord;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.raltenex.fqcarrecord.common.GetArea;
import com.raltenex.fqcarrecord.common.HandlerInfoSql;
import com.raltenex.fqcarrecord.module.FQNotification;
import com.raltenex.fqcarrecord.obj.Guanggao;
import com.raltenex.fqcarrecord.obj.Loading;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StateTest extends AppTestBase {

	@Test
	public void aRestartReloadsTheClipsAndTheThreeSettings() {
		SharedPreferences prefs = sp.getSharedPreferences(sp.getPackageName() + "_localvideolist", Context.MODE_PRIVATE);
		sp.fenbianlv = 2;
		sp.videolen = 1000 * 60 * 90;
		sp.videocount = 30;
		sp.savesetting(prefs);
		prefs.edit().putString("localvideolist", "1000.0#item#0#item#/v/a.mp4#item#/v/a.xml#child#2000.0#item#1#item#/v/b.mp4#item#/v/b.xml").commit();
		sp.fenbianlv = 0;
		sp.videolen = 600000;
		sp.videocount = 10;

		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(2, sp.fenbianlv);
		assertEquals(1000 * 60 * 90, sp.videolen);
		assertEquals(30, sp.videocount);
		assertEquals(2, sp.locallist.size());
		assertEquals("/v/b.xml", sp.locallist.get(1).getXmlpath());
		assertTrue(sp.locallist.get(1).isIstrouble());
		assertEquals(2000.0, sp.locallist.get(1).getTime(), 0);
	}

	@Test
	public void theCacheKeepsOneSplashAndStoresBannersAfterACleanFirst() {
		HandlerInfoSql his = new HandlerInfoSql(DB);
		Loading load = new Loading();
		load.setImg(new byte[] { 1, 2, 3 });
		load.setShowtime(5000);
		assertEquals(0, his.setloading(load));
		Loading got = his.getloading("select * from loading_tablev1 where loadid=?", new String[] { "0" });
		assertArrayEquals(new byte[] { 1, 2, 3 }, got.getImg());
		assertEquals(5000, got.getShowtime());
		his.cleanloading();
		assertNull(his.getloading("select * from loading_tablev1 where loadid=?", new String[] { "0" }).getImg());

		his.cleanbanner();
		Guanggao gg = new Guanggao();
		gg.setId(7);
		gg.setimgurl("banner1.png");
		gg.setLink("http://localhost:8787/news.html");
		gg.setType(1);
		gg.setImg(new byte[] { 4 });
		his.setbanner(gg);
		Guanggao stored = his.getbanner().get(0);
		assertEquals(7, stored.getId());
		assertEquals("banner1.png", stored.getimgurl());
		assertEquals(1, stored.getType());
		assertArrayEquals(new byte[] { 4 }, stored.getImg());
		his.cleanbanner();
		assertTrue(his.getbanner().isEmpty());
	}

	@Test
	public void theNoticeShowsAndIsCancelled() {
		PublicActivity screen = screen("shop");
		NotificationManager nm = (NotificationManager) sp.getSystemService(Context.NOTIFICATION_SERVICE);
		new FQNotification(screen).showNotification("行车记录仪", "正在录像");
		Notification notice = shadowOf(nm).getNotification(0);
		assertEquals("正在录像", String.valueOf(shadowOf(notice).getContentText()));
		assertEquals(PublicActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
		new FQNotification(screen).cancelNotification();
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void aFixReachesTheSplashRequestAndNoFixGoesToOnerror() throws Exception {
		int[] code = { 0 };
		new GetArea(sp).setOnGetArea(new GetArea.OnGetArea() {
			public void oncomple(BDLocation location) {
				fail("no fix was given");
			}

			public void onerror(int _code) {
				code[0] = _code;
			}
		});
		until(() -> code[0] != 0);
		assertEquals(BDLocation.TypeCriteriaException, code[0]);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		shadowOf((LocationManager) sp.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Robolectric.buildActivity(MainActivity.class).setup();
		until(() -> sp.location != null);
		assertEquals(121.47, sp.location.getLongitude(), 1e-9);
		assertEquals(BDLocation.TypeGpsLocation, sp.location.getLocType());
	}
}
