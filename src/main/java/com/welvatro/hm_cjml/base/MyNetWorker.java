/*
 * Turns each server call into a request task and runs it on this worker. Every method follows one
 * pattern: pick the MyHttpInformation constant for the endpoint, fill a new HashMap of string
 * parameters, wrap both in a task class that matches the shape of the reply, and pass the task to
 * executeTask. Results go to whatever listener the owner set, as MyFragment and MyFragmentActivity
 * do. The methods return nothing, so callers match replies to calls through the task passed to the
 * callbacks. putToken is the one shared helper: it adds the signed-in user's token to requests
 * that also work logged out.
 */
package com.welvatro.hm_cjml.base;

import android.content.Context;

import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_cjml.model.CartList;
import com.welvatro.hm_cjml.model.City;
import com.welvatro.hm_cjml.model.GoodGet;
import com.welvatro.hm_cjml.model.GoodsList;
import com.welvatro.hm_cjml.model.HotgGoodList;
import com.welvatro.hm_cjml.model.LoveList;
import com.welvatro.hm_cjml.model.MyCardList;
import com.welvatro.hm_cjml.model.MyCouponDetail;
import com.welvatro.hm_cjml.model.Mobile_L;
import com.welvatro.hm_cjml.model.Notice;
import com.welvatro.hm_cjml.model.OpenCityList;
import com.welvatro.hm_cjml.model.OrderDetail;
import com.welvatro.hm_cjml.model.RedCard;
import com.welvatro.hm_cjml.model.RushCartGetModel;
import com.welvatro.hm_cjml.model.RushGoodGetModel;
import com.welvatro.hm_cjml.model.RushGoodListModel;
import com.welvatro.hm_cjml.model.SysInitInfo;
import com.welvatro.hm_cjml.model.User;
import com.welvatro.hm_cjml.model.WeixinTrade;
import com.welvatro.hm_cjml.nettask.AddressListNetTask;
import com.welvatro.hm_cjml.nettask.AdvertiseListTask;
import com.welvatro.hm_cjml.nettask.AlipayTradeTask;
import com.welvatro.hm_cjml.nettask.AnswerGetNetTask;
import com.welvatro.hm_cjml.nettask.BankListNetTask;
import com.welvatro.hm_cjml.nettask.CardGetNetTask;
import com.welvatro.hm_cjml.nettask.CardListNetTask;
import com.welvatro.hm_cjml.nettask.CashGetNetTask;
import com.welvatro.hm_cjml.nettask.ClassifyListNetTask;
import com.welvatro.hm_cjml.nettask.ClassifyNetTask;
import com.welvatro.hm_cjml.nettask.ClientAddTask;
import com.welvatro.hm_cjml.nettask.ClientGetNetTask;
import com.welvatro.hm_cjml.nettask.ClientLoginTask;
import com.welvatro.hm_cjml.nettask.ClientLoginoutTask;
import com.welvatro.hm_cjml.nettask.ClientSaveTask;
import com.welvatro.hm_cjml.nettask.ClientVerifyTask;
import com.welvatro.hm_cjml.nettask.CodeGetTask;
import com.welvatro.hm_cjml.nettask.CodeVerifyTask;
import com.welvatro.hm_cjml.nettask.CommendShopNetTask;
import com.welvatro.hm_cjml.nettask.CommonNetTask;
import com.welvatro.hm_cjml.nettask.FileUploadTask;
import com.welvatro.hm_cjml.nettask.OrderAddNetTask;
import com.welvatro.hm_cjml.nettask.OrderGetNetTask;
import com.welvatro.hm_cjml.nettask.OrderListNetTask;
import com.welvatro.hm_cjml.nettask.OrderNoListNetTask;
import com.welvatro.hm_cjml.nettask.PasswordResetTask;
import com.welvatro.hm_cjml.nettask.PasswordSaveTask;
import com.welvatro.hm_cjml.nettask.PrizeGetNetTask;
import com.welvatro.hm_cjml.nettask.SYSOrderListNetTask;
import com.welvatro.hm_cjml.nettask.ScoreCashGetTask;
import com.welvatro.hm_cjml.nettask.ScoreGetNetTask;
import com.welvatro.hm_cjml.nettask.ShopInfoNetTask;
import com.welvatro.hm_cjml.nettask.ShopListNetTask;
import com.welvatro.hm_cjml.nettask.ShopPayGetNetTask;
import com.welvatro.hm_cjml.nettask.ShopShowListNetTask;
import com.welvatro.hm_cjml.nettask.UnReadNetTask;
import com.welvatro.hm_cjml.nettask.UnionTradeTask;
import com.welvatro.hm_cjml.nettask.ValueListNetTask;
import com.welvatro.hm_cjml.nettask.WealthGetTask;

import java.util.HashMap;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 网络请求工具类：每个方法组织一个接口的参数，建立任务并执行
 */
public class MyNetWorker extends HemaNetWorker {

	/**
	 * The context goes straight to HemaNetWorker; the base fragment and activity pass their
	 * activity here.
	 */
	public MyNetWorker(Context mContext) {
		super(mContext);
	}

	/**
	 * 系统初始化
	 */
	public void init() {
		// Sends an empty map. CommonNetTask is given SysInitInfo.class, so this one generic task
		// type serves many endpoints by being told which model the reply belongs to.
		MyHttpInformation information = MyHttpInformation.INIT;
		HashMap<String, String> params = new HashMap<String, String>();
		MyNetTask task = new CommonNetTask<SysInitInfo>(information, params, SysInitInfo.class);
		executeTask(task);
	}

	/**
	 * 登录
	 */
	public void clientLogin(String username, String password) {
		MyHttpInformation information = MyHttpInformation.CLIENT_LOGIN;
		HashMap<String, String> params = new HashMap<String, String>();
		// The password is put into the map exactly as the caller gives it; this method does no
		// hashing or trimming.
		params.put("username", username);// 用户名（手机号）
		params.put("password", password);// 登录密码
		MyNetTask task = new ClientLoginTask(information, params);
		executeTask(task);
	}

	/**
	 * 验证用户名是否合法
	 */
	public void clientVerify(String username) {
		MyHttpInformation information = MyHttpInformation.CLIENT_VERIFY;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);// 用户名（手机号）
		MyNetTask task = new ClientVerifyTask(information, params);
		executeTask(task);
	}

	/**
	 * 申请随机验证码
	 */
	public void codeGet(String username) {
		MyHttpInformation information = MyHttpInformation.CODE_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);// 用户名（手机号）
		// Starts the code flow: codeGet, then codeVerify with the entered code, then clientAdd or
		// passwordReset with the temp_token from the codeVerify reply. Skipping codeVerify leaves
		// those later calls with no token to send.
		MyNetTask task = new CodeGetTask(information, params);
		executeTask(task);
	}

	/**
	 * 验证随机码
	 */
	public void codeVerify(String username, String code) {
		MyHttpInformation information = MyHttpInformation.CODE_VERIFY;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);// 用户名（手机号）
		params.put("code", code);// 验证码
		MyNetTask task = new CodeVerifyTask(information, params);
		executeTask(task);
	}

	/**
	 * 用户注册
	 */
	public void clientAdd(String temp_token, String username, String password, String invitecode) {
		MyHttpInformation information = MyHttpInformation.CLIENT_ADD;
		HashMap<String, String> params = new HashMap<String, String>();
		// Every key is put even when its value is empty. HashMap also keeps a null value, so an
		// invite code passed as null stays in the map as null.
		params.put("temp_token", temp_token);// 验证随机码返回的临时令牌
		params.put("username", username);// 用户名（手机号）
		params.put("password", password);// 登录密码
		params.put("invitecode", invitecode);// 邀请码
		MyNetTask task = new ClientAddTask(information, params);
		executeTask(task);
	}

	/**
	 * 重设密码
	 */
	public void passwordReset(String temp_token, String keytype, String new_password) {
		MyHttpInformation information = MyHttpInformation.PASSWORD_RESET;
		HashMap<String, String> params = new HashMap<String, String>();
		// Unlike passwordSave, this sends no login token and no old password: only the temp_token,
		// keytype and the new password.
		params.put("temp_token", temp_token);// 验证随机码返回的临时令牌
		params.put("keytype", keytype);// 1：登录密码
		params.put("new_password", new_password);// 新密码
		MyNetTask task = new PasswordResetTask(information, params);
		executeTask(task);
	}

	/**
	 * 退出登录
	 */
	public void clientLoginout(String token) {
		MyHttpInformation information = MyHttpInformation.CLIENT_LOGINOUT;
		HashMap<String, String> params = new HashMap<String, String>();
		// This only sends the request. Clearing the local user, for example through
		// MyApplication.setUser(null), is left to the caller.
		params.put("token", token);// 登录令牌
		MyNetTask task = new ClientLoginoutTask(information, params);
		executeTask(task);
	}

	/**
	 * 商品兑换记录
	 */
	public void OrderListGet(String token) {
		MyHttpInformation information = MyHttpInformation.ORDERLIST_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		// OrderListGet and orderList share OrderListNetTask but call different endpoints, and only
		// orderList sends a status and a page.
		MyNetTask task = new OrderListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 获取用户个人资料
	 */
	public void ClientGet(String token, String id) {
		MyHttpInformation information = MyHttpInformation.CLIENT_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		// Both the token and the id of the profile being read are sent, so the id may name a user
		// other than the token's owner.
		params.put("token", token);// 登录令牌
		params.put("id", id);// 用户id
		MyNetTask task = new ClientGetNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 修改并保存密码
	 */
	public void passwordSave(String token, String keytype, String old_password, String new_password) {
		MyHttpInformation information = MyHttpInformation.PASSWORD_SAVE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：登录密码
		params.put("old_password", old_password);// 旧密码
		params.put("new_password", new_password);// 新密码
		MyNetTask task = new PasswordSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 获取消息通知列表
	 */
	public void noticeList(String token) {
		MyHttpInformation information = MyHttpInformation.NOTICE_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		// Notices come back through CommonNetTask typed as Notice, the same generic route that
		// init uses for SysInitInfo.
		MyNetTask task = new CommonNetTask<Notice>(information, params, Notice.class);
		executeTask(task);
	}

	/**
	 * 硬件注册保存
	 */
	public void deviceSave(String token, String deviceid) {
		MyHttpInformation information = MyHttpInformation.DEVICE_SAVE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("deviceid", deviceid);// 个推client id
		// ClientSaveTask is the task reused by the calls that change data, such as deviceSave,
		// love_add, cartAdd and addressSave. Only the endpoint and the parameters differ between
		// them.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 列表
	 */
	public void districtAllGet() {
		MyHttpInformation information = MyHttpInformation.ADDLISTALL_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends no parameters and reads the reply as City, the same type MyApplication keeps
		// through setCityInfo.
		MyNetTask task = new CommonNetTask<City>(information, params, City.class);
		executeTask(task);
	}

	/**
	 * 清除商品兑换记录
	 */
	public void OrderListRemove(String token, String type) {
		MyHttpInformation information = MyHttpInformation.ORDER_LIST_REMOVE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		// type is sent as given: "1" picks the coupon history, and any other string picks the
		// points history.
		params.put("type", type);// 1：清除优惠券兑换记录，其他：积分兑换记录
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 抽奖接口
	 */
	public void PrizeGet(String token, String city) {
		MyHttpInformation information = MyHttpInformation.PRIZE_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		// The city goes by name, not by id, here and in the shop list and search calls below.
		params.put("city", city);// 城市名
		MyNetTask task = new PrizeGetNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 收藏添加
	 */
	public void love_add(String token, String keytype, String oper, String keyid) {
		MyHttpInformation information = MyHttpInformation.LOVE_ADD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：商家 2：商品
		params.put("oper", oper);// 1：收藏 2：取消 3：清空
		params.put("keyid", keyid);// 商家或商品id，清空时为0
		// One method covers add, remove and clear; oper picks the action and keytype picks shops
		// or goods. A clear still sends keyid, set to 0.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 获取支付宝交易签名串
	 */
	public void alipay(String token, String paytype, String order_id) {
		MyHttpInformation information = MyHttpInformation.ALIPAY;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("paytype", paytype);// 1：支付宝
		params.put("order_id", order_id);// 订单id
		// alipay, unionpay and weixinpay send the same three keys. They differ only in endpoint,
		// paytype value and task class: AlipayTradeTask, UnionTradeTask, or CommonNetTask typed as
		// WeixinTrade.
		MyNetTask task = new AlipayTradeTask(information, params);
		executeTask(task);
	}

	/**
	 * 获取银联交易签名串
	 */
	public void unionpay(String token, String paytype, String order_id) {
		MyHttpInformation information = MyHttpInformation.UNIONPAY;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("paytype", paytype);// 2：银联
		params.put("order_id", order_id);// 订单id
		MyNetTask task = new UnionTradeTask(information, params);
		executeTask(task);
	}

	/**
	 * 意见反馈
	 */
	public void FeedBack(String token, String content, String devicetype, String version, String mobiletype, String sysversion) {
		MyHttpInformation information = MyHttpInformation.ADVICE_ADD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("content", content);// 意见内容
		params.put("devicetype", devicetype);// 2：安卓
		params.put("version", version);// 软件版本
		params.put("mobiletype", mobiletype);// 手机型号
		params.put("sysversion", sysversion);// 系统版本
		// devicetype, version, mobiletype and sysversion all come from the caller; this method
		// reads nothing from the device itself.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 获取微信预支付交易会话标识
	 */
	public void weixinpay(String token, String paytype, String order_id) {
		MyHttpInformation information = MyHttpInformation.WEIXINPAY;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("paytype", paytype);// 3：微信
		params.put("order_id", order_id);// 订单id
		MyNetTask task = new CommonNetTask<WeixinTrade>(information, params, WeixinTrade.class);
		executeTask(task);
	}

	/**
	 * 未读通知数
	 */
	public void NoticeUnRead(String token) {
		MyHttpInformation information = MyHttpInformation.NOTICE_UNREAD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		MyNetTask task = new UnReadNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 获取商家信息
	 */
	public void GetShopInfo(String token, String keytype, String keyid) {
		MyHttpInformation information = MyHttpInformation.GET_SHOP_INFO;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：积分 2：现金
		params.put("keyid", keyid);// 积分或现金记录id
		// GetShopInfo and ScoreCashGet take the same keytype and keyid pair but call different
		// endpoints with different task classes.
		MyNetTask task = new ShopInfoNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 获取积分或金额
	 */
	public void ScoreCashGet(String token, String keytype, String keyid) {
		MyHttpInformation information = MyHttpInformation.SCORE_CASH_SAVE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：积分 2：现金
		params.put("keyid", keyid);// 积分或现金记录id
		MyNetTask task = new ScoreCashGetTask(information, params);
		executeTask(task);
	}

	/**
	 * 商品列表
	 */
	public void goodList() {
		MyHttpInformation information = MyHttpInformation.GOODS_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends an empty parameter map: no location, city or token.
		MyNetTask task = new CommonNetTask<GoodsList>(information, params, GoodsList.class);
		executeTask(task);
	}

	/**
	 * 商品详情
	 */
	public void GoodsGet(String id, String lng, String lat) {
		MyHttpInformation information = MyHttpInformation.GOOD_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);// 商品id
		params.put("lng", lng);// 经度
		params.put("lat", lat);// 纬度
		// putToken adds a key only when someone is signed in, so a signed-out user sends the same
		// request without the token.
		putToken(params);// 登录时带上令牌（收藏、购物车标志）
		MyNetTask task = new CommonNetTask<GoodGet>(information, params, GoodGet.class);
		executeTask(task);
	}

	/**
	 * 编辑收货地址
	 */
	public void addressSave(String token, String keytype, String id, String name, String tel, String province_id, String city_id, String district_id, String namepath, String detail_address, String address) {
		MyHttpInformation information = MyHttpInformation.ADDRESS_SAVE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：添加 2：修改
		params.put("id", id);// 地址id，添加时为0
		params.put("name", name);// 收货人
		params.put("tel", tel);// 电话
		params.put("province_id", province_id);// 省id
		params.put("city_id", city_id);// 市id
		params.put("district_id", district_id);// 区id
		params.put("namepath", namepath);// 省市区
		params.put("detail_address", detail_address);// 详细地址
		params.put("address", address);// 完整地址
		// keytype 1 with id 0 adds an address, and keytype 2 with an existing id edits it; both go
		// to the same endpoint. namepath and address are sent as the caller builds them and are
		// not assembled from the other fields here.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 订单操作
	 */
	public void orderOperate(String token, String keytype, String order_id) {
		MyHttpInformation information = MyHttpInformation.ORDER_OPERATE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：确认 2：取消
		params.put("order_id", order_id);// 订单id
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 添加订单
	 */
	public void OrderAdd(String token, String cart_id, String address_id, String keytype, String redbag_status, String redbag_id, String remarks) {
		MyHttpInformation information = MyHttpInformation.ORDER_ADD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("cart_id", cart_id);// 购物车id
		params.put("address_id", address_id);// 收货地址id
		params.put("keytype", keytype);// 送货时间 1-4
		params.put("redbag_status", redbag_status);// 1：使用红包 2：不使用
		params.put("redbag_id", redbag_id);// 红包id
		params.put("remarks", remarks);// 备注
		// OrderAddNetTask is shared with firstBuy, sysorder_add and cardOrderAdd, so all four
		// calls that create orders come back through one task type.
		MyNetTask task = new OrderAddNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 余额提现
	 */
	public void CashWithDraw(String token, String id, String amount, String keytype, String alipay_account, String bankname, String bankcard, String bankuser) {
		MyHttpInformation information = MyHttpInformation.CASH_WITH_DRAW;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("id", id);// 用户id
		params.put("amount", amount);// 提现金额
		params.put("keytype", keytype);// 1：支付宝
		params.put("alipay_account", alipay_account);// 支付宝账号
		params.put("bankname", bankname);// 银行名称
		params.put("bankcard", bankcard);// 银行卡号
		params.put("bankuser", bankuser);// 持卡人
		// All eight keys are always put, whichever payout keytype is chosen; fields that do not
		// apply are sent as the caller passes them.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 绑定上级
	 */
	public void Bind(String token, String mobile) {
		MyHttpInformation information = MyHttpInformation.REFEREE_SAVE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("mobile", mobile);// 上级的手机号
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 一级广告列表接口
	 */
	public void getFirstAd() {
		MyHttpInformation information = MyHttpInformation.ONE_AD_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		// getFirstAd, getSecondAd, getAdList and advertiseList all use AdvertiseListTask; only
		// advertiseList sends a parameter.
		MyNetTask task = new AdvertiseListTask(information, params);
		executeTask(task);
	}

	/**
	 * 一级分类接口
	 */
	public void getFirstClassify() {
		MyHttpInformation information = MyHttpInformation.ONE_CLASSIFY_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		// getFirstClassify and getSecondClassify share ClassifyNetTask; the second one adds the
		// parent category id.
		MyNetTask task = new ClassifyNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 商城首页推荐列表
	 */
	public void getFirstCommendShop(String city, String page) {
		MyHttpInformation information = MyHttpInformation.SHOP_GOOD_LIST_FIRST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city", city);// 城市名
		// Page numbers are strings, so the caller converts the index itself; for example, the
		// third page is sent as "2".
		params.put("page", page);// 页码，0为第一页
		putToken(params);// 登录时带上令牌（购物车数量）
		MyNetTask task = new CommendShopNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 二级广告列表
	 */
	public void getSecondAd() {
		MyHttpInformation information = MyHttpInformation.TWO_AD_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		MyNetTask task = new AdvertiseListTask(information, params);
		executeTask(task);
	}

	/**
	 * 二级分类接口
	 */
	public void getSecondClassify(String id) {
		MyHttpInformation information = MyHttpInformation.TWO_CLASSIFY_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);// 一级分类id
		MyNetTask task = new ClassifyNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 二级分类推荐列表
	 */
	public void getSecondCommendShop(String city, String lng, String lat, String one_classify_id, String two_classify_id, String type, String district_id, String other_type) {
		MyHttpInformation information = MyHttpInformation.SHOP_GOOD_LIST_SECOND;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city", city);// 城市名
		params.put("lng", lng);// 经度
		params.put("lat", lat);// 纬度
		params.put("one_classify_id", one_classify_id);// 一级分类id
		params.put("two_classify_id", two_classify_id);// 二级分类id
		params.put("type", type);// 1：按区 2：全城
		params.put("district_id", district_id);// 区id
		params.put("other_type", other_type);// 排序 1-5
		// Shares CommendShopNetTask with getFirstCommendShop but sends location and filter keys
		// instead of a page, and it adds no token.
		MyNetTask task = new CommendShopNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 商城商家详情
	 */
	public void getShopImg(String shop_id) {
		MyHttpInformation information = MyHttpInformation.SHOP_SHOW_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("shop_id", shop_id);// 商家id
		// The position comes from the "lat" and "lng" preferences that MyLocationActivity saves,
		// not from the arguments. Before any position has been saved, these keys hold whatever
		// XtomSharedPreferencesUtil.get returns for a missing key.
		params.put("lng", XtomSharedPreferencesUtil.get(MyApplication.getInstance(), "lng"));// 经度（距离）
		params.put("lat", XtomSharedPreferencesUtil.get(MyApplication.getInstance(), "lat"));// 纬度
		putToken(params);// 登录时带上令牌（收藏、购物车标志）
		MyNetTask task = new ShopShowListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 热销商品
	 */
	public void HotGoodList(String shop_id) {
		MyHttpInformation information = MyHttpInformation.HOT_GOOD_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("shop_id", shop_id);// 商家id
		putToken(params);// 登录时带上令牌（收藏、购物车标志）
		// The reply is read as HotgGoodList, the item type that TypeGridAdapter shows in the
		// category grid.
		MyNetTask task = new CommonNetTask<HotgGoodList>(information, params, HotgGoodList.class);
		executeTask(task);
	}

	/**
	 * 商家评价列表
	 */
	public void ValueList(String shop_id, String goods_id, String state) {
		MyHttpInformation information = MyHttpInformation.VALUE_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("shop_id", shop_id);// 商家id
		params.put("goods_id", goods_id);// 商品id，商家评价时为空
		params.put("state", state);// 0：全部 1：有图 2：差评 3：最新
		// Sends no token, so the review list is the same whether or not anyone is signed in.
		MyNetTask task = new ValueListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 全部分类
	 */
	public void ClassifyList() {
		MyHttpInformation information = MyHttpInformation.CLASSIFY_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		MyNetTask task = new ClassifyListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 二级分类商家列表
	 */
	public void ShopList(String city, String lng, String lat, String two_classify_id, String type, String district_id, String other_type) {
		MyHttpInformation information = MyHttpInformation.TWO_SHOP_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city", city);// 城市名
		params.put("lng", lng);// 经度
		params.put("lat", lat);// 纬度
		params.put("two_classify_id", two_classify_id);// 二级分类id
		params.put("type", type);// 1：按区 2：全城
		params.put("district_id", district_id);// 区id
		params.put("other_type", other_type);// 排序 1-5
		// ShopList and SearchList share ShopListNetTask. SearchList adds keyword, page and
		// one_classify_id and uses an empty district_id for the whole city, where ShopList uses
		// type for that choice.
		MyNetTask task = new ShopListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 地区列表
	 */
	public void CityList(String city) {
		MyHttpInformation information = MyHttpInformation.CITY_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city", city);// 城市名
		// CityList, HotWord and reportag_list all reuse BankListNetTask for their list replies,
		// even though each calls its own endpoint.
		MyNetTask task = new BankListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 已开通城市列表
	 */
	public void OpenCityList() {
		MyHttpInformation information = MyHttpInformation.OPEN_CITY_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		// Takes no arguments; the reply is read as OpenCityList through CommonNetTask.
		MyNetTask task = new CommonNetTask<OpenCityList>(information, params, OpenCityList.class);
		executeTask(task);
	}

	/**
	 * 热门搜索
	 */
	public void HotWord() {
		MyHttpInformation information = MyHttpInformation.HOT_WORD;
		HashMap<String, String> params = new HashMap<String, String>();
		MyNetTask task = new BankListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 全商城搜索
	 */
	public void SearchList(String city, String keyword, String page, String lng, String lat, String one_classify_id,
			String two_classify_id, String district_id, String other_type) {
		MyHttpInformation information = MyHttpInformation.SEARCH_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city", city);// 城市名
		params.put("keyword", keyword);// 关键字
		params.put("page", page);// 页码，0为第一页
		params.put("lng", lng);// 经度
		params.put("lat", lat);// 纬度
		params.put("one_classify_id", one_classify_id);// 一级分类id
		params.put("two_classify_id", two_classify_id);// 二级分类id
		params.put("district_id", district_id);// 区id，空为全城
		params.put("other_type", other_type);// 排序 1-5
		MyNetTask task = new ShopListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 我的收藏
	 */
	public void LoveList(String token, String keytype, String lng, String lat) {
		MyHttpInformation information = MyHttpInformation.LOVE_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：商家 2：商品
		params.put("lng", lng);// 经度
		params.put("lat", lat);// 纬度
		// Unlike the detail calls that use putToken, a token is required here as an argument,
		// together with the position.
		MyNetTask task = new CommonNetTask<LoveList>(information, params, LoveList.class);
		executeTask(task);
	}

	/**
	 * 订单详情
	 */
	public void OrderGet(String token, String order_id, String lng, String lat) {
		MyHttpInformation information = MyHttpInformation.O2ORDER_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("order_id", order_id);// 订单id
		params.put("lng", lng);// 经度
		params.put("lat", lat);// 纬度
		// OrderGet calls O2ORDER_GET with a position and uses OrderGetNetTask, while ordersGet
		// calls ORDERS_GET without one and reads OrderDetail. They are separate order-detail
		// calls.
		MyNetTask task = new OrderGetNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 扫码消费
	 */
	public void SysOrderList(String token) {
		MyHttpInformation information = MyHttpInformation.SYSORDER_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		MyNetTask task = new SYSOrderListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 扫码记录操作
	 */
	public void SysOrderSet(String token, String keytype) {
		MyHttpInformation information = MyHttpInformation.SYSORDER_SET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		// The keytype value is passed through unchanged; the method checks nothing.
		params.put("keytype", keytype);// 1：清空
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 订单操作
	 */
	public void order_saveoperate(String token, String order_id, String keytype) {
		MyHttpInformation information = MyHttpInformation.ORDER_SAVEOPERATE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("order_id", order_id);// 订单id
		params.put("keytype", keytype);// 1：退款 2：删除
		// Like orderOperate, this takes a keytype and an order_id, but it calls a different
		// endpoint where keytype has different meanings.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 消费码列表
	 */
	public void out_no_list(String token, String order_id) {
		MyHttpInformation information = MyHttpInformation.OUT_NO_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("order_id", order_id);// 订单id
		MyNetTask task = new OrderNoListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 余额支付
	 */
	public void feeacount_pay(String token, String keytype, String order_id, String paypassword) {
		MyHttpInformation information = MyHttpInformation.FEEACCOUNT_PAY;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：商品订单 2：扫码订单 3：优惠券订单
		params.put("order_id", order_id);// 订单id
		params.put("paypassword", paypassword);// 支付密码
		// The pay password is sent as entered. keytype tells the endpoint which kind of order
		// order_id refers to, so the same id with a different keytype names a different order.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 举报商家
	 */
	public void reportshop_add(String token, String shop_id, String label, String content) {
		MyHttpInformation information = MyHttpInformation.REPORTSHOP_ADD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("shop_id", shop_id);// 商家id
		params.put("label", label);// 举报标签，逗号分隔
		// Several tags travel as one string; for example, two tags a and b go as "a,b".
		params.put("content", content);// 举报内容
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 举报标签
	 */
	public void reportag_list() {
		MyHttpInformation information = MyHttpInformation.REPORTTAG_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		MyNetTask task = new BankListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 向商家付款
	 */
	public void shoppay_get(String shop_id) {
		MyHttpInformation information = MyHttpInformation.SHOP_PAY_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("shop_id", shop_id);// 商家id
		// Needs no token: the shop id is the only parameter.
		MyNetTask task = new ShopPayGetNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 扫码订单添加
	 */
	public void sysorder_add(String token, String shop_id, String out_trade_no, String amount) {
		MyHttpInformation information = MyHttpInformation.SYS_ORDER_ADD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("shop_id", shop_id);// 商家id
		params.put("out_trade_no", out_trade_no);// 订单号
		params.put("amount", amount);// 付款金额
		// Creates a scan order through the same OrderAddNetTask used for cart and coupon orders.
		MyNetTask task = new OrderAddNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 优惠券列表
	 */
	public void card_list() {
		MyHttpInformation information = MyHttpInformation.CARD_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		// card_list and cardGet send no token, while cardOrderAdd, myCardList and myCardGet each
		// require one.
		MyNetTask task = new CardListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 优惠券详情接口
	 */
	public void cardGet(String id) {
		MyHttpInformation information = MyHttpInformation.CARD_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);// 优惠券id
		MyNetTask task = new CardGetNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 优惠券订单添加接口
	 */
	public void cardOrderAdd(String token, String card_id, String buycount) {
		MyHttpInformation information = MyHttpInformation.CARDORDER_ADD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("card_id", card_id);// 优惠券id
		params.put("buycount", buycount);// 数量
		MyNetTask task = new OrderAddNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 我的优惠券列表接口
	 */
	public void myCardList(String token) {
		MyHttpInformation information = MyHttpInformation.MY_CARD_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		// myCardList and myCardGet read different models, MyCardList and MyCouponDetail, through
		// the same generic task.
		MyNetTask task = new CommonNetTask<MyCardList>(information, params, MyCardList.class);
		executeTask(task);
	}

	/**
	 * 我的优惠券详情接口
	 */
	public void myCardGet(String token, String id) {
		MyHttpInformation information = MyHttpInformation.MY_CARD_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("id", id);// 我的优惠券id
		MyNetTask task = new CommonNetTask<MyCouponDetail>(information, params, MyCouponDetail.class);
		executeTask(task);
	}

	/**
	 * 扫码支付成长值获取接口
	 */
	public void wealthGet(String token, String order_id) {
		MyHttpInformation information = MyHttpInformation.WEALTH_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("order_id", order_id);// 订单id
		// WealthGetTask handles this reply, which is tied to one order id.
		MyNetTask task = new WealthGetTask(information, params);
		executeTask(task);
	}

	/**
	 * 加入购物车
	 */
	public void cartAdd(String token, String goods_id, String buycount, String keyid) {
		MyHttpInformation information = MyHttpInformation.CART_ADD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("goods_id", goods_id);// 商品id
		params.put("buycount", buycount);// 数量
		params.put("keyid", keyid);// 抢购区记录id，否则为0
		// The quantity is a string, so the caller converts it itself; for example, two items go as
		// "2".
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 收货地址列表
	 */
	public void addressList(String token) {
		MyHttpInformation information = MyHttpInformation.ADDRESS_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		MyNetTask task = new AddressListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 收货地址操作
	 */
	public void addressOperate(String token, String keytype, String id) {
		MyHttpInformation information = MyHttpInformation.ADDRESS_OPERATE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：删除 2：设为默认
		params.put("id", id);// 地址id
		// One endpoint serves both deleting an address and making it the default; keytype decides
		// which.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 订单列表
	 */
	public void orderList(String token, String status, String page) {
		MyHttpInformation information = MyHttpInformation.ORDER_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("status", status);// 订单状态 0-5
		params.put("page", page);// 页码，0为第一页
		// status and page are both sent as the caller gives them; page counts from 0, like the
		// other paged lists.
		MyNetTask task = new OrderListNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 立刻购买
	 */
	public void firstBuy(String token, String goods_id, String buycount, String address_id, String keytype, String redbag_status, String redbag_id, String remarks) {
		MyHttpInformation information = MyHttpInformation.FIRSTBUY;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("goods_id", goods_id);// 商品id
		params.put("buycount", buycount);// 数量
		params.put("address_id", address_id);// 收货地址id
		params.put("keytype", keytype);// 送货时间
		params.put("redbag_status", redbag_status);// 1：使用红包 2：不使用
		params.put("redbag_id", redbag_id);// 红包id
		params.put("remarks", remarks);// 备注
		// Mirrors OrderAdd but names one goods id and a quantity instead of cart ids, with the
		// same address, delivery, red-packet and remarks keys.
		MyNetTask task = new OrderAddNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 订单详情
	 */
	public void ordersGet(String token, String order_id) {
		MyHttpInformation information = MyHttpInformation.ORDERS_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("order_id", order_id);// 订单id
		MyNetTask task = new CommonNetTask<OrderDetail>(information, params, OrderDetail.class);
		executeTask(task);
	}

	/**
	 * 操作购物车
	 */
	public void cartOpe(String token, String keytype, String cart_id) {
		MyHttpInformation information = MyHttpInformation.CART_OPE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：删除 3：加一 4：减一
		params.put("cart_id", cart_id);// 购物车id
		// keytype is passed through unchanged; the method does no range check.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 改变注册红包弹框
	 */
	public void redBagSave(String token) {
		MyHttpInformation information = MyHttpInformation.REDBAG_SAVE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 回馈专区列表接口
	 */
	public void getAdList() {
		MyHttpInformation information = MyHttpInformation.AD_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		MyNetTask task = new AdvertiseListTask(information, params);
		executeTask(task);
	}

	/**
	 * 改变红包弹框状态接口
	 */
	public void cards_get(String token, String keytype) {
		MyHttpInformation information = MyHttpInformation.CARDS_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1、2：领取优惠券 3：注册推广积分
		// Although the name suggests reading, this is a write call that goes through
		// ClientSaveTask.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 我的红包列表接口
	 */
	public void cardsList(String token, String keytype) {
		MyHttpInformation information = MyHttpInformation.CARDS_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 红包类型 1-3
		// cardsList, redbag_list and selectCardsList all read RedCard. The last two send an order
		// total instead of a red-packet type.
		MyNetTask task = new CommonNetTask<RedCard>(information, params, RedCard.class);
		executeTask(task);
	}

	/**
	 * 订单满送红包
	 */
	public void redbag_list(String token, String total) {
		MyHttpInformation information = MyHttpInformation.REDBAG_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("total", total);// 订单金额
		MyNetTask task = new CommonNetTask<RedCard>(information, params, RedCard.class);
		executeTask(task);
	}

	/**
	 * 抢购商品列表接口
	 */
	public void rushGoodList(String token, String page) {
		MyHttpInformation information = MyHttpInformation.RUSH_GOOD_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("page", page);// 页码，0为第一页
		// rushGoodList, rushGoodGet and rushCartGet each read their own model class through
		// CommonNetTask.
		MyNetTask task = new CommonNetTask<RushGoodListModel>(information, params, RushGoodListModel.class);
		executeTask(task);
	}

	/**
	 * 推荐抢购商品接口
	 */
	public void rushGoodGet(String token) {
		MyHttpInformation information = MyHttpInformation.RUSH_GOOD_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		MyNetTask task = new CommonNetTask<RushGoodGetModel>(information, params, RushGoodGetModel.class);
		executeTask(task);
	}

	/**
	 * 我的抢购区操作接口
	 */
	public void rushGoodAdd(String token, String keytype, String buytype, String id, String keyid) {
		MyHttpInformation information = MyHttpInformation.RUSH_GOOD_ADD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：加入抢购区 2：换商品 3：结束
		params.put("buytype", buytype);// 1：邀请 2：购买
		params.put("id", id);// 抢购区记录id，加入时为0
		params.put("keyid", keyid);// 抢购商品id
		// One endpoint covers joining, swapping and ending a rush-buy entry; id and keyid together
		// pick the record and the product.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 我的抢购区接口
	 */
	public void rushCartGet(String token) {
		MyHttpInformation information = MyHttpInformation.RUSH_CART_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		MyNetTask task = new CommonNetTask<RushCartGetModel>(information, params, RushCartGetModel.class);
		executeTask(task);
	}

	/**
	 * 改变抢购弹框状态接口
	 */
	public void statusSave(String token, String keytype) {
		MyHttpInformation information = MyHttpInformation.STATUS_SAVE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 用户身份
		// keytype here carries the user's role, not an action, unlike most other keytype
		// parameters in this class.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/* ---------- 个人中心（个人资料、消息、邀请） ---------- */

	/**
	 * 上传文件
	 */
	public void fileUpload(String token, String keytype, String keyid, String temp_file) {
		MyHttpInformation information = MyHttpInformation.FILE_UPLOAD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：头像 2：评价图片
		params.put("keyid", keyid);// 关联的id，头像为0
		// The local path goes in a separate map that FileUploadTask receives apart from the form
		// fields, so the file is not sent as an ordinary string parameter.
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("temp_file", temp_file);// 本地文件路径
		MyNetTask task = new FileUploadTask(information, params, files);
		executeTask(task);
	}

	/**
	 * 保存用户资料
	 */
	public void clientSave(String token, String nickname, String mobile, String referee, String avatar) {
		MyHttpInformation information = MyHttpInformation.CLIENT_SAVE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("nickname", nickname);// 昵称，为空不修改
		params.put("mobile", mobile);// 手机号，为空不修改
		params.put("referee", referee);// 推荐人手机号，为空不绑定
		params.put("avatar", avatar);// 头像地址（上传文件所得），为空不修改
		// To change the avatar, call fileUpload first, then pass the address it returns as avatar
		// here. An empty value leaves the current avatar unchanged.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 保存用户通知操作（标为已读）
	 */
	public void noticeSaveOperate(String token, String id) {
		MyHttpInformation information = MyHttpInformation.NOTICE_SAVEOPERATE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("id", id);// 通知id
		MyNetTask task = new ClientSaveTask(information, params);
		// Marks one notice per call; marking several needs one request each.
		executeTask(task);
	}

	/**
	 * 通讯录号码中哪些已是用户、哪些已邀请
	 */
	public void mobileList(String token, String mobile) {
		MyHttpInformation information = MyHttpInformation.MOBILE_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("mobile", mobile);// 通讯录号码，逗号分隔
		// All contact numbers go in a single request as one comma-joined string, and the reply is
		// read as Mobile_L.
		MyNetTask task = new CommonNetTask<Mobile_L>(information, params, Mobile_L.class);
		executeTask(task);
	}

	/**
	 * 邀请好友（短信邀请该号码注册）
	 */
	public void newClientAdd(String token, String mobile) {
		MyHttpInformation information = MyHttpInformation.NEW_CLIENT_ADD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("mobile", mobile);// 被邀请的手机号
		// Sends only the invited phone number, with the inviter identified by the token.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/* ---------- 购物车、下单与支付 ---------- */

	/**
	 * 购物车列表
	 */
	public void cartList(String token) {
		MyHttpInformation information = MyHttpInformation.CART_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		// The reply is read as CartList through CommonNetTask.
		MyNetTask task = new CommonNetTask<CartList>(information, params, CartList.class);
		executeTask(task);
	}

	/**
	 * 选择红包：可用于该金额订单的红包
	 */
	public void selectCardsList(String token, String total) {
		MyHttpInformation information = MyHttpInformation.SELECT_CARDS_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("total", total);// 订单金额
		// Sends the same keys as redbag_list but calls a different endpoint.
		MyNetTask task = new CommonNetTask<RedCard>(information, params, RedCard.class);
		executeTask(task);
	}

	/**
	 * 设置支付密码
	 */
	public void payPasswordSave(String token, String password, String paypassword) {
		MyHttpInformation information = MyHttpInformation.PAY_PASSWORD_SAVE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("password", password);// 登录密码
		// Needs the login password together with the new pay password. feeacount_pay later sends
		// the pay password set here.
		params.put("paypassword", paypassword);// 新支付密码
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	// ---- 首页抽奖（答题） ----

	/**
	 * 判断答题
	 */
	public void answerGet(String token, String image_text_id, String answer) {
		MyHttpInformation information = MyHttpInformation.ANSWER_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("image_text_id", image_text_id);// 题目（图文）id
		params.put("answer", answer);// 答案
		// Submits one answer per call, tied to a question id, and AnswerGetNetTask handles the
		// reply.
		MyNetTask task = new AnswerGetNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 登录时请求中带上令牌，服务器据此返回与用户相关的标志
	 */
	private void putToken(HashMap<String, String> params) {
		// Reads the user from MyApplication each time it is called, so a login or logout between
		// requests changes what the next request carries.
		User user = MyApplication.getInstance().getCurrentUser();
		if (user != null) {
			// A signed-out user gets no "token" key at all, not an empty one; for example,
			// HotGoodList then sends only shop_id.
			params.put("token", user.getToken());
		}
	}

	/* ---------- 钱包、积分（余额明细、积分明细与转化、积分商城广告与商品兑换） ---------- */

	/**
	 * 余额转化记录
	 */
	public void cashGet(String token) {
		MyHttpInformation information = MyHttpInformation.CASH_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		// CashGetNetTask handles the reply, and the token is the only parameter.
		MyNetTask task = new CashGetNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 积分明细
	 */
	public void scoreGet(String token) {
		MyHttpInformation information = MyHttpInformation.SCORE_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		// ScoreGetNetTask handles the reply, and the token is the only parameter.
		MyNetTask task = new ScoreGetNetTask(information, params);
		executeTask(task);
	}

	/**
	 * 积分转化（转为余额）
	 */
	public void scoreToCash(String token, String score) {
		MyHttpInformation information = MyHttpInformation.SCORE_TO_CASH;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("score", score);// 转化的积分数
		// The amount of points is sent as a string; this method does no conversion or range check.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 广告列表
	 */
	public void advertiseList(String position) {
		MyHttpInformation information = MyHttpInformation.ADVERTISE_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("position", position);// 广告位置 4：积分商城
		// The only advertising call that sends a parameter: the position picks which advertising
		// slot is listed.
		MyNetTask task = new AdvertiseListTask(information, params);
		executeTask(task);
	}

	/**
	 * 商品兑换（积分商城）
	 */
	public void goodsExchange(String token, String goods_id, String mobile) {
		// Calls the GOODS_GET endpoint despite the method name; it is a write call and uses
		// ClientSaveTask.
		MyHttpInformation information = MyHttpInformation.GOODS_GET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("goods_id", goods_id);// 积分商品id
		params.put("mobile", mobile);// 联系手机号
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/* ---------- 订单（确认收货、评价） ---------- */

	/**
	 * 确认收货
	 */
	public void setOrderFlag(String token, String order_id) {
		MyHttpInformation information = MyHttpInformation.SET_ORDER_FLAG;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("order_id", order_id);// 订单id
		// Sends only the token and the order id; no keytype is involved.
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}

	/**
	 * 评价订单
	 */
	public void orderComment(String token, String keytype, String keyid, String goods_id, String star, String content, String images) {
		MyHttpInformation information = MyHttpInformation.ORDER_COMMENT;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);// 登录令牌
		params.put("keytype", keytype);// 1：商城订单 2：消费码订单
		params.put("keyid", keyid);// 订单id
		params.put("goods_id", goods_id);// 商品id，空为订单的全部商品
		params.put("star", star);// 星级 1-5
		params.put("content", content);// 评价内容
		// All seven keys are always put, and any argument passed as null is kept in the map as
		// null.
		params.put("images", images);// 图片地址，逗号分隔
		MyNetTask task = new ClientSaveTask(information, params);
		executeTask(task);
	}
}
