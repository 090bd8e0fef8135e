// Stand-in for the ShareSDK (cn.sharesdk): the WeChat Moments platform, used by its name only.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
