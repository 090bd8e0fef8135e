/*
 * Receives push callbacks from the GeTui SDK and turns them into notifications and EventBus
 * events. A client id is posted as a CLIENT_ID event. A pass-through payload is parsed as JSON
 * with keyType, keyId and msg and shown as a notification. Only when a user is logged in is it
 * also posted as an event whose type is chosen by keyType.
 */
package com.welvatro.hm_cjml.getui;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.eventbus.EventBusConfig;
import com.welvatro.hm_cjml.eventbus.EventBusModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推：接收 client id 和透传消息
 */
public class GeTuiIntentService extends GTIntentService {
	private static final String TAG = "GeTuiIntentService";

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
		// A null payload is logged as null and then dropped before parsing.
		if (payload == null) {
			return;
		}
		PushModel pushModel;
		try {
			// getString throws if any of the three keys is missing, so such a payload is dropped
			// before any notification is shown.
			JSONObject jsonObject = new JSONObject(new String(payload));
			pushModel = new PushModel(jsonObject.getString("keyType"), jsonObject.getString("keyId"),
					jsonObject.getString("msg"));
		} catch (JSONException e) {
			return;// 不是约定格式的消息，忽略
		}
		ShowNotificationUtil.showNotification(context, pushModel);
		// Logged-out users still see the notification, but no event is posted.
		if (MyApplication.getInstance().getCurrentUser() == null) {
			return;
		}
		// 抢购相关消息的 keyType 为 EventBusConfig 中对应事件的 id（30～34），其余为新消息（1：通知 2：订单）
		switch (pushModel.getKeytype()) {
		case "30":
			post(EventBusConfig.NEW_MESSAGE_FIRST_SHOW_DIALOG, pushModel);
			break;
		case "31":
			post(EventBusConfig.NEW_MESSAGE_INVITE_SUCCESS, pushModel);
			break;
		case "32":
			post(EventBusConfig.NEW_MESSAGE_NOT_FIRST_SHOW_DIALOG, pushModel);
			break;
		case "33":
			post(EventBusConfig.NEW_MESSAGE_APPOINT_TIME, pushModel);
			break;
		case "34":
			post(EventBusConfig.NEW_MESSAGE_GO_TO_RUSH_GOODS, pushModel);
			break;
		default:
			post(EventBusConfig.NEW_MESSAGE, pushModel);
			break;
		}
	}

	/**
	 * Wraps the push model as the event's object payload; receivers read it through getObject.
	 */
	private void post(EventBusConfig type, PushModel pushModel) {
		EventBus.getDefault().post(new EventBusModel(type, pushModel));
	}
}
