// Stand-in for the ShareSDK (cn.sharesdk): a share platform, named as the platform classes name it
// (Wechat.NAME, WechatMoments.NAME).
package cn.sharesdk.framework;

public class Platform {
	/** 分享操作 */
	public static final int ACTION_SHARE = 9;

	private String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** 分享参数 */
	public static class ShareParams {
	}
}
