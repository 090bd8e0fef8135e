/*
 * Runs a checkout screen: it loads the user's balance, shipping fees and addresses, lets the user
 * pick a delivery time, an address, a red packet and one of four payment methods, then creates the
 * order with firstBuy and pays it. Each network reply arrives in callBackForServerSuccess, which
 * branches on the request type and starts the next request. Order creation leads to the chosen
 * payment request, and a successful payment leads to redbag_list or finish. WeChat success returns
 * as a broadcast to RefreshReceiver, UnionPay as onActivityResult, Alipay as a message from a
 * worker thread to AlipayHandler, and balance payment as FEEACCOUNT_PAY. Shared fields such as
 * order_id, type, total, redbag_status and wx carry state between these steps, while onResume and
 * initPop let the user resume or cancel an unpaid order.
 */
package com.welvatro.hm_cjml.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.Alipay.PayResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.eventbus.EventBusModel;
import com.welvatro.hm_cjml.model.AddressList;
import com.welvatro.hm_cjml.model.AlipayTrade;
import com.welvatro.hm_cjml.model.ClientGet;
import com.welvatro.hm_cjml.model.OrderAdd;
import com.welvatro.hm_cjml.model.OrderDetail;
import com.welvatro.hm_cjml.model.RedCard;
import com.welvatro.hm_cjml.model.UnionTrade;
import com.welvatro.hm_cjml.model.WeixinTrade;
import com.welvatro.hm_cjml.untils.FinishRunnable;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xtom.frame.util.XtomToastUtil;

/**
 * Implements both listener interfaces itself: onCheckedChanged keeps the payment checkboxes
 * exclusive, and onClick serves both the page views and the password window, telling them apart by
 * view id.
 */
public class PayActivity_Now extends MyActivity implements
		OnCheckedChangeListener, OnClickListener {
	/**
	 * onCheckedChanged maps ck0 to ck3 onto type 0 to 3, and the FIRSTBUY reply and initPop treat
	 * 0 as balance, 1 as Alipay, 2 as UnionPay and 3 as WeChat.
	 */
	private CheckBox  ck0, ck1, ck2, ck3;
	private ImageView imgGood, imgBack;
	private TextView tvTitle, tvContent, tvPrice, tvNum,  tvTotalPrice, tvBalance,
			tv_fee,  tvHand,tv_fee_tip,tv_time,tv_red;
	private View ll_address, ll_time, ll_red ;

	/**
	 * total starts as the intent extra string and is rewritten by CLIENT_GET as a double string,
	 * so "50" becomes "50.0"; it is later sent to redbag_list and compared with the balance.
	 * order_id stays null until FIRSTBUY succeeds.
	 */
	private String total, goodsid, buycount, order_id;
	private PopupWindow mWindow;
	private ViewGroup mViewGroup;
	private EditText editText;
	/**
	 * fee stays null until CLIENT_GET runs with a non-empty balance, and it is passed to
	 * MyRedActivity as is.
	 */
	private String paypassword, fee;
	private TextView tv_forgetpwd, tv_ok, tv_cancel;
	/**
	 * -1 means no method is chosen; onCheckedChanged writes it, and both the FIRSTBUY reply and
	 * the initPop left button read it.
	 */
	private int type = -1;
		/**
		 * Null until CLIENT_GET succeeds; both balance branches do nothing while it is null.
		 */
		private ClientGet clientGet;
	private PopupWindow pop;
	private RefreshReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay);
		super.onCreate(savedInstanceState);
		// Unregistered in onDestroy; until then it receives NEW_MESSAGE_APPOINT_TIME on the main
		// thread.
		EventBus.getDefault().register(this);
		mReceiver = new RefreshReceiver();
		IntentFilter recviveFilter = new IntentFilter();
		// RefreshReceiver handles both actions: one reports WeChat payment success and the other
		// asks for the address list to be reloaded.
		recviveFilter.addAction("com.welvatro.cjml.wxin");
		recviveFilter.addAction("com.welvatro.tjjt.add_address");
		// setData reads tvTotalPrice and total, so both must already be set when it runs.
		setData();
		// Android 13 added the export flags for receivers; RECEIVER_NOT_EXPORTED keeps other apps
		// from delivering these actions, while older versions only have the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, recviveFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, recviveFilter);
		}
		// The balance, pay rate and freight reply (CLIENT_GET) fills the price labels, and the
		// address reply (ADDRESS_LIST) preselects an address; both are handled in
		// callBackForServerSuccess.
		getNetWorker().ClientGet(
				MyApplication.getInstance().getCurrentUser().getToken(),
				MyApplication.getInstance().getCurrentUser().getId());
		getNetWorker().addressList(
				MyApplication.getInstance().getCurrentUser().getToken());

	}
	/**
	 * This is 0 until a payment succeeds (the WeChat success action, a UnionPay success result or
	 * the balance payment), then 1, so onResume stops offering cancellation.
	 */
	private int wx;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventBusModel event) {
		switch (event.getType()) {


			case NEW_MESSAGE_APPOINT_TIME:
				//倒计时停止
				finishRunnable.setCanFinish(false);
				finishHandler.removeCallbacks(finishRunnable);
				break;
		}
	}

	protected void onResume() {
		// Once an order exists, coming back here asks whether to cancel it. Alipay (type 1) is
		// left out because AlipayHandler shows this prompt itself on failure. wx is 1 once the
		// order is paid.
		if(!isNull(order_id)){
			if(type!=1) {
				if (wx==0) {
					// initPop builds a fresh popup on each qualifying resume, so the prompt comes
					// back every time the user returns, until a payment sets wx.
					initPop();
				}

			}
		}

		super.onResume();
	}


	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (MyUntil.IsLogin()&&mReceiver != null)
			unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void setData() {
		// Shows the raw intent total until CLIENT_GET replaces it with the freight-aware amount.
		tvTotalPrice.setText("¥" + MyUntil.formartDecimal(total));
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask hemaNetTask) {
		MyHttpInformation information = ((MyHttpInformation) hemaNetTask
				.getHttpInformation());
		switch (information) {

			case ORDER_OPERATE:
			case FIRSTBUY:
			case CLIENT_GET:
			case WEIXINPAY:
			case UNIONPAY:
			case ALIPAY:

				showProgressDialog("加载中");


				break;

			default:
				break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask hemaNetTask) {
		MyHttpInformation information = ((MyHttpInformation) hemaNetTask
				.getHttpInformation());
		switch (information) {
			case ORDER_OPERATE:
			case FIRSTBUY:
			case CLIENT_GET:

			case WEIXINPAY:
			case UNIONPAY:
			case ALIPAY:
				cancelProgressDialog();
				break;

			default:
				break;
		}

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask hemaNetTask,
	                                        HemaBaseResult baseResult) {
		MyHttpInformation information = ((MyHttpInformation) hemaNetTask
				.getHttpInformation());
		switch (information) {
			// This is the last step of cancellation: the ORDERS_GET reply sends orderOperate with
			// "2", and success here closes the screen.
			case ORDER_OPERATE:
				XtomToastUtil.showLongToast(mContext, "取消订单！");
				finishAc(mContext);
				break;
			// Like the other success paths, this asks redbag_list only when no red packet was
			// applied (redbag_status "2"); otherwise it finishes at once.
			case FEEACCOUNT_PAY://余额
				wx = 1;
				sendBroadcast(new Intent("com.welvatro.cjml.client"));
				XtomToastUtil.showShortToast(mContext, "支付成功");
				if (redbag_status.equals("2")) {
					getNetWorker().redbag_list(MyApplication.getInstance().getCurrentUser().getToken(), total);
				} else {
					finish();
				}
				break;

			case FIRSTBUY:

				// The new order id is stored even when no method is chosen, so onResume will still
				// offer cancellation, and initPop and the payment requests reuse it.
				order_id = ((HemaArrayResult<OrderAdd>) baseResult)
						.getObjects().get(0).getOrder_id();
			// Each online method asks the server for trade data with its code "1", "2" or "3" and
			// the order id; the replies continue in the ALIPAY, UNIONPAY and WEIXINPAY branches
			// below.
			switch (type) {
				case -1:
					XtomToastUtil.showShortToast(mContext, "请选择支付方式");
					break;
				case 3://微信
					getNetWorker().weixinpay(
							MyApplication.getInstance().getCurrentUser().getToken(),
							"3", order_id);
					break;
				case 2://银联
					getNetWorker().unionpay(
							MyApplication.getInstance().getCurrentUser().getToken(),
							"2", order_id);
					break;
				case 1://支付宝
					getNetWorker().alipay(
							MyApplication.getInstance().getCurrentUser().getToken(),
							"1", order_id);
					break;
				case 0://余额
					// A shortfall stops with a toast; otherwise the password window takes the payment.
					// An empty balance counts as 0; before the balance has loaded nothing is shown.
					if (clientGet == null)
						break;
					double balance=isNull(clientGet.getFeeaccount())?0:Double.valueOf( clientGet.getFeeaccount());
					double tprice=Double.valueOf(total);
					if(tprice > balance){
						XtomToastUtil
								.showLongToast(mContext, "余额不足，请使用其他支付方式");
						// This return leaves the whole callback, which has the same effect as
						// break here.
						return;
					}
					showPwdPopWindow();
					break;
			}

				break;
			case WEIXINPAY://微信
				cancelProgressDialog();
				WeixinTrade wp = ((HemaArrayResult<WeixinTrade>) baseResult)
						.getObjects().get(0);
				// goWeixin only hands the request over; the outcome comes back as the broadcast
				// handled by RefreshReceiver.
				goWeixin(wp);

				break;

			case UNIONPAY://银联
				UnionTrade unionTrade = ((HemaArrayResult<UnionTrade>) baseResult)
						.getObjects().get(0);
				// The server's trade number tn starts UnionPay's own activity, and its outcome
				// returns to onActivityResult as the pay_result extra.
				UPPayAssistEx.startPayByJAR(PayActivity_Now.this,
						com.unionpay.uppay.PayActivity.class, null, null,
						unionTrade.getTn(), "00");
				break;

			case ALIPAY://支付宝获取到单号,调起支付
				String alipaysign = ((HemaArrayResult<AlipayTrade>) baseResult)
						.getObjects().get(0).getAlipaysign();
				// PayTask.pay blocks until the Alipay flow ends, so it runs on AlipayThread, and
				// the result is posted back to AlipayHandler.
				AlipayThread alipayThread = new AlipayThread(alipaysign);
				alipayThread.start();
				 break;

			case CLIENT_GET:

		clientGet = ((HemaArrayResult<ClientGet>) baseResult)
				.getObjects().get(0);
		// The price block runs only when the balance string is non-empty; otherwise clientGet is
		// still kept, but the labels keep the raw total from setData. A missing pay_rate, freight
		// or freight_fee counts as 0, so with no freight_fee every order takes the free-shipping
		// branch.
		if(!isNull(clientGet.getFeeaccount())){
			// total1 keeps the amount from before total is rewritten below.
			double total1 = Double.valueOf(total);
			double payRate = 0;
			if(!isNull(clientGet.getPay_rate())){
				payRate = Double.valueOf(clientGet.getPay_rate());
			}

			double freight = 0;
			if(!isNull(clientGet.getFreight())){
				freight = Double.valueOf(clientGet.getFreight());
			}
			double freight_fee = 0;
			if(!isNull(clientGet.getFreight_fee())){
				freight_fee = Double.valueOf(clientGet.getFreight_fee());
			}

			// Orders at or above freight_fee ship free, and fee equals total. Below it, total is
			// shown with freight added and fee stays the goods total without it. For example, total
			// 50, freight 8 and freight_fee 99 show ¥58.00, fee 50 and the tip "满99减运费".
			if(Double.valueOf(total) >= freight_fee ){

				// Adding 0.0 only turns total into a double string; the amount does not change.
				total = String.valueOf(Double.valueOf(total) + 0.0);
				fee = total;
				tvTotalPrice.setText("¥" + MyUntil.formartDecimal(total));

			}else{
				total = String.valueOf(Double.valueOf(total));
				tvTotalPrice.setText("¥" + MyUntil.formartDecimal(String.valueOf(Double.valueOf(total) + freight)));
				tv_fee.setText("含运费：" + freight);
				fee = total;
				tv_fee_tip.setText("满" + clientGet.getFreight_fee() + "减运费");
			}


			//PAY_RATE 为迪利比例
			double XHBJE = total1 * payRate;

			//余额抵扣
			String qyying = clientGet.getFeeaccount();
			if(isNull(qyying)){
				tvBalance.setText("余额抵扣：" + 0);
			}else{
				double iQyye = Double.valueOf(qyying);
				// XHBJE is total1 times pay_rate. It is shown when the balance exceeds total1;
				// otherwise the whole balance is shown. For example, total 100 with pay_rate 0.1
				// and balance 200 shows 10, while balance 60 shows 60.
				if(iQyye > total1){
					tvBalance.setText("余额抵扣：" + MyUntil.formartDecimal(String.valueOf(XHBJE)));
				}else{
					tvBalance.setText("余额抵扣：" + MyUntil.formartDecimal(String.valueOf(iQyye)));
				}
			}
		}break;

			case ORDERS_GET:
				// A disabled ll_red no longer fires its click listener, so the red packet picker
				// cannot open once cancellation has begun.
				ll_red.setEnabled(false);
				orderDetail = ((HemaArrayResult<OrderDetail>) baseResult)
						.getObjects().get(0);




				// A null orderDetail lands in the catch and shows 0.00. Whatever the label shows,
				// the finally block always sends the cancel request, whose reply is ORDER_OPERATE.
				try {
					if(isNull(orderDetail.getRedbagfee())){
					tv_red.setText("红包抵扣："+"0.00"+"元");}else{
						tv_red.setText("红包抵扣："+orderDetail.getRedbagfee()+"元");
					}
				}catch (NullPointerException e){
					tv_red.setText("红包抵扣："+"0.00"+"元");
				}finally {
					getNetWorker().orderOperate(
							MyApplication.getInstance().getCurrentUser().getToken(),"2",order_id );
				}
				break;
			case REDBAG_LIST:

				RedCard redCard = ((HemaArrayResult<RedCard>) baseResult)
						.getObjects().get(0);
				// Status "1" shows the reward popup with the card's price. Any other status posts
				// finishRunnable after WAIT_TIME (1500 ms), unless NEW_MESSAGE_APPOINT_TIME
				// removes it first.
				if(redCard.getStatus().equals("1")){
					initActivate(redCard.getPrice());

				}else{
					finishHandler.postDelayed(finishRunnable, WAIT_TIME);

				}

				break;
			case ADDRESS_LIST://地址列表


				addressLists = ((HemaArrayResult<AddressList>) baseResult)
						.getObjects();
				// An empty list changes nothing. A single address is used whatever its default
				// flag. With several, the first whose defaultflag is "1" wins, and if none has it,
				// address_id keeps its earlier value, which is null unless chosen before.
				if (addressLists.size() > 0) {
					if (addressLists.size() == 1) {
						tv_address.setText(addressLists.get(0).getName() + "  "
								+ addressLists.get(0).getTel()+"\n" + addressLists.get(0).getAddress());
						//设置发货地址ID
						address_id=addressLists.get(0).getId();
						address_id=addressLists.get(0).getId();
					} else {
						for (AddressList item : addressLists) {
							if (item.getDefaultflag().equals("1")) {
								tv_address.setText(item.getName() + "  "
										+ item.getTel()+"\n" + item.getAddress());
								//设置发货地址ID
								address_id=item.getId();
								break;
							}
						}
					}
				}
				break;

			default:
				break;
		}
	}
	/**
	 * redbag_status "2" means no red packet is applied and redbagid is empty; "1" means the card
	 * picked in MyRedActivity is applied. keytype, address_id and remarks stay null until chosen
	 * and are sent to firstBuy as they are.
	 */
	private   String keytype,address_id,redbag_status = "2" ,redbagid = "",remarks;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without result data nothing changes, so the earlier red packet, time or address choice
		// stays.
		if (data == null) {
			return;
		}
		/**
		 * 银联支付成功与否判断
		 */
		String pay_result = data.getExtras().getString("pay_result");
		// A pay_result extra marks the UnionPay reply whatever the request code; the picker
		// request codes are checked only when it is absent.
		if (!isNull(pay_result)) {
			if (pay_result.equalsIgnoreCase("success")) {// 银联
				wx = 1;
				Intent intent=new Intent();
				intent.setAction("com.welvatro.cjml.client");
				sendBroadcast(intent);
				XtomToastUtil.showShortToast(mContext,
						"支付成功");
				if (redbag_status.equals("2")) {
					getNetWorker().redbag_list(
							MyApplication.getInstance().getCurrentUser()
									.getToken(), total);


				}else{
					finish();
				}

			} else if (pay_result.equalsIgnoreCase("fail")) {//银联
				// Failure and cancel only show a dialog; order_id and wx stay as they were, so the
				// next onResume offers cancellation.
				showTextDialog("支付失败！");
			} else if (pay_result.equalsIgnoreCase("cancel")) {//银联
				showTextDialog("取消支付");
			}
		}else {

			switch (requestCode) {

				case 20180602:
					// A null card clears the choice; otherwise its id goes to firstBuy and its
					// price to the label.
					redCard = (RedCard) data.getSerializableExtra("content");
						if (redCard == null) {
							redbagid = "";
							redbag_status = "2";
							tv_red.setText("红包");
						}else
						{
							redbagid = redCard.getId();
							redbag_status = "1";
							tv_red.setText("红包抵扣："+redCard.getPrice() + "元");

						}
					break;
				case 1003:
					String time= data.getStringExtra("content");
					// Codes "1" to "4" set keytype and the label. Any other code leaves both
					// unchanged, but remarks is still read.
					switch (time) {
						case "1":
							tv_time.setText("明天上午");
							keytype = "1";
							break;
						case "2":
							tv_time.setText("明天下午");
							keytype = "2";
							break;
						case "3":
							tv_time.setText("后天上午");
							keytype = "3";
							break;
						case "4":
							tv_time.setText("后天下午");
							keytype = "4";
							break;
					}
					remarks = data.getStringExtra("remarks");
					break;
				case 1103:
					//地址列表
					AddressList addressList = (AddressList)data.getSerializableExtra("content");
					// The address picked in AddressListActivity replaces the preselected one for
					// both the label and firstBuy.
					tv_address.setText(addressList.getName() + "  "
							+ addressList.getTel()+"\n" + addressList.getAddress());
					//设置发货地址ID
					address_id=addressList.getId();
					break;
				}

		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask hemaNetTask,
	                                       HemaBaseResult baseResult) {
		MyHttpInformation information = ((MyHttpInformation) hemaNetTask
				.getHttpInformation());
		// Only order creation and balance payment show the server's message; other failures are
		// silent here.
		switch (information) {
			case FIRSTBUY:
			case FEEACCOUNT_PAY:
				XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
				break;

			default:
				break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask hemaNetTask,
	                                        int failedType) {

	}

	@Override
	protected void findView() {
		ck0 = (CheckBox) findViewById(R.id.checkbox1);
		ck1 = (CheckBox) findViewById(R.id.checkbox2);
		ck2 = (CheckBox) findViewById(R.id.checkbox3);
		ck3 = (CheckBox) findViewById(R.id.checkbox4);

		imgGood = (ImageView) findViewById(R.id.imgGood);
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tvBalance = (TextView) findViewById(R.id.tvBalance);
		tvHand = (TextView) findViewById(R.id.tvHand);
		ll_address = findViewById(R.id.ll_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		ll_time = findViewById(R.id.ll_time);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_fee_tip = (TextView) findViewById(R.id.tv_fee_tip);
		ll_red = findViewById(R.id.ll_red);
		tv_red = (TextView) findViewById(R.id.tv_red);
	}

	@Override
	protected void getExras() {
		// These are sent unchanged to firstBuy. total must parse with Double.valueOf, since
		// CLIENT_GET and both balance checks parse it.
		total = mIntent.getStringExtra("total");
		goodsid = mIntent.getStringExtra("goodsid");
		buycount = mIntent.getStringExtra("buycount");
	}

	@Override
	protected void setListener() {
		ck0.setOnCheckedChangeListener(this);
		ck1.setOnCheckedChangeListener(this);
		ck2.setOnCheckedChangeListener(this);
		ck3.setOnCheckedChangeListener(this);

		imgBack.setOnClickListener(this);

		tvTitle.setText("支付订单");
		// This label keeps the raw intent total even after CLIENT_GET adjusts the total label.
		tvPrice.setText("¥" + total);

		tvHand.setOnClickListener(this);
		ll_time.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		ll_red.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the other boxes calls this method again for each box that was checked, which
		// sets type to -1, so the real value is assigned last. For example, switching from ck0 to
		// ck2 first sets -1 while ck0 clears, then 2. Unchecking the current box leaves -1.
		if (isChecked) {
			if (buttonView.getId() == ck0.getId()) {
				ck1.setChecked(false);
				ck2.setChecked(false);
				ck3.setChecked(false);
				type = 0;
			} else if (buttonView.getId() == ck1.getId()) {
				ck0.setChecked(false);

				ck2.setChecked(false);
				ck3.setChecked(false);
				type = 1;
			} else if (buttonView.getId() == ck2.getId()) {
				ck0.setChecked(false);

				ck1.setChecked(false);
				ck3.setChecked(false);
				type = 2;
			} else if (buttonView.getId() == ck3.getId()) {
				ck0.setChecked(false);

				ck2.setChecked(false);
				ck1.setChecked(false);

				type = 3;
			}
		} else {
			type = -1;
		}

	}

	private  TextView tv_address;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finishAc(mContext);
				break;

			case R.id.ll_red:
				Intent intent = new Intent(mContext,
						MyRedActivity.class);
				intent.putExtra("fee", fee);
				// The picked card returns to onActivityResult under request code 20180602.
				startActivityForResult(intent, 20180602);
				changeAc();
				break;
			case R.id.tv_address:
				Intent intent1 = new Intent(mContext,
						AddressListActivity.class);
				intent1.putExtra("flag", "1");
				// The chosen address returns to onActivityResult under request code 1103, with
				// flag "1" passed to the list screen.
				startActivityForResult(intent1, 1103);
				changeAc();
				break;

			case R.id.ll_time:
				Intent intent11 = new Intent(mContext,
						ArriveTimeActivity.class);
				// The chosen slot returns under request code 1003, with the content and remarks
				// extras.
				startActivityForResult(intent11,1003);

				changeAc();
				break;

			case R.id.tvHand:
				//调用创建订单接口
				getNetWorker()
						.firstBuy(
								MyApplication.getInstance().getCurrentUser().getToken(), goodsid,buycount,address_id,keytype,redbag_status,redbagid,remarks
							 );
				break;

			// tvInfo, tvLeft and tvRight reach this method only from the password window, which
			// sets this activity as their listener; initPop sets its own listeners on its tvLeft
			// and tvRight.
			case R.id.tvInfo:
				mWindow.dismiss();
				startActivity(new Intent(mContext, CashPwdManActivity.class));
				changeAc();
				break;

			case R.id.tvLeft:
				mWindow.dismiss();
				break;

			case R.id.tvRight:
				mWindow.dismiss();
				// The window is dismissed before validation, so an empty password ends this
				// attempt with a dialog.
				paypassword = editText.getText().toString().trim();
				if (isNull(paypassword)) {
					showTextDialog("请输入支付密码");
					return;
				}
				// Balance payment uses code "1" with the stored order_id, and its reply is
				// FEEACCOUNT_PAY.
				getNetWorker().feeacount_pay(
						MyApplication.getInstance().getCurrentUser().getToken(),
						"1", order_id, paypassword);

				break;

			default:
				break;
		}
	}

	private void showPwdPopWindow() {


		// Dismissing the old window first keeps two password windows from stacking when the
		// balance path runs again.
		if (mWindow != null)
			mWindow.dismiss();
		mWindow = new PopupWindow(mContext);
		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		mWindow.setHeight(LayoutParams.MATCH_PARENT);
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mWindow.setFocusable(true);
		mWindow.setAnimationStyle(R.style.PopupAnimation);
		mViewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(
				R.layout.pop_input_pwd, null);
		editText = (EditText) mViewGroup.findViewById(R.id.edPwd);
		tv_forgetpwd = (TextView) mViewGroup.findViewById(R.id.tvInfo);
		tv_forgetpwd.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		tv_cancel = (TextView) mViewGroup.findViewById(R.id.tvLeft);
		tv_ok = (TextView) mViewGroup.findViewById(R.id.tvRight);

		tv_ok.setText("继续");

		mWindow.setContentView(mViewGroup);
		mWindow.showAtLocation(mViewGroup, Gravity.CENTER, 0, 0);

		// The three buttons are routed to onClick by their ids tvLeft, tvRight and tvInfo.
		tv_cancel.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		tv_forgetpwd.setOnClickListener(this);

		}

	/**
	 * Runs the blocking PayTask.pay off the main thread, then hands the raw result string to
	 * AlipayHandler.
	 */
	private class AlipayThread extends Thread {
		String orderInfo;
		AlipayHandler alipayHandler;

		public AlipayThread(String orderinfo) {
			orderInfo = orderinfo;
			// Because the handler is built in the constructor, it binds to the looper of the
			// thread that creates this thread, not the worker, so handleMessage runs there.
			alipayHandler = new AlipayHandler(PayActivity_Now.this, order_id);
		}

		public void run() {
			PayTask alipay = new PayTask(PayActivity_Now.this);
			// 调用支付接口，获取支付结果
			String result = alipay.pay(orderInfo);
			log_i("result = " + result);
			Message msg = new Message();
			msg.obj = result;
			alipayHandler.sendMessage(msg);
		}

	}

	/**
	 * Being static, it holds no implicit outer reference and reaches the activity only through its
	 * field, reading redbag_status and total when the result arrives.
	 */
	private static class AlipayHandler extends Handler {
		PayActivity_Now activity;
		String order_id;

		public AlipayHandler(PayActivity_Now activity,String order_id) {
			this.activity = activity;
			this.order_id=order_id;
		}

		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			switch (resultStatus) {
				// Success broadcasts com.welvatro.cjml.client. With no red packet applied it asks
				// redbag_list; otherwise it finishes.
				case "9000":
					Intent intent=new Intent();
					intent.setAction("com.welvatro.cjml.client");
					activity.sendBroadcast(intent);
					XtomToastUtil.showShortToast(activity, "支付成功！");
					if (activity.redbag_status.equals("2")) {
						activity.getNetWorker().redbag_list(
								MyApplication.getInstance().getCurrentUser()
										.getToken(), activity.total);


					}else{
						activity.finish();
					}

					break;

				default:
					// Any status other than "9000" offers the resume-or-cancel prompt before the
					// failure toast.
					activity.initPop();
					XtomToastUtil.showShortToast(activity, "支付失败");
					break;
			}
		}
	}



	/**
	 * 微信支付调用
	 *
	 */
	IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	/**
	 * Registers the app with WeChat and copies each field of the server's WeixinTrade into a
	 * PayReq one to one. sendReq only hands the request over, and success returns as the
	 * com.welvatro.cjml.wxin broadcast.
	 */
	private void goWeixin(WeixinTrade wp) {

		msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
		PayReq request = new PayReq();
		request.appId = wp.getAppid();
		request.partnerId = wp.getPartnerid();
		request.prepayId = wp.getPrepayid();
		request.packageValue = wp.getPackageValue();
		request.nonceStr = wp.getNoncestr();
		request.timeStamp = wp.getTimestamp();
		request.sign = wp.getSign();
		msgApi.sendReq(request);
	}

	/**
	 * Shows the red packet reward with money as its amount. The close image only dismisses the
	 * popup, and the get image also opens MyWalletActivity. This path never posts finishRunnable.
	 */
	public void initActivate(String money) {
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		popView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_new, null);
		pop = new PopupWindow(popView);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		TextView tv_money = (TextView) popView.findViewById(R.id.tv_money);
		ImageView iv_pic = (ImageView) popView.findViewById(R.id.iv_pic);
		ImageView iv_get = (ImageView) popView.findViewById(R.id.iv_get);
		ImageView iv_img = (ImageView) popView.findViewById(R.id.iv_img);
		iv_pic.setImageResource(R.drawable.icon_full_get);
		tv_money.setText(money);
		iv_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		iv_get.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				pop.dismiss();
				Intent intent = new Intent(mContext,MyWalletActivity.class);
				startActivity(intent);
				changeAc();
			}
		});
		pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

	}

	private  View popView ;
	/**
	 * Builds a new cancel prompt on each call. The left button resumes payment of the existing
	 * order_id with the current type, repeating the FIRSTBUY reply's branches without creating
	 * another order. The right button starts cancellation, which continues through ORDERS_GET and
	 * ORDER_OPERATE.
	 */
	public void  initPop(){
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		popView1 = LayoutInflater.from(mContext).inflate(
				R.layout.pop_clear_tip, null);
		pop1 = new PopupWindow(popView1);
		pop1.setFocusable(true);
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.setOutsideTouchable(true);
		pop1.setAnimationStyle(R.style.PopupAnimation);
		pop1.setWidth(LayoutParams.MATCH_PARENT);
		pop1.setHeight(LayoutParams.MATCH_PARENT);
		TextView dialog_title = (TextView) popView1.findViewById(R.id.tvSuccess);
		View vInfo= popView1.findViewById(R.id.vInfo);
		TextView tvTip = (TextView) popView1.findViewById(R.id.tvTip);
		EditText edPhone = (EditText) popView1.findViewById(R.id.edPhone);
		TextView tvInfo = (TextView) popView1.findViewById(R.id.tvInfo);
		TextView tvLeft = (TextView) popView1.findViewById(R.id.tvLeft);
		TextView tvRight = (TextView) popView1.findViewById(R.id.tvRight);
		tvTip.setText("确定取消该订单吗？");
		pop1.showAtLocation(popView1, Gravity.CENTER, 0, 0);

		tvLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop1.dismiss();

				switch (type) {
					case -1:
						XtomToastUtil.showShortToast(mContext, "请选择支付方式");
						break;
					case 1://支付宝
						getNetWorker().alipay(
								MyApplication.getInstance().getCurrentUser().getToken(),
								"1", order_id);
						break;
					case 2://银联
						getNetWorker().unionpay(
								MyApplication.getInstance().getCurrentUser().getToken(),
								"2", order_id);
						break;
					case 3://微信
						getNetWorker().weixinpay(
								MyApplication.getInstance().getCurrentUser().getToken(),
								"3", order_id);
						break;

				case 0://余额
					// This is the same balance check as in the FIRSTBUY reply: no clientGet does
					// nothing, a shortfall shows a toast, and otherwise the password window opens.
					if (clientGet == null)
						break;
					double balance=isNull(clientGet.getFeeaccount())?0:Double.valueOf( clientGet.getFeeaccount());
					double tprice=Double.valueOf(total);
					if(tprice > balance){
						XtomToastUtil
								.showLongToast(mContext, "余额不足，请使用其他支付方式");
						return;
					}
					showPwdPopWindow();
				}
			}
		});
		tvRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop1.dismiss();
				// Cancellation first fetches the order detail; the ORDERS_GET reply then sends the
				// actual cancel request.
				getNetWorker().ordersGet(MyApplication.getInstance().getCurrentUser().getToken(),order_id);

			}
		});
	}

	private RedCard redCard;

	/**
	 * Posted to finishHandler WAIT_TIME after a REDBAG_LIST reply whose status is not "1";
	 * onMessageEvent disarms and removes it.
	 */
	private FinishRunnable finishRunnable = new FinishRunnable(this);
	/**
	 * Created while the activity is constructed, so it posts to the main thread's looper.
	 */
	private Handler finishHandler = new Handler();
	private final int WAIT_TIME = 1500; //毫秒

	private View popView1;
	private OrderDetail orderDetail;
	private PopupWindow pop1;
	/**
	 * Replaced by each ADDRESS_LIST reply.
	 */
	private ArrayList<AddressList> addressLists = new ArrayList<AddressList>();
	//通过BroadcastReceiver接收到微信支付成功
	private class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// On WeChat success, with no red packet applied it asks redbag_list without a toast;
			// with one applied it shows a toast and finishes.
			if ("com.welvatro.cjml.wxin".equals(intent.getAction())) {
				wx = 1;
				if (redbag_status.equals("2")) {
					getNetWorker().redbag_list(
							MyApplication.getInstance().getCurrentUser()
									.getToken(), total);


				}else{
					XtomToastUtil
							.showLongToast(mContext, "支付成功！");
					finish();
				}

			} else if ("com.welvatro.tjjt.add_address".equals(intent.getAction())) {
				// A new address triggers a reload, and the ADDRESS_LIST reply selects the single
				// or default address again.
				getNetWorker().addressList(
						MyApplication.getInstance().getCurrentUser().getToken());
			}
		}
	}
}
