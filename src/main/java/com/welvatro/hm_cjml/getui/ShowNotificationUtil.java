/*
 * Builds and posts one status-bar notification for a push message, titled with the app name and
 * showing the message text. Tapping it opens a screen chosen by login state and keyType, and
 * otherwise falls back to the app's launch intent.
 */
package com.welvatro.hm_cjml.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.NoticeActivity;
import com.welvatro.hm_cjml.activity.OrderManagementActivity;
import com.welvatro.hm_cjml.base.MyApplication;

/**
 * 在通知栏显示一条推送消息
 */
public class ShowNotificationUtil {
	private static final String CHANNEL_ID = "push";

	public static void showNotification(Context context, PushModel pushModel) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels are required from Android O on; creating a channel again with the
		// same id does not add a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(context.getString(R.string.app_name));
		builder.setContentText(pushModel.getMsg()).setTicker(pushModel.getMsg());
		builder.setAutoCancel(true);
		// 点击通知：已登录时通知（1）打开消息列表，订单（2）打开订单管理；其余打开应用
		Intent intent = null;
		if (MyApplication.getInstance().getCurrentUser() != null) {
			switch (pushModel.getKeytype()) {
			case "1":
				intent = new Intent(context, NoticeActivity.class);
				break;
			case "2":
				intent = new Intent(context, OrderManagementActivity.class);
				intent.putExtra("position", "0");
				break;
			}
		}
		// Reached when no user is logged in or when keyType is neither "1" nor "2".
		if (intent == null) {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		// Request code 0 with FLAG_UPDATE_CURRENT means each new notification's intent replaces
		// the extras of the pending intent issued before.
		builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		Notification notification = builder.build();
		// The fixed id 0 makes each new push replace the previous notification instead of stacking
		// beside it.
		notificationManager.notify(0, notification);
	}
}
