// Stand-in for the ShareSDK (cn.sharesdk): a share platform, as the share callbacks report it.
package cn.sharesdk.framework;

public class Platform {
	/** 分享操作 */
	public static final int ACTION_SHARE = 9;

	/** 分享参数 */
	public static class ShareParams {
	}
}
