// Stand-in for the Getui push SDK (com.igexin.sdk): the base of the app's service that receives the
// client id and pass-through messages. The SDK calls these callbacks on the service instance (off the
// main thread); with no push server here, a test hands them in the same way.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

	public GTIntentService() {
		super("GTIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// nothing is delivered through intents here
	}

	/** 个推注册成功，返回 client id */
	public abstract void onReceiveClientId(Context context, String clientid);

	/** 收到透传消息 */
	public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);
}
