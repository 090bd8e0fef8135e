/*
 * Lists the backend endpoints the app calls, each constant pairing a numeric id, a path fragment,
 * a Chinese description and a flag saying whether the path is already complete. getUrlPath turns a
 * fragment into a full URL: SYS_ROOT is returned unchanged, INIT is appended to SYS_ROOT, the
 * three payment endpoints are appended to the plugins base from the application's SysInitInfo, and
 * every other constant to that info's web-service base. So every endpoint except SYS_ROOT and INIT
 * needs the application's init info in place before its URL is asked for.
 */
package com.welvatro.hm_cjml.base;

import com.welvatro.hm_FrameWork.HemaHttpInfomation;
import com.welvatro.hm_cjml.model.SysInitInfo;

public enum MyHttpInformation implements HemaHttpInfomation {
	/**
	 * Negative ids still have isRootPath false, so these paths are resolved against the
	 * web-service base like the positive ones.
	 */
	CLIENT_LOGIN(-1, "client_login", "登录", false),
	THIRD_SAVE(-2, "third_save", "第三方登录", false),

	/**
	 * The only constant with isRootPath true: its value comes from the sys_root system property,
	 * falling back to the built-in default when the property is unset, and serves as the base for
	 * INIT.
	 */
	SYS_ROOT(0, System.getProperty("sys_root", "http://203.0.113.10/"), "后台服务接口根路径", true),
	/**
	 * Joined to SYS_ROOT rather than to the web-service base, so this fragment is the whole path
	 * that follows the root.
	 */
	INIT(1, "index.php/webservice/index/init", "系统初始化", false),
	CLIENT_VERIFY(2, "client_verify", "验证用户名是否合法", false),
	CODE_GET(3, "code_get", "申请随机验证码", false),
	CODE_VERIFY(4, "code_verify", "验证随机码", false),
	CLIENT_ADD(5, "client_add", "用户注册", false),
	FILE_UPLOAD(6, "file_upload", "上传文件（图片，音频，视频）", false),
	PASSWORD_RESET(7, "password_reset", "重设密码", false),
	CLIENT_LOGINOUT(8, "client_loginout", "退出登录", false),
	TYPE_LIST(9, "type_list", "分类", false),
	ADVERTISE_LIST(10, "ad_list", "广告列表", false),
	ORDERLIST_GET(11, "orderlist_get", "  商品兑换记录", false),
	O2ORDER_LIST(101, "o2order_list", "订单列表", false),
	ORDER_GET(12, "order_get", "订单详情", false),
	CLIENT_GET(13, "client_get", "获取用户个人资料", false),
	CLIENT_SAVE(14, "client_save", "保存用户资料", false),
	PASSWORD_SAVE(15, "password_save", "修改并保存密码", false),
	NOTICE_LIST(16, "mess_list", "获取消息通知列表", false),
	NOTICE_SAVEOPERATE(17, "mess_saveoperate", "保存用户通知操作", false),
	DEVICE_SAVE(18, "device_save", "硬件注册保存", false),
	CLIENT_LIST(19, "client_list", "获取成员列表", false),
	ADDLISTALL_LIST(20, "district_all_get", "列表", false),
	ORDER_LIST_REMOVE(21, "orderlist_remove", " 清除商品兑换记录", false),
	IMG_LIST(22, "img_list", "获取相册列表信息", false),
	CARD_ADD(23, "card_add", "添加银行卡", false),
	PRESERVE_ABOUT(24, "preserveabout", "相关服务", false),
	REPLY_LIST(25, "reply_list", "评论列表", false),
	PRIZE_GET(26, "prize_get", " 抽奖接口", false),
	SCORE_TO_CASH(201,"score_tocash", " 积分转化", false),
	ONE_TWO_LIST(202, "one_two_list", " 该一级下线下的二级下线成员", false),
	LOVE_ADD(27, "love_add", "收藏添加", false),
	/**
	 * These payment paths name PHP scripts; getUrlPath joins ALIPAY, UNIONPAY and WEIXINPAY to the
	 * init info's plugins base instead of the web-service base.
	 */
	ALIPAY(28, "OnlinePay/Alipay/alipaysign_get.php", "获取支付宝交易签名串", false),
	UNIONPAY(29, "OnlinePay/Unionpay/unionpay_get.php", "获取银联交易签名串", false),
	LOVE_REMOVE(30, "love_remove", "收藏删除", false),
	ADVICE_ADD(31, "advice_save", "意见反馈", false),
	MORE_SERIES_LIST(32, "more_series_list", "更多系列列表", false),
	MSG_LIST(33, "msg_list", "获取聊天纪录", false),
	APPS_LIST(34, "apps_list", "获取推荐应用列表", false),
	MOBILE_LIST(35, "mobile_list", "邀请通讯录号码安装软件", false),
	CHATPUSH_ADD(36, "chatpush_add", "真聊天消息推送", false),
	WEIXINPAY(37, "OnlinePay/Weixinpay/weixinpay_get.php", "获取微信预支付交易会话标识", false),
	NOTICE_UNREAD(38, "mess_new", "未读通知数", false),
	NEW_ANNOUNCE(39, "no_all", "最新公告", false),
	BOOK_HISTORY_ADD(40, "book_history_add", "播放历史添加", false),
	GET_SHOP_INFO(41, "scoreorcash_get", " 获取商家信息", false),
	SCORE_CASH_SAVE(43, "scoreorcash_save", " 获取积分或金额", false),
	ANSWER_GET(44, "answer_get", " 判断答题", false),
	GOODS_LIST(45, "goods_list", "商品列表", false),
	SET_ORDER_FLAG(46, "set_orderflag", "  确认收货", false),
	GOODS_GET(47, "goods_get", " 商品兑换", false),
	ADDRESSLIST_GET(48, "addresslist_get", "收货地址列表", false),
	GOOD_GET(49, "good_get", "商品详情", false),
	ANNOUNCE_LIST(50, "no_list", "公告列表", false),
	ADDRESS_DEFAULT(51, "address_default", " 设置默认收货地址", false),
	ADDRESS_REMOVE(52, "address_remove", "删除收货地址", false),
	FEE_ACCOUNT_LIST(53, "feeaccount_list", "余额明细", false),
	BANK_LIST(54, "bank_list", "银行列表", false),
	BANK_SAVE(55, "bank_save", " 提现银行卡信息保存", false),
	ADDRESS_SAVE(56, "address_save", "编辑收货地址", false),
	SCORE_GET(57, "score_get", "积分明细", false),
	EXCHANGE_LIST(58, "exchange_list", " 积分兑换记录", false),
	ORDER_OPERATE(61, "order_ope", "订单操作", false),
	SCORE_EXCHANGE(62, "score_exchange", "积分兑换", false),
	BLOG_REPLY_OPERATE(63, "blogreply_ope", "资讯评论操作", false),
	DISTRICT_LIST(64, "citylist", "城市信息", false),
	ORDER_ADD(65, "order_add", "添加订单", false),
	FEE_COUNT_REMOVE(66, "feeaccount_remove", "余额购买", false),
	CASH_ADD(67, "cash_add", "余额提现", false),
	ALIPAY_SAVE(68, "alipay_save", "提现支付宝信息保存", false),
	UNREAD_GET(69, "unread_get", "未读消息数", false),
	CASH_GET(70, "cash_get", "余额转化记录", false),
	CASH_WITH_DRAW(71, "cash_withdrawal", " 余额提现", false),
	PAY_PASSWORD_SAVE(72, "paypassword_save", "修改支付密码", false),
	NEW_CLIENT_GET(73, "newclient_get", "好友列表", false),
	NEW_CLIENT_ADD(74, "newclient_add", "邀请好友", false),
	REFEREE_SAVE(75, "referee_save", " 绑定上级", false),
	RED_BAG_GET(76, "redbag_get", "  激活一元红包领取接口", false),
	ONE_AD_LIST(77, "one_ad_list", "一级广告列表接口", false),
	ONE_CLASSIFY_LIST(78, "one_classify_list", "一级分类接口", false),
	SHOP_GOOD_LIST_FIRST(79, "shoporgood_list", "商城首页推荐列表", false),
	TWO_AD_LIST(80, "two_ad_list", "二级广告列表", false),
	TWO_CLASSIFY_LIST(81, "two_classify_list", "二级分类接口", false),
	SHOP_GOOD_LIST_SECOND(82, "two_shoporgood_list", "二级分类推荐列表", false),
	SHOP_SHOW_LIST(83, "shopshow_list", "商城商家详情", false),
	HOT_GOOD_LIST(84, "hotgood_list", "热销商品", false),
	VALUE_LIST(85, "comment_list", "商家评价列表", false),
	CLASSIFY_LIST(86, "classify_list", "全部分类", false),
	TWO_SHOP_LIST(87, "two_shop_list", "二级分类商家列表", false),
	CITY_LIST(88, "city_list", "地区列表", false),
	OPEN_CITY_LIST(89, "opencity_list", "已开通城市列表", false),
	HOT_WORD(90, "hotword_list", " 热门搜索", false),
	ONE_SEARCH_LIST(90, "one_search_list", " 分类下搜索", false),
	SEARCH_LIST(91,"search_list","全商城搜索",false),
	LOVE_LIST(92, "love_list", "我的收藏", false),
	O2ORDER_GET(93, "o2order_get", " 订单详情", false),
	SYSORDER_LIST(94, "sysorder_list", "  扫码消费", false),
	SYSORDER_SET(95, "sysorder_set", "扫码记录操作", false),
	ORDER_COMMENT(96, "order_comment", "评价订单", false),
	ORDER_SAVEOPERATE(97, "order_saveoperate", "订单操作", false),
	OUT_NO_LIST(98, "out_no_list", " 消费码列表", false),
	FEEACCOUNT_PAY(99, "feeaccount_pay", " 余额支付", false),
	REPORTSHOP_ADD(100, "reportshop_add", "举报商家", false),
	REPORTTAG_LIST(101, "reportag_list", " 举报标签", false),
	SHOP_PAY_GET(102, "shoppay_get", " 向商家付款", false),
	SYS_ORDER_ADD(103, "sysorder_add", " 扫码订单添加", false),
	CARD_LIST(104, "card_list", "优惠券列表", false),
	CARD_GET(105, "card_get", "优惠券详情接口", false),
	CARDORDER_ADD(106, "cardorder_add", "优惠券订单添加接口", false),
	MY_CARD_LIST(107, "my_card_list", "我的优惠券列表接口", false),
	MY_CARD_GET(108, "my_card_get", "我的优惠券详情接口", false),
	WEALTH_GET(109, "wealth_get", "扫码支付成长值获取接口", false),
	CART_ADD(110, "cart_add", "加入购物车", false),
	CART_LIST(111, "cart_list", " 购物车列表", false),
	ADDRESS_LIST(112, "address_list", "收货地址列表", false),
	ADDRESS_OPERATE(113, "address_operate", " 收货地址操作", false),
	ORDER_LIST(114, "order_list", "订单列表", false),
	FIRSTBUY(115, "firstbuy", " 立刻购买", false),
	ORDERS_GET(116, "orders_get", "订单详情", false),
	CART_OPE(117, "cart_ope", "操作购物车", false),
	REDBAG_SAVE(118, "redbag_save", "改变注册红包弹框", false),
	AD_LIST(119, "ad_list", " 回馈专区列表接口", false),
	CARDS_GET(120, "cards_get", "改变红包弹框状态接口", false),
	CARDS_LIST(121, "cards_list", "我的红包列表接口", false),
	SELECT_CARDS_LIST(122, "select_cards_list", "选择红包", false),
	REDBAG_LIST(123, "redbag_list", " 订单满送红包", false),
	RUSH_GOOD_LIST(124, "rushgood_list", " 抢购商品列表接口", false),
	RUSH_GOOD_GET(125, "rushgood_get", " 推荐抢购商品接口", false),
	RUSH_GOOD_ADD(126, "rushgood_add", " 我的抢购区操作接口", false),
	RUSH_CART_GET(127, "rushcart_get", " 我的抢购区接口", false),
	STATUS_SAVE(128, "status_save", " 改变抢购弹框状态接口", false),
	;

	/**
	 * Set once by the constructor and only read by the getters below.
	 */
	private int id;
	private String urlPath;// url路径
	private String description;// 接口功能简述
	private boolean isRootPath;// 是否是根路径，若是根路径则不会自动相对于后台服务接口跟路径

	/**
	 * Runs once per constant when the enum class loads; SYS_ROOT's system property is read at that
	 * moment, so setting it afterwards has no effect on the stored path.
	 */
	private MyHttpInformation(int id, String urlPath, String description,
							  boolean isRootPath) {
		this.id = id;
		this.urlPath = urlPath;
		this.description = description;
		this.isRootPath = isRootPath;
	}

	/**
	 * 获取当前接口的ID
	 */
	@Override
	public int getId() {
		return id;
	}

	/**
	 * 获取当前接口的URL路径
	 */
	@Override
	public String getUrlPath() {
		// Root-path constants return the stored string untouched, so SYS_ROOT resolves without
		// touching the application object.
		if (isRootPath) {
			return urlPath;
		} else {
			// This call returns at once because SYS_ROOT is a root path, so there is no deeper
			// recursion.
			String rootPath = SYS_ROOT.getUrlPath();
			String result = rootPath + urlPath;
			// INIT stops here with SYS_ROOT plus its fragment, so its URL does not depend on
			// SysInitInfo.
			if (this.equals(MyHttpInformation.INIT)) {
				return result;
			}
			// The application must already hold this info; if getSysInitInfo returns null, the
			// next line throws NullPointerException.
			SysInitInfo sysInitInfo = MyApplication.getInstance()
					.getSysInitInfo();
			// Example: with a web-service base of "S/", CODE_GET yields "S/code_get"; no separator
			// is inserted, so the base has to end with whatever the fragment needs before it.
			result = sysInitInfo.getSys_web_service() + urlPath;
			// The three payment constants overwrite that result with the plugins base, e.g. a
			// plugins base of "P/" gives "P/OnlinePay/Alipay/alipaysign_get.php" for ALIPAY.
			if (this.equals(MyHttpInformation.ALIPAY)) {
				result = sysInitInfo.getSys_plugins() + urlPath;
			}
			if (this.equals(MyHttpInformation.UNIONPAY)) {
				result = sysInitInfo.getSys_plugins() + urlPath;
			}
			if (this.equals(MyHttpInformation.WEIXINPAY)) {
				result = sysInitInfo.getSys_plugins() + urlPath;
			}
			return result;
		}
	}

	/**
	 * 获取当前接口的描述
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * 是否是根路径
	 */
	@Override
	public boolean isRootPath() {
		return isRootPath;
	}
}
