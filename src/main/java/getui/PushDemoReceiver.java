/*
 * Handles broadcasts from the Getui push SDK and picks a branch from the integer "action" extra.
 * For action 10001 it acknowledges the message and parses a JSON payload holding msg, keyType and
 * keyId. It then posts a notification through mynotify, records a flag through PushUtils and sends
 * two broadcasts to other screens. For action 10002 it stores the client id and broadcasts a
 * connect action. mynotify uses isAppRunning and the current user to decide whether tapping the
 * notification opens a specific screen or relaunches the app with a PushModel extra.
 */
package getui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.NoticeActivity;
import com.welvatro.hm_cjml.activity.OrderManagementActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.model.PushModel;
import com.welvatro.hm_cjml.model.User;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import push.MyPushMessageReceiver;
import push.PushUtils;

/**
 * 功能描述：个推推送
 */
public class PushDemoReceiver extends BroadcastReceiver {
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();
    /**
     * Assigned only on mynotify's relaunch path, where it holds the model attached to the launch
     * intent.
     */
    private PushModel pushModel;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        // 10001 carries pass-through data and 10002 carries the client id. 10006 is ignored, and
        // any other action only prints the bundle.
        switch (bundle.getInt("action")) {
            //接收透传信息
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                //个推接口
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                if (payload != null) {
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
                    String message = "";
                    String keyType = "";
                    String keyId = "";
                    // All three keys must be present, because getString throws on a missing key.
                    // In that case the method returns without a notification or any broadcast.
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        message = jsonObject.getString("msg");
                        keyType = jsonObject.getString("keyType");
                        keyId = jsonObject.getString("keyId");
                    } catch (JSONException e) {
                        return;
                    }
                    // An empty msg falls back to the app name, so the notification text is never
                    // blank.
                    if (message == null || TextUtils.isEmpty(message)) {
                        message = context.getString(R.string.app_name);
                    }
                    //创建通知
                    mynotify(context, message, keyType, keyId);
                    PushUtils.savemsgreadflag(context, true, keyType);
                    //个人页面小红点
                    Intent intent3 = new Intent();
                    intent3.setAction("com.welvatro.cjml.client");
                    context.sendBroadcast(intent3);
                    //消息页面小红点
                    Intent intent4 = new Intent();
                    intent4.setAction("com.welvatro.sw.notice");
                    context.sendBroadcast(intent4);
                }
                break;
            //注册用户cid
            case 10002:
                String cid = bundle.getString("clientid");
                // The same client id is saved both as the user id and as the channel id.
                PushUtils.saveUserId(context, cid);
                PushUtils.saveChannelId(context, cid);
                Intent intent4 = new Intent();
                intent4.setAction("com.welvatro.push.connect");
                context.sendBroadcast(intent4);
                break;
            case 10006:
                break;
            default:
                System.out.println(bundle);
                break;
        }
    }

    public void mynotify(Context mContext, String message, String keyType, String keyID) {
        Log.d(TAG, "notify()...");
        Log.d(TAG, "keytype=" + keyType);
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.ic_launcher);// 设置notificaiton上的小图标(必须)
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(mContext.getString(R.string.app_name));// 设置下拉list里的标题
        builder.setContentText(message).setTicker(message);// 设置内容和状态栏的标题
        Intent intent = null;
        User user = MyApplication.getInstance().getCurrentUser();
        boolean isrunning = isAppRunning(mContext);
        // Screen-specific intents are built only when a task of this package is running and a user
        // is logged in. Otherwise, or for any keyType other than "1" or "2", intent stays null.
        if (isrunning && user != null) {
            //如果应用启动，则选择广播分发消息
                switch (keyType) {
                    // Type "1" also notifies listeners of "com.welvatro.sw.client" before it
                    // targets NoticeActivity.
                    case "1":
                        Intent intent2 = new Intent();
                        intent2.setAction("com.welvatro.sw.client");
                        mContext.sendBroadcast(intent2);
                        intent = new Intent(mContext, NoticeActivity.class);
                        break;
                    case "2":
                        intent = new Intent(mContext, OrderManagementActivity.class);
                        intent.putExtra("position", "0");
                        break;
                    default:
                        break;
                }
        }
        // The fallback opens the package's launch activity and passes it a PushModel with the
        // message, keyType and keyId, so the app can route after it starts.
        if (intent == null) {
                intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getApplicationContext().getPackageName());
                pushModel = new PushModel(message, keyType, keyID, "");
                intent.putExtra("PushModel", pushModel);
        }
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous PendingIntent, so only the
        // newest extras are delivered.
        builder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT));

        Notification mNotification = builder.build();
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
        mNotification.defaults = Notification.DEFAULT_LIGHTS;// 使用默认的灯光
        // keyType "0" gives a notification with lights only. Every other type also plays the
        // default sound.
        if (!"0".equals(keyType)) {
            mNotification.defaults |= Notification.DEFAULT_SOUND;// 使用默认的声音
        }
        // With a fixed id of 0, each new push replaces the notification already shown.
        notificationManager.notify(0, mNotification);
    }

    private boolean isAppRunning(Context mContext) {
        boolean isAppRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String MY_PKG_NAME = mContext.getApplicationContext().getPackageName();
        // Checks up to 100 tasks and stops at the first one whose top or base activity belongs to
        // this package. If none match, the method returns false.
        List<RunningTaskInfo> list = activityManager.getRunningTasks(100);
        for (RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }
}
