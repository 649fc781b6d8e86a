/*
 * Posts and removes a single status-bar notification for the given activity. It uses the fixed id
 * 0, so each showNotification replaces the previous one and cancelNotification removes it. Tapping
 * the notification relaunches the activity's own class as a launcher entry.
 */
package com.raltenex.fqcarrecord.module;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.raltenex.fqcarrecord.R;

public class FQNotification {
	private Activity context;

	public FQNotification(Activity context) {
		this.context = context;
	}

	// Notification 通知
	public void showNotification(String title, String info) {
		NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.icon;
		CharSequence tickerText = "行车记录仪";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		// Ongoing keeps the notification from being swiped away, while auto-cancel still clears it
		// once it is tapped.
		notification.flags |= Notification.FLAG_ONGOING_EVENT; // 持续显示的通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后清除通知
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 显示LED灯
		notification.defaults = Notification.DEFAULT_LIGHTS; // 设置通知时使用默认灯光
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;

		Intent notificationIntent = new Intent(context, context.getClass()); // 跳转回当前Activity
		notificationIntent.setAction("android.intent.action.MAIN");
		notificationIntent.addCategory("android.intent.category.LAUNCHER");

		// Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and
		// replaces its extras with this intent's.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, title, info, contentIntent);

		final int HELLO_ID = 0;

		notificationManager.notify(HELLO_ID, notification);

	}

	// 关闭notification通知
	public void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Must equal the id used in showNotification, or the posted notification stays.
		final int HELLO_ID = 0;
		notificationManager.cancel(HELLO_ID);
	}
}
