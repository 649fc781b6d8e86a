/*
 * Records looping video from the camera. A preview is opened once the surface exists. Checking the
 * record toggle hands the same camera to a MediaRecorder and starts a one-second timer. When the
 * timer reaches the clip length held in the shared SourcePanel, the clip is stopped and saved and
 * a new one begins. Each saved clip becomes an ObjLocalList entry in the application-wide list.
 * That list is capped at the configured clip count by deleting the oldest files, and the whole
 * list is written into shared preferences. handlervideo(true) relies on camera and surfaceHolder,
 * which surfaceCreated sets.
 */
package com.raltenex.fqcarrecord;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenex.fqcarrecord.common.SourcePanel;
import com.raltenex.fqcarrecord.common.Utils;
import com.raltenex.fqcarrecord.obj.ObjLocalList;

import java.io.File;
import java.io.IOException;

public class VideoActivity extends Activity {
	private MediaRecorder mMediaRecorder;
	protected Camera camera;
	private SurfaceView sView;
	private TextView time;
	private CheckBox videobtn;
	private Handler handler;

	private SurfaceHolder surfaceHolder;
	/**
	 * Seconds elapsed in the current clip; timeRun advances it, and it goes back to zero on
	 * rollover or when recording is switched off.
	 */
	private int currenttime = 0;
	/**
	 * Output path of the clip being recorded; set when a clip starts and copied into its entry
	 * when it stops.
	 */
	private String VideoPath;
	private SharedPreferences localvideolist;
	private SourcePanel sp;

	private int hour = 0;
	private int minute = 0;
	private int second = 0;
	private String hourstr;
	private String minutestr;
	private String secondstr = "";
private	File PhotoFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler();
		// When Utils.checkCameraHardware returns false, only a toast is shown and no layout is
		// set, so none of the views or listeners below exist.
		if (!Utils.checkCameraHardware(this)) {
			Toast.makeText(this, "摄像头被占用或不存在", Toast.LENGTH_LONG).show();
		} else {
			setContentView(R.layout.main_video);
			
			// The same preferences file that handlervideo writes the clip list into, under the key
			// localvideolist.
			localvideolist = getApplicationContext().getSharedPreferences(
					getPackageName() + "_localvideolist",
					Context.MODE_PRIVATE);
			sp = (SourcePanel) getApplication();
			System.out.println("videoActivity－－－start---=======sp.locallist========" + sp.locallist.size());

			// mkdirs returns false without error when the folders already exist, so this can run
			// on every start.
			try {
				File dif_path = new File(Environment
						.getExternalStorageDirectory().getCanonicalFile() + "/raltenex/carrecord/video/");
				dif_path.mkdirs();
				dif_path = new File(Environment
						.getExternalStorageDirectory().getCanonicalFile() + "/raltenex/carrecord/pic/");
				dif_path.mkdirs();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			time = (TextView) findViewById(R.id.timetxt);
			sView = (SurfaceView) findViewById(R.id.videoface);
			SurfaceHolder holder = sView.getHolder();

			holder.addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					try {
						// While recording, a recreated surface saves the current clip and starts a
						// new one, so the recorder is attached to the camera again.
						if (videobtn.isChecked()) {
							handlervideo(false);
							handlervideo(true);
						}else{
							// Any earlier handle is released first so Camera.open can get the
							// device again.
							if (camera != null) {
								camera.stopPreview();
								camera.release();
								camera = null;
							}
							camera = Camera.open();
							camera.lock();
							// These preview settings are applied only on this path; the camera
							// reopened in handlervideo(false) is not given them.
							Camera.Parameters parameters = camera.getParameters();
							parameters.setPreviewFrameRate(24);
							parameters.setPictureFormat(ImageFormat.JPEG);
							parameters.set("jpeg-quality", 100);
							parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
							camera.setParameters(parameters);
							camera.setPreviewDisplay(holder);
							camera.startPreview();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Stored after the branch so the next recording uses the live holder.
					surfaceHolder = holder;
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
					surfaceHolder = holder;
				}
			});
			// Push buffers are required for camera preview on old Android versions and ignored on
			// newer ones.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.setKeepScreenOn(true);

			videobtn = (CheckBox) findViewById(R.id.videobtn);
			// Both user taps and the setChecked calls in this class arrive here, so unchecking
			// from code also stops and saves the clip.
			videobtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					handlervideo(isChecked);

					// The pending tick is removed before a new one is posted, so only one timeRun
					// chain is queued.
					handler.removeCallbacks(timeRun);
					if (isChecked) {
						handler.postDelayed(timeRun, 1000);
					} else {
						currenttime = 0;
					}
				}

			});
		}
	}
	/**
	 * Entry for the clip being recorded; created with its start time when recording starts and
	 * given its paths when it stops.
	 */
	private ObjLocalList olllist;
	/**
	 * true starts a clip on the existing camera; false stops the recorder, saves the entry and
	 * reopens the preview. The false branch reads olllist and VideoPath as the true branch left
	 * them, so the two are meant to alternate.
	 */
	private void handlervideo(boolean isvideo){
		if (isvideo) {
			olllist = new ObjLocalList();
			olllist.setTime(System.currentTimeMillis());
			// After a stop the recorder is null and a fresh one is made; reset covers a second
			// start with no stop between.
			if (mMediaRecorder == null) {
				mMediaRecorder = new MediaRecorder();
			} else {
				mMediaRecorder.reset();
			}
			// 解锁相机，使mediarecorder可以使用
			camera.unlock();
			mMediaRecorder.setCamera(camera);

			mMediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			// Sources must be set before setProfile, which sets the output format, encoders and
			// frame size from the profile.
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

			// 0, 1 and 2 pick the 1080p, 720p and 480p profiles; any other value sets no profile
			// at all.
			if (sp.fenbianlv == 0) {
				mMediaRecorder.setProfile(CamcorderProfile
						.get(CamcorderProfile.QUALITY_1080P));
			} else if (sp.fenbianlv == 1) {
				mMediaRecorder.setProfile(CamcorderProfile
						.get(CamcorderProfile.QUALITY_720P));
			} else if (sp.fenbianlv == 2) {
				mMediaRecorder.setProfile(CamcorderProfile
						.get(CamcorderProfile.QUALITY_480P));
			}

			// Set after setProfile so it overrides the profile's own frame rate.
			mMediaRecorder.setVideoFrameRate(15);
			// 设置录制出来的媒体文件保存位置
			try {
				// Named by the millisecond clock, so file names sort in start order.
				VideoPath = Environment.getExternalStorageDirectory()
						.getCanonicalFile() + "/raltenex/carrecord/video/"
						+ String.valueOf(System.currentTimeMillis())
						+ ".mp4";
				File viodFile = new File(VideoPath);
				if (!viodFile.exists())
					viodFile.createNewFile();
				mMediaRecorder.setOutputFile(viodFile.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failure in prepare or start says so, and once the caller is done the toggle goes
			// back off, which stops the timer; the recorder never started, so its stop throws and
			// no clip is saved.
			try {
				mMediaRecorder.prepare();
				mMediaRecorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "录像失败", Toast.LENGTH_SHORT).show();
				handler.post(new Runnable() {
					@Override
					public void run() {
						videobtn.setChecked(false);
					}
				});
			}

		} else {
			try {
				if (mMediaRecorder != null) {
					mMediaRecorder.stop();
					mMediaRecorder.release();
					mMediaRecorder = null;
				}

				// Ring buffer: while the list holds videocount clips or more, the oldest clip's
				// video and xml files are deleted before the new one is added.
				while (sp.locallist.size() >= sp.videocount) {
					// Index 0 is the oldest because entries are appended at the end; with
					// videocount 10 and ten entries, one pass removes one and the new clip brings
					// the count back to 10.
					ObjLocalList ollist = sp.locallist.get(0);
					if (ollist != null) {
						File delvideo = new File(ollist.getVideopath());
						if (delvideo.exists()) {
							delvideo.delete();
						}
						File delxml = new File(ollist.getXmlpath());
						if (delxml.exists()) {
							delxml.delete();
						}
						sp.locallist.remove(0);
					}
				}
				// The xml text comes from Utils.savexml, and the path it is written to is stored
				// on the entry before the entry joins the list.
				String localstr = Utils.savexml(olllist);
				// 写到本地
				olllist.setXmlpath(Utils.writeToXml(localstr));
				olllist.setVideopath(VideoPath);

				sp.locallist.add(olllist);

				// Rebuilds the whole list as one string, the format SourcePanel.getlocallist
				// parses back. A clip's time, 1 or 0 for istrouble, video path and xml path are
				// joined by #item#, and clips are joined by #child#: two clips give
				// t1#item#0#item#v1#item#x1#child#t2#item#....
				String localinfolist = "";
				for (int i = 0; i < sp.locallist.size(); i++) {
					ObjLocalList ollist = sp.locallist.get(i);
					if (localinfolist.length() == 0) {
						localinfolist = String.valueOf(ollist.getTime())
								+ "#item#" + (ollist.isIstrouble() ? "1" : "0") + "#item#"
								+ ollist.getVideopath() + "#item#"
								+ ollist.getXmlpath();
					} else {
						localinfolist += "#child#" + String.valueOf(ollist.getTime())
								+ "#item#" + (ollist.isIstrouble() ? "1" : "0") + "#item#"
								+ ollist.getVideopath() + "#item#"
								+ ollist.getXmlpath();
					}
				}
				SharedPreferences.Editor editor = localvideolist.edit();

				editor.putString("localvideolist", localinfolist);

				// commit writes synchronously, so the list is on disk before the camera is
				// reopened.
				editor.commit();
				// The earlier handle, which was passed to the recorder, is released first, because
				// Camera.open fails while another handle holds the device.
				camera.release();
				camera = Camera.open();
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
				camera.unlock();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when saving threw, so the label resets either way.
			time.setText("暂未录制");
		}
	
	}
	/**
	 * Ticks once a second while recording: advances the count, rolls the clip over at sp.videolen
	 * milliseconds, shows hh:mm:ss and reposts itself.
	 */
	private Runnable timeRun = new Runnable() {

		@Override
		public void run() {
			// With the default videolen of 600000 ms, the 600th tick triggers the rollover.
			currenttime++;
			// At the clip length the clip is saved and the next one started, counting from zero.
			if (currenttime * 1000L >= sp.videolen) {
				handlervideo(false);
				handlervideo(true);
				currenttime = 0;
			}

			// For example, 3725 seconds gives hour 1, minute 2 and second 5, shown as 01:02:05.
			hour = currenttime / (60 * 60);
			minute = currenttime / 60 % 60;
			second = currenttime % 60;
			if (hour < 10)
				hourstr = "0" + String.valueOf(hour);
			else
				hourstr = String.valueOf(hour);
			if (minute < 10)
				minutestr = "0" + String.valueOf(minute);
			else
				minutestr = String.valueOf(minute);
			if (second < 10)
				secondstr = "0" + String.valueOf(second);
			else
				secondstr = String.valueOf(second);

			time.setText(new StringBuilder().append(hourstr).append(":")
					.append(minutestr).append(":").append(secondstr));
			// Reposting only from here keeps the chain alive; removeCallbacks in the toggle
			// listener and in the back dialog ends it.
			handler.postDelayed(timeRun, 1000);
		}

	};

	/**
	 * Back opens a confirm dialog instead of leaving at once, and only its positive button
	 * finishes the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(
					this);
			dialog.setTitle("提示");
			dialog.setMessage("是否确定退出录像?").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// A running recording is stopped and saved, and the camera let go.
							videobtn.setChecked(false);
							currenttime = 0;
							handler.removeCallbacks(timeRun);
							if (camera != null) {
								camera.release();
							}
							finish();

						}
					}).setNegativeButton("取消", null).show();

		}
		return super.onKeyUp(keyCode, event);

	}
}
