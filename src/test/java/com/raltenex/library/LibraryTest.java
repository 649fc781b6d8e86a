package com.raltenex.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltenex.fqcarrecord.AppTestBase;
import com.raltenex.fqcarrecord.inteface.OnComPlate;
import com.raltenex.library.common.FQReceiveThread;
import com.raltenex.library.common.HandlerNet;
import com.raltenex.library.common.Utils;
import com.raltenex.library.module.ButtomToWindow;
import com.raltenex.library.module.ButtomView;
import com.raltenex.library.module.MarqueeText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

public class LibraryTest extends AppTestBase {

	@Test
	public void buttomViewBuildsTabsWithATimerTabAndReportsTheTappedOne() {
		ButtomView bar = new ButtomView(sp, null);
		List<ButtomView.TabbtnObj> tabs = new ArrayList<ButtomView.TabbtnObj>();
		tabs.add(new ButtomView.TabbtnObj());
		tabs.get(0).setBtnbg(com.raltenex.fqcarrecord.R.drawable.icon);
		tabs.get(0).setLabel("录像");
		tabs.get(0).setLabelcolor(ColorStateList.valueOf(Color.BLACK));
		tabs.add(new ButtomView.TabbtnObj());
		tabs.add(new ButtomView.TabbtnObj()); // a picture with no label color
		tabs.get(2).setBtnbg(com.raltenex.fqcarrecord.R.drawable.icon);
		View[] picked = { null };
		bar.setOnItemSelectListener(v -> picked[0] = v);
		bar.initTabBtn(tabs);
		assertEquals(3, bar.getChildCount());
		TextView timer = (TextView) bar.getChildAt(1).findViewById(R.id.timetxt);
		assertEquals(View.VISIBLE, timer.getVisibility());
		assertEquals("45:00", timer.getText().toString());
		assertEquals(View.GONE, bar.getChildAt(1).findViewById(R.id.rootbtnlabel).getVisibility());
		bar.handlerTimer("44:59");
		assertEquals("44:59", timer.getText().toString());
		bar.initTabBtn(tabs);
		assertEquals("44:59", ((TextView) bar.getChildAt(1).findViewById(R.id.timetxt)).getText().toString());
		bar.getChildAt(0).performClick();
		assertEquals(0, picked[0].getTag());
	}

	@Test
	public void buttomToWindowShowsItsViewAndMarqueeTextRuns() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MarqueeText text = new MarqueeText(activity, null);
		assertTrue(text.isFocused());
		ButtomToWindow popup = new ButtomToWindow(activity, text);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		assertTrue(popup.isShowing());
		assertSame(text, popup.getContentView());
		assertEquals(R.style.mystyle, popup.getAnimationStyle());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup.getWidth());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void toRoundCornerCutsTheCorners() {
		Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.RED);
		Bitmap round = Utils.toRoundCorner(square, 20);
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(Color.RED, round.getPixel(20, 20));
	}

	@Test
	public void receiveThreadPostsTheBitmapOrNullWithItsIndex() throws Exception {
		List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		new FQReceiveThread("http://localhost:8787/app1.png", 3, handler).start();
		until(() -> got.size() == 1);
		assertEquals(3, got.get(0).arg1);
		assertEquals(32, ((Bitmap) got.get(0).obj).getWidth());
		new FQReceiveThread("http://localhost:8787/none.png", 4, handler).start();
		until(() -> got.size() == 2);
		assertNull(got.get(1).obj);
	}

	@Test
	public void handlerNetHandsOnTheReplyAndReportsAFailureOnceOnTheMainThread() throws Exception {
		List<Object> got = new ArrayList<Object>();
		new HandlerNet("http://localhost:8787/api?action=getapplist", sp, "").setcomlistener(new HandlerNet.OnComPlate() {
			public void complate(Object result) {
				got.add(result);
			}

			public void handlererror() {
				got.add(null);
			}
		});
		until(() -> got.size() == 1);
		assertTrue(String.valueOf(got.get(0)).contains("违章查询"));

		// The server takes the request and closes it with no reply, once the listeners are set.
		serve(ex -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			ex.close();
		});
		got.clear();
		new HandlerNet("http://localhost:8787/api?action=getapplist", sp, "").setcomlistener(new HandlerNet.OnComPlate() {
			public void complate(Object result) {
				fail();
			}

			public void handlererror() {
				got.add(Looper.myLooper());
			}
		});
		new com.raltenex.fqcarrecord.common.HandlerNet("http://localhost:8787/api?action=getapplist", sp, "").setcomlistener(new OnComPlate() {
			public void complate(Object result) {
				fail();
			}

			public void handlererror() {
				got.add(Looper.myLooper());
			}
		});
		until(() -> got.size() == 2);
		Thread.sleep(200);
		until(() -> true);
		assertEquals(2, got.size());
		assertSame(Looper.getMainLooper(), got.get(0));
		assertSame(Looper.getMainLooper(), got.get(1));

		// Offline, the listener set after construction still hears of the failure.
		shadowOf((ConnectivityManager) sp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		got.clear();
		new HandlerNet("http://localhost:8787/api?action=getapplist", sp, "").setcomlistener(new HandlerNet.OnComPlate() {
			public void complate(Object result) {
				fail();
			}

			public void handlererror() {
				got.add(null);
			}
		});
		until(() -> got.size() == 1);
	}
}
