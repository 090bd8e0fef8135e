package com.welvatro.hm_cjml.getui;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.welvatro.hm_cjml.eventbus.EventBusConfig;
import com.welvatro.hm_cjml.eventbus.EventBusModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 个推：接收 client id 和透传消息
 */
public class GeTuiIntentService extends GTIntentService {
	private static final String TAG = "GeTuiIntentService";

	public GeTuiIntentService() {
	}

	/**
	 * 个推注册成功：把 client id 交给首页保存到服务器
	 */
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.d(TAG, "onReceiveClientId -> clientid = " + clientid);
		EventBus.getDefault().post(new EventBusModel(EventBusConfig.CLIENT_ID, clientid));
	}

	/**
	 * 收到透传消息
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		byte[] payload = msg.getPayload();
		Log.d(TAG, "onReceiveMessageData -> taskid = " + msg.getTaskId() + ", messageid = "
				+ msg.getMessageId() + ", payload = " + (payload == null ? null : new String(payload)));
	}
}
