package com.welvatro.hm_cjml.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.welvatro.hm_cjml.R;

/**
 * 在通知栏显示一条推送消息
 */
public class ShowNotificationUtil {
	private static final String CHANNEL_ID = "push";

	public static void showNotification(Context context, PushModel pushModel) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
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
		Notification notification = builder.build();
		notificationManager.notify(0, notification);
	}
}
