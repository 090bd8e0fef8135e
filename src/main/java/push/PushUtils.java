package push;

import android.content.Context;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 推送相关的本地存储
 */
public class PushUtils {
	/** 保存某类消息的标记（收到新消息时为true） */
	public static void savemsgreadflag(Context context, boolean flag, String keyType) {
		XtomSharedPreferencesUtil.save(context, "msgreadflag_" + keyType, String.valueOf(flag));
	}

	/** 保存推送的用户id（个推 client id） */
	public static void saveUserId(Context context, String userId) {
		XtomSharedPreferencesUtil.save(context, "push_user_id", userId);
	}

	/** 保存推送的通道id（个推 client id） */
	public static void saveChannelId(Context context, String channelId) {
		XtomSharedPreferencesUtil.save(context, "push_channel_id", channelId);
	}
}
