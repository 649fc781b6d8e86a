package com.raltenex.fqcarrecord;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltenex.fqcarrecord.obj.ObjLocalList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoTest extends AppTestBase {
	private VideoActivity video;
	private CheckBox record;

	@Before
	public void camera() {
		shadowOf(sp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_1080P,
				ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_1080P, 2, 2, 17000000, 30, 1920, 1080, 3, 96000, 48000, 2));
	}

	private void open() {
		video = Robolectric.buildActivity(VideoActivity.class).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) video.findViewById(R.id.videoface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		record = (CheckBox) video.findViewById(R.id.videobtn);
	}

	private String time() {
		return ((TextView) video.findViewById(R.id.timetxt)).getText().toString();
	}

	private String saved() {
		return sp.getSharedPreferences(sp.getPackageName() + "_localvideolist", Context.MODE_PRIVATE).getString("localvideolist", "");
	}

	private static ObjLocalList clip(String name, long time) throws Exception {
		ObjLocalList clip = new ObjLocalList();
		clip.setTime(time);
		File dir = new File(Environment.getExternalStorageDirectory(), "raltenex/carrecord/video");
		dir.mkdirs();
		clip.setVideopath(new File(dir, name + ".mp4").getPath());
		clip.setXmlpath(new File(dir, name + ".xml").getPath());
		new File(clip.getVideopath()).createNewFile();
		new File(clip.getXmlpath()).createNewFile();
		return clip;
	}

	@Test
	public void recordingCountsTimeSavesTheClipAndBackAsksFirst() {
		open();
		record.setChecked(true);
		later(1000);
		assertEquals("00:00:01", time());
		record.setChecked(false);
		assertEquals("暂未录制", time());
		assertEquals(1, sp.locallist.size());
		ObjLocalList clip = sp.locallist.get(0);
		assertTrue(new File(clip.getVideopath()).exists());
		assertTrue(new File(clip.getXmlpath()).exists());
		assertTrue(saved().endsWith(clip.getVideopath() + "#item#" + clip.getXmlpath()));

		record.setChecked(true);
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否确定退出录像?", message());
		assertFalse(video.isFinishing());
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(video.isFinishing());
		assertEquals(2, sp.locallist.size());
		assertTrue(shadowOf(video.camera).isReleased());
	}

	/** A recorder that fails to start, and so, like a real one, cannot be stopped. */
	@Implements(MediaRecorder.class)
	public static class FailingRecorder extends ShadowMediaRecorder {
		@Implementation
		protected void start() {
			throw new RuntimeException("start failed");
		}

		@Implementation
		protected void stop() {
			throw new IllegalStateException();
		}
	}

	@Test
	@Config(shadows = FailingRecorder.class)
	public void aRecorderThatFailsTurnsTheToggleBackOff() {
		open();
		record.setChecked(true);
		later(2000);
		assertEquals("录像失败", ShadowToast.getTextOfLatestToast());
		assertFalse(record.isChecked());
		assertEquals("暂未录制", time());
		assertEquals(0, sp.locallist.size());
	}

	@Test
	public void withoutACameraItSaysSo() {
		shadowOf(sp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		Robolectric.buildActivity(VideoActivity.class).setup();
		assertEquals("摄像头被占用或不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOldestClipsGoUntilTheListIsBelowALoweredCount() throws Exception {
		ObjLocalList[] old = { clip("a", 1000), clip("b", 2000), clip("c", 3000) };
		for (ObjLocalList clip : old) {
			sp.locallist.add(clip);
		}
		sp.videocount = 2;
		open();
		record.setChecked(true);
		later(1000);
		record.setChecked(false);
		assertEquals(2, sp.locallist.size());
		assertSame(old[2], sp.locallist.get(0));
		assertFalse(new File(old[0].getVideopath()).exists());
		assertFalse(new File(old[1].getXmlpath()).exists());
		assertTrue(new File(old[2].getVideopath()).exists());
	}

	@Test
	public void recordingSplitsAtTheClipLength() {
		sp.videolen = 1000 * 60 * 10;
		open();
		record.setChecked(true);
		Camera first = video.camera;
		later(sp.videolen - 15000);
		assertEquals(0, sp.locallist.size());
		// A tick drifts by a frame or so, so the clock moves a second at a time up to the split.
		for (int i = 0; i < 60 && sp.locallist.isEmpty(); i++) {
			later(1000);
		}
		assertEquals(1, sp.locallist.size());
		assertTrue(shadowOf(first).isReleased());
		assertTrue(record.isChecked());
		assertEquals("00:00:00", time());
		later(1100);
		assertEquals("00:00:01", time());
	}

	@Test
	public void historyDeletesCheckedClipsAndARowOpensThePlayer() throws Exception {
		ObjLocalList a = clip("a", 1700000000000L);
		ObjLocalList b = clip("b", 1700003600000L);
		sp.locallist.add(a);
		sp.locallist.add(b);
		ShadowMediaMetadataRetriever.addMetadata(b.getVideopath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
		PublicActivity history = screen("videolist");
		ViewGroup rows = (ViewGroup) history.findViewById(R.id.listview);
		String title = new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(new Date(1700003600000L));
		assertEquals(title, ((TextView) rows.getChildAt(1).findViewById(R.id.itemtime)).getText().toString());
		assertEquals("00:01:05", ((TextView) rows.getChildAt(1).findViewById(R.id.timelen)).getText().toString());

		((CheckBox) rows.getChildAt(0).findViewById(R.id.itemsel)).setChecked(true);
		click(history, R.id.video_del);
		assertFalse(new File(a.getVideopath()).exists());
		assertFalse(new File(a.getXmlpath()).exists());
		assertTrue(new File(b.getVideopath()).exists());
		assertEquals(1, rows.getChildCount());
		assertFalse(saved().contains(a.getVideopath()));
		assertTrue(saved().contains(b.getVideopath()));

		rows.getChildAt(0).performClick();
		Intent play = next();
		assertEquals(title, play.getStringExtra("title"));
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
		assertEquals(title, ((TextView) player.findViewById(R.id.playertitle)).getText().toString());
		ShadowVideoView view = shadowOf((VideoView) player.findViewById(R.id.playerview));
		assertEquals(b.getVideopath(), view.getVideoPath());
		assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
	}
}
