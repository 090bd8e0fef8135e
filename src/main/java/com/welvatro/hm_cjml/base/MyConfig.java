/*
 * Static build settings: debug and analytics switches, server root, image size limits and quality,
 * a placeholder sharing app id, and the payment test mode.
 */
package com.welvatro.hm_cjml.base;

/**
 * 项目配置类
 */
public class MyConfig {
	/****************************************************************/
	/** 是否处于开发模式 */
	public static final boolean DEBUG = true;
	/** 系统的根路径 */
	public static final String SYS_ROOT = "http://203.0.113.1/";//正式库
	/** 是否启用友盟统计功能 */
	public static final boolean UMENG_ENABLE = true;
	/****************************************************************/

	//图片最大长宽和质量
	public static final int IMAGE_HEIGHT = 3000;
	/**
	 * The image limits are 3000 high by 640 wide at quality 100.
	 */
	public static final int IMAGE_WIDTH = 640;
	public static final int IMAGE_QUALITY = 100;

	//微信分享key
	public static final String APPID_WEIXIN = "YOUR_WEIXIN_APP_ID";

	//银联测试
	public static final String UNIONPAY_TESTMODE = "00";
}
