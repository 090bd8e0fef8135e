// Stand-in for the Getui push SDK (com.igexin.sdk, no registry serves it): the client side of a push
// service whose server is not here. It starts the app's push service; no client id or message
// arrives by itself.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 个推入口：初始化、注册接收数据的 IntentService、回执
 */
public class PushManager {
	private static final String TAG = "PushManager";
	private static final PushManager INSTANCE = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Starts the app's push service (userServiceClass, e.g. PushService).
	 */
	public void initialize(Context context, Class userServiceClass) {
		context.startService(new Intent(context, userServiceClass));
	}

	/**
	 * Names the service (a GTIntentService) that client ids and messages are handed to; with no
	 * push server here nothing is handed over, so it is only logged.
	 */
	public void registerPushIntentService(Context context, Class intentServiceClass) {
		Log.i(TAG, "intent service " + intentServiceClass.getName());
	}

	/**
	 * Receipt of a message to the push server; there is no server here, so it is only logged.
	 */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		Log.i(TAG, "feedback task=" + taskid + " message=" + messageid + " action=" + actionid);
		return false;
	}
}
