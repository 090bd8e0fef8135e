/*
 * Lists the app's event-bus event kinds as enum constants, each pairing an integer id with a
 * human-readable Chinese label; the ids run 0 through 24 and then jump to 30 through 35.
 */
package com.welvatro.hm_cjml.eventbus;

public enum EventBusConfig {
	LOGIN_SUCCESS(0, "登录成功"), LOGOUT_SUCCESS(1, "退出成功"), CLIENT_ID(2, "个推注册成功"), NEW_MESSAGE(3, "收到新消息"),
	ADD_CIRCLE(4, "添加圈子"), ADD_GOODS(5, "添加商品成功"), REFRESH_MAIN_DATA(6, "刷新首页数据"), NOTICE_SAVE(7, "通知操作"),
	SHOW_USER_INFO(8, "显示首页侧边栏"), REGISTER_SUCCESS(9, "注册成功"), GET_LOCATION(10, "定位成功"), WX_PAY(11, "微信支付"),
	BLOG_ADD(12, "发布帖子"), REFRESH_GOODS_LIST(13, "刷新商品列表"), CLIENT_SAVE_SUCCESS(14, "保存用户信息"),
	MY_CARD_SAVE_SUCCESS(15, "修改我的名片"), IN_OUT_CIRCLE(16, "加入和退出圈子"), REFRESH_VERIFY_DATA(17, "刷新审核数据"),
	REFRESH_LOCATION_DATA(18, "刷新定位数据"), NEW_MESSAGE_WOLF(19, "狼来了"), BUY_AD(20, "买广告位"),
	REFRESH_USER_INFO(21, "刷新用户数据"), PUBLIC_GOODS(22, "发布商品"), SEARCH_CONTENT(23, "搜索"),
	NEW_ORDER(24, "添加新订单"),
	NEW_MESSAGE_FIRST_SHOW_DIALOG(30, "首次抢购商品弹框"),
	NEW_MESSAGE_INVITE_SUCCESS(31, "邀请好友成功弹窗"),
	NEW_MESSAGE_NOT_FIRST_SHOW_DIALOG(32, "非首次抢购商品弹框"),
	NEW_MESSAGE_APPOINT_TIME(33, "指定时间内下单可再领取一次弹窗"),
	NEW_MESSAGE_GO_TO_RUSH_GOODS(34, "飞走的鸭子又回到抢购区弹窗"),
	CHANGE_GOODS(35,"切换商品");

	private int id;
	private String description;

	/**
	 * Stores the given id and label unchanged; nothing here checks that ids are unique, so a new
	 * constant must pick an id not already taken.
	 */
	EventBusConfig(int id, String description) {
        this.id = id;
        this.description = description;
	}
}
