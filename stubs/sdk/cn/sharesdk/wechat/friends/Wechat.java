// Stand-in for the ShareSDK (cn.sharesdk): the WeChat friends platform, used by its name only.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
