/*
 * Shows the details of an order that is still waiting for payment, and starts the follow-up
 * actions for it. When the activity is created it sends one order request for the id passed in the
 * intent, along with the stored longitude and latitude. It shows a progress dialog while that
 * request runs. On success it keeps the first returned order in orderGet and fills the views from
 * it. Every click action except going back is ignored until orderGet is set.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.CodeItem;
import com.welvatro.hm_cjml.model.GoodGet;
import com.welvatro.hm_cjml.model.O2OrderGet;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 待付款订单详情
 *
 */
public class WaitToPayActivity extends MyActivity implements OnClickListener {

	/**
	 * Read as strings from shared preferences in onCreate and sent with the order request. The
	 * distance shown on screen is taken from the returned order, not computed here.
	 */
	private String lat;
	private String lng;
	private TextView tvShopName, tvAddr, tvDistance, tvGoodInfo;
	private TextView tvTitle, tvName, tvPrice, tvNum, tvWebView;
	private TextView tvOrderNumber, tvOrderTime, tvOrderNum, tvTotalPrice;
	private LinearLayout layout_good;
	private ImageView imgBack, imgGood, imgCall;
	private View vPay;
	/**
	 * Comes from the "orderid" intent extra in getExras. It must be set before the request in
	 * onCreate is sent.
	 */
	private String orderid;
	private View popView;
	private PopupWindow pop;
	/**
	 * Stays null until the order request succeeds. The click handlers check it so that nothing
	 * reads a missing order.
	 */
	private O2OrderGet orderGet;
	private ArrayList<CodeItem> codeItems = new ArrayList<CodeItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs, so it is already in place while the base
		// class sets itself up.
		setContentView(R.layout.activity_waittopay);
		super.onCreate(savedInstanceState);
		lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		// Only this one request is sent. Its result comes back through the callback methods below
		// and drives the rest of the screen.
		getNetWorker().OrderGet(MyApplication.getInstance().getCurrentUser().getToken(), orderid, lng, lat);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information)
		{
			case O2ORDER_GET:
				// Opened only for the order request. It is closed again in callAfterDataBack or
				// callBackForServerFailed.
				showProgressDialog("加载中");
				break;

			default:
				break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information)
		{
			case O2ORDER_GET:
				cancelProgressDialog();
				break;

			default:
				break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information)
		{
			case O2ORDER_GET:
				// Assumes the array result holds at least one order; an empty list would throw
				// here. Only element 0 is used, and setData must run after this assignment because
				// it reads orderGet.
				orderGet = ((HemaArrayResult<O2OrderGet>) baseResult).getObjects().get(0);
				setData();
				break;
			default:
				break;
		}
	}

	/**
	 * Copies the loaded order's fields into the views found in findView. It adds a Chinese label
	 * or a currency sign in front of some values. For example, a totalfee of "25.00" shows as
	 * "¥25.00" in the price line and "总价：¥25.00" in the total line.
	 */
	private void setData() {
		MyUntil.loadBitmap(orderGet.getGood_img(), 0, imgGood);
		tvName.setText(orderGet.getGood_name());
		tvPrice.setText("¥" + orderGet.getTotalfee());
		// The quantity appears twice on the screen: here and in tvOrderNum below.
		tvNum.setText("数量：" + orderGet.getNum());
		tvShopName.setText(orderGet.getShop_name());
		tvAddr.setText(orderGet.getAddress());
		tvDistance.setText(orderGet.getDistance());
		tvGoodInfo.setText(orderGet.getRemark());
		tvOrderNumber.setText("订单号：" + orderGet.getOut_trade_no());
		tvOrderTime.setText("下单时间：" + orderGet.getRegdate());
		tvOrderNum.setText("数量：" + orderGet.getNum());
		tvTotalPrice.setText("总价：¥" + orderGet.getTotalfee());
		layout_good = (LinearLayout) findViewById(R.id.layout_good);
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information)
		{
			case O2ORDER_GET:
				cancelProgressDialog();
				break;

			default:
				break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		// No request type is handled here, so every one falls through to default.
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information)
		{
			default:
				break;
		}
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgGood = (ImageView) findViewById(R.id.imgGood);
		imgCall = (ImageView) findViewById(R.id.imgCall);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvName = (TextView) findViewById(R.id.tvName);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvShopName = (TextView) findViewById(R.id.tvShopName);
		tvAddr = (TextView) findViewById(R.id.tvAddr);
		tvDistance = (TextView) findViewById(R.id.tvDistance);
		tvGoodInfo = (TextView) findViewById(R.id.tvGoodInfo);
		tvWebView = (TextView) findViewById(R.id.tvWebView);
		tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
		tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
		tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
		tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		vPay = findViewById(R.id.vPay);
		layout_good = (LinearLayout) findViewById(R.id.layout_good);
	}

	@Override
	protected void getExras() {
		orderid = mIntent.getStringExtra("orderid");
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		// The title text is set here, alongside the listeners, rather than in findView.
		tvTitle.setText("订单详情");
		vPay.setOnClickListener(this);
		tvWebView.setOnClickListener(this);
		imgCall.setOnClickListener(this);
		layout_good.setOnClickListener(this);
	}

	/**
	 * Builds a new full-screen popup on every call and shows it at once. It asks the user to
	 * confirm calling the shop's phone number. Callers must make sure orderGet is set, because the
	 * tip text and the call both read its telephone number.
	 */
	public void initPop()
	{
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		popView = LayoutInflater.from(mContext).inflate(R.layout.pop_clear_tip, null);
		pop = new PopupWindow(popView);
		pop.setFocusable(true);
		// On PopupWindow, a non-null background lets touches outside the popup and the back key
		// dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		TextView tvSuccess = (TextView) popView.findViewById(R.id.tvSuccess);
		View vInfo = popView.findViewById(R.id.vInfo);
		TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
		final EditText edPhone = (EditText) popView.findViewById(R.id.edPhone);
		TextView tvInfo = (TextView) popView.findViewById(R.id.tvInfo);
		TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
		TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);
		tvTip.setText("拨打" + orderGet.getTelphone());
		pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 在整个窗口正中显示
		pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
		tvLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		// Confirming closes the popup before placing the call through MyUntil.giveACall with the
		// order's phone number.
		tvRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				MyUntil.giveACall(mContext, orderGet.getTelphone());
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.img_back:
				finishAc(mContext);
				break;
			case R.id.imgCall:
				// The order is loaded asynchronously, so a tap before the response arrives does
				// nothing.
				if (orderGet == null) break;// 订单未加载
				initPop();
				break;
			case R.id.vPay:
				if (orderGet == null) break;
				// Builds the item passed to the payment screen from the order's id, image and
				// name. The quantity, total and order id are passed separately as extras.
				GoodGet good = new GoodGet(orderGet.getId(), orderGet.getGood_img(), orderGet.getGood_name());
				intent = new Intent(mContext, PayActivity_Order.class);
				intent.putExtra("object", good);
				intent.putExtra("num", orderGet.getNum());
				intent.putExtra("total", orderGet.getTotalfee());
				intent.putExtra("order_id", orderGet.getId());
				startActivity(intent);
				changeAc();
				break;

			case R.id.layout_good:
				if (orderGet == null) break;
				intent = new Intent(mContext, GoodsDetailActivity.class);
				// Opens the product page by the order's good_id, not by the order id.
				intent.putExtra("id", orderGet.getGood_id());
				startActivity(intent);
				changeAc();
				break;

			case R.id.tvWebView:
				if (orderGet == null) break;
				intent = new Intent(mContext, WebViewActivity.class);
				// The page address is the system web-service base plus a fixed path and the good
				// id. For example, good_id "12" adds "webview/parm/good/id/12" to the base.
				String url = MyApplication.getInstance().getSysInitInfo().getSys_web_service() + "webview/parm/good/id/" + orderGet.getGood_id();
				intent.putExtra("URL", url);
				intent.putExtra("Title", "商品详情");
				startActivity(intent);
				changeAc();
				break;
			default:
				break;
		}
	}

}
