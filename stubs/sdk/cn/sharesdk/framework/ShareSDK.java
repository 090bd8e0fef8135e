// Stand-in for the ShareSDK (cn.sharesdk, no registry serves it): there is no share service here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/** The real SDK reads its app keys here; nothing needs setting up without a share service. */
	public static void initSDK(Context context) {
	}
}
