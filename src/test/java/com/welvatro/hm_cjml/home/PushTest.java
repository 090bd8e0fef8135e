/*
 * Checks what the app does with Getui push input that the tests feed to GeTuiIntentService and
 * PushDemoReceiver. That covers the device id sent to the server or kept in preferences, the
 * notification posted to NotificationManager and the screen its tap opens, and the EventBusModel
 * events on the default EventBus. An Events subscriber is registered before each test and
 * unregistered after it, so one test's events never reach the next. openMall clears the collected
 * events once the mall is open, so only events after that point are checked. push and receive idle
 * the main looper after each delivery so the app's posted work has run before the checks.
 */
package com.welvatro.hm_cjml.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.FirstActivity_Commend;
import com.welvatro.hm_cjml.activity.NoticeActivity;
import com.welvatro.hm_cjml.activity.OrderManagementActivity;
import com.welvatro.hm_cjml.activity.StartActivity;
import com.welvatro.hm_cjml.eventbus.EventBusConfig;
import com.welvatro.hm_cjml.eventbus.EventBusModel;
import com.welvatro.hm_cjml.getui.GeTuiIntentService;
import com.welvatro.hm_cjml.getui.PushModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import getui.PushDemoReceiver;
import xtom.frame.util.XtomSharedPreferencesUtil;

/** Push: the SDK's part (a client id, a message) is played by calling the app's intent service and receiver. */
public class PushTest extends AppTestCase {
	/**
	 * Collects the posted events in arrival order, for the tests to index.
	 */
	private final Events events = new Events();
	private FirstActivity_Commend mall;

	public static class Events {
		final List<EventBusModel> got = new ArrayList<>();

		@Subscribe
		public void on(EventBusModel event) {
			got.add(event);
		}
	}

	@Before
	public void listen() {
		EventBus.getDefault().register(events);
	}

	@After
	public void stopListening() {
		// The default EventBus outlives the test, so the subscriber is removed here.
		EventBus.getDefault().unregister(events);
	}

	@Test
	public void registerTheDevice() throws Exception {
		openMall();
		// The client id from the intent service ends up on the server as the deviceid of client 1.
		new GeTuiIntentService().onReceiveClientId(context(), "cid-1");
		waitFor("the device", () -> {
			synchronized (server) {
				JSONObject device = server.store().find("devices", "client_id", "1");
				return device != null && "cid-1".equals(device.optString("deviceid"));
			}
		});

		// The receiver's 10002 broadcast saves its clientid under push_user_id.
		Intent intent = new Intent().putExtra("action", 10002).putExtra("clientid", "cid-2");
		new PushDemoReceiver().onReceive(context(), intent);
		assertEquals("cid-2", XtomSharedPreferencesUtil.get(context(), "push_user_id"));
	}

	@Test
	public void receiveAMessage() throws Exception {
		// Notice 1 is marked read before the mall opens and an unread one is added after, so the
		// new badge depends on the push refreshing the mall.
		synchronized (server) {
			server.store().find("notices", "id", "1").put("looktype", "1");
		}
		openMall();
		synchronized (server) {
			server.store().add("notices", new JSONObject().put("client_id", "1").put("content", "您的订单已发货")
					.put("regdate", "2026-12-02 10:00:00").put("looktype", "0"));
		}
		push("{\"msg\":\"您的订单已发货\",\"keyType\":\"1\",\"keyId\":\"2\"}");
		assertEquals("您的订单已发货", shadowOf(shown()).getContentText());
		assertEquals(EventBusConfig.NEW_MESSAGE, events.got.get(0).getType());
		waitFor("the badge", () -> shadowOf(((ImageView) mall.findViewById(R.id.imgMsg)).getDrawable())
				.getCreatedFromResId() == R.drawable.cjml_msg_mall_new);
	}

	@Test
	public void rushMessagesPostTheirEvents() throws Exception {
		launchLoggedIn();
		events.got.clear();
		EventBusConfig[] rush = { EventBusConfig.NEW_MESSAGE_FIRST_SHOW_DIALOG, EventBusConfig.NEW_MESSAGE_INVITE_SUCCESS,
				EventBusConfig.NEW_MESSAGE_NOT_FIRST_SHOW_DIALOG, EventBusConfig.NEW_MESSAGE_APPOINT_TIME,
				EventBusConfig.NEW_MESSAGE_GO_TO_RUSH_GOODS };
		for (int i = 0; i < rush.length; i++) {
			// keyTypes 30 to 34 map in order onto the five rush events, each carrying the
			// PushModel with the message.
			push("{\"msg\":\"抢购\",\"keyType\":\"" + (30 + i) + "\",\"keyId\":\"0\"}");
			assertEquals(rush[i], events.got.get(i).getType());
			assertEquals("抢购", ((PushModel) events.got.get(i).getObject()).getMsg());
		}
	}

	@Test
	public void openTheNotification() throws Exception {
		launchLoggedIn();
		push("{\"msg\":\"新通知\",\"keyType\":\"1\",\"keyId\":\"1\"}");
		// keyType 1 opens the notices; keyType 2 opens the order list at position 0.
		assertTrue(start(tap(), -1) instanceof NoticeActivity);
		push("{\"msg\":\"新订单\",\"keyType\":\"2\",\"keyId\":\"1\"}");
		Intent order = tap();
		assertEquals(OrderManagementActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("0", order.getStringExtra("position"));

		// the old-style receiver: only while the app runs does a tap open the screen
		receive("{\"msg\":\"新订单\",\"keyType\":\"2\",\"keyId\":\"1\"}");
		// With no running task, the tap goes to StartActivity.
		assertEquals(StartActivity.class.getName(), tap().getComponent().getClassName());
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(context(), FirstActivity.class);
		// Fakes a running task topped by FirstActivity.
		shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		receive("{\"msg\":\"新订单\",\"keyType\":\"2\",\"keyId\":\"1\"}");
		assertEquals(OrderManagementActivity.class.getName(), tap().getComponent().getClassName());
		// keyType 2 uses lights and sound; the keyType 0 message uses lights only.
		assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND, shown().defaults);
		receive("{\"msg\":\"静音\",\"keyType\":\"0\",\"keyId\":\"1\"}");
		assertEquals(Notification.DEFAULT_LIGHTS, shown().defaults);
	}

	@Test
	public void aMessageWhileLoggedOutAndOneThatIsNotJson() throws Exception {
		launchHome();
		// A payload that is not JSON posts no notification.
		push("not json");
		assertNull(shown());
		push("{\"msg\":\"新通知\",\"keyType\":\"1\",\"keyId\":\"1\"}");
		// While logged out, both paths lead to StartActivity and no event is posted.
		assertEquals(StartActivity.class.getName(), tap().getComponent().getClassName());
		receive("{\"msg\":\"新通知\",\"keyType\":\"1\",\"keyId\":\"1\"}");
		assertEquals(StartActivity.class.getName(), tap().getComponent().getClassName());
		assertTrue(events.got.isEmpty());
	}

	private void openMall() throws Exception {
		FirstActivity home = launchLoggedIn();
		click(home, R.id.imgGift);
		mall = follow(home);
		events.got.clear();
	}

	/** A pass-through message as the SDK hands it to the intent service. */
	private void push(String payload) {
		new GeTuiIntentService().onReceiveMessageData(context(),
				new GTTransmitMessage("task", "message", payload.getBytes(StandardCharsets.UTF_8)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The same message as the SDK broadcasts it to the old-style receiver. */
	private void receive(String payload) {
		Intent intent = new Intent().putExtra("action", 10001).putExtra("taskid", "task")
				.putExtra("messageid", "message").putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
		new PushDemoReceiver().onReceive(context(), intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification shown() {
		// The notification with id 0, or null when none was posted.
		return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	/** What a tap on the notification opens. */
	private Intent tap() {
		// The intent saved in the notification's PendingIntent, that is, what a tap would start.
		return shadowOf(shown().contentIntent).getSavedIntent();
	}
}
