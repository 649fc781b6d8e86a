package com.raltenex.fqcarrecord.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.raltenex.fqcarrecord.obj.ObjLocalList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's helpers beside the library's: images, camera, phone numbers, clip files and times.
 */
public class Utils extends com.raltenex.library.common.Utils {

	public static Bitmap getfullBitMap(String url, Context context) {
		return getBitMap(url);
	}

	public static boolean checkCameraHardware(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isphonenum(String num) {
		// matches needs the whole string to fit, so 12 digits such as "138001380001" fail; a null
		// num throws.
		return num.matches("1\\d{10}");
	}

	/**
	 * The clip's record as xml text.
	 */
	public static String savexml(ObjLocalList obj) {
		// The time is rounded to a whole number, half up: 12.5 gives "12.5" as 13.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<video time=\"" + Math.round(obj.getTime())
				+ "\" trouble=\"" + (obj.isIstrouble() ? "1" : "0") + "\" />\n";
	}

	/**
	 * Writes the text as a .xml file beside the clips and returns its path.
	 */
	public static String writeToXml(String str) throws IOException {
		// The file is named by the current millisecond, so two writes in the same millisecond
		// share one file. The folder must already exist or FileOutputStream throws
		// FileNotFoundException.
		File file = new File(Environment.getExternalStorageDirectory().getCanonicalFile()
				+ "/raltenex/carrecord/video/" + System.currentTimeMillis() + ".xml");
		FileOutputStream out = new FileOutputStream(file);
		out.write(str.getBytes("UTF-8"));
		out.close();
		return file.getAbsolutePath();
	}

	public static Bitmap getVideoThumbnail(String path, ImageView view) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	/**
	 * The clip's length as HH:MM:SS, 00:00:00 when it can't be read.
	 */
	public static String getVideolen(String path) {
		long len = 0;
		try {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(path);
			// The duration comes in milliseconds and is cut to whole seconds: 3725400 gives 3725.
			len = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
			mmr.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 3725 s prints 01:02:05; hours are not capped, so 360000 s prints 100:00:00.
		return String.format("%02d:%02d:%02d", len / 3600, len / 60 % 60, len % 60);
	}

	public static String getstringtime(long time, String pattern) {
		// The pattern is read in the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}
