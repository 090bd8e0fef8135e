/*
 * Shows the detail of one order that awaits review or is finished, loading it from the server and
 * letting the user act on it. onCreate sends an OrderGet request with the order id from the intent
 * and the stored longitude and latitude. The success callback keeps the first returned object in
 * orderGet, fills the labels and the star grid, and builds one row per consumption code. onClick
 * and initPop read the same orderGet, so every action except going back does nothing until the
 * order has loaded. Progress, error and success handling run through the base class callbacks,
 * keyed by the O2ORDER_GET request type.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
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
import com.welvatro.hm_cjml.adapter.SortAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.CodeItem;
import com.welvatro.hm_cjml.model.O2OrderGet;
import com.welvatro.hm_cjml.myview.XtomGridView;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 待评价/已完成
 */
public class WaitToValueActivity extends MyActivity implements OnClickListener {

	private TextView tvTitle, tvName, tvPrice, tvNum, tvShopName, tvAddr, tvDistance, tvGoodInfo, tvWebView, tvOrderNumber, tvOrderTime,
			tvOrderNum, tvTotalPrice;

	private ImageView imgGood, imgCall, imgBack;

	private XtomGridView gridComplex;

	private SortAdapter adapter;
	private LinearLayout layout_good;


	/**
	 * Holds consumption codes, but the rows are built from the loaded order's own list, not from
	 * this one.
	 */
	private ArrayList<CodeItem> codeItems = new ArrayList<CodeItem>();

	/**
	 * Star count passed to SortAdapter when the order data is bound.
	 */
	private int star_num = 5;

	private String orderid;

	private LinearLayout vHot;

	private View vValue;

	private PopupWindow pop;

	private View popView;

	private TextView tvValue;

	private String lng;

	private String lat;
	private String score1 = "5";
	/**
	 * Stays null until the first successful O2ORDER_GET response; click handlers check it before
	 * use.
	 */
	private O2OrderGet orderGet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that it is in place for whatever the base
		// setup does with the views.
		setContentView(R.layout.activity_waittovalue);
		super.onCreate(savedInstanceState);
		lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		// orderid must already be filled in by getExras, or the request names no order. The stored
		// coordinates go with it, and the distance shown later in km comes back from the server.
		getNetWorker().OrderGet(MyApplication.getInstance().getCurrentUser().getToken(), orderid, lng, lat);
	}

	@Override
	protected void callBeforeDataBack(final HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case O2ORDER_GET:
			// Paired with cancelProgressDialog in callAfterDataBack, so the dialog stays up only
			// while the request is running.
			showProgressDialog("加载中");
			break;
		}
	}

	@Override
	protected void callAfterDataBack(final HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case O2ORDER_GET:
			cancelProgressDialog();
			break;
		}
	}

	/**
	 * Builds a new full-screen confirmation popup on each tap of the call icon, showing the shop's
	 * phone number. The caller must ensure orderGet is loaded, since the number is read from it
	 * both here and when dialing.
	 */
	public void initPop() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		popView = LayoutInflater.from(mContext).inflate(R.layout.pop_clear_tip, null);
		pop = new PopupWindow(popView);
		pop.setFocusable(true);
		// A background drawable is set so the focusable, outside-touchable popup can be closed by
		// touching outside it or pressing back.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		TextView tvSuccess = (TextView) popView.findViewById(R.id.tvSuccess);
		View vInfo = popView.findViewById(R.id.vInfo);
		TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
		EditText edPhone = (EditText) popView.findViewById(R.id.edPhone);
		TextView tvInfo = (TextView) popView.findViewById(R.id.tvInfo);
		TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
		TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);
		tvTip.setText("拨打" + orderGet.getTelphone());
		
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
		tvLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		// The right button closes the popup first and then dials the order's phone number. The
		// left button only closes it.
		tvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				MyUntil.giveACall(mContext, orderGet.getTelphone());
			}
		});
	}

	@Override
	protected void callBackForServerSuccess(final HemaNetTask netTask, final HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case O2ORDER_GET:
			// Expects the result to hold at least one object and takes element 0 as the order.
			// setData runs before addView, but both read only orderGet.
			orderGet = (O2OrderGet) ((HemaArrayResult) baseResult).getObjects().get(0);
			setData();
			addView(orderGet.getCodeItems());
			break;
		}
	}

	/**
	 * Copies the loaded order into the labels. The top price and the total both show totalfee, and
	 * the quantity appears in two places. Distance is shown with a "km" suffix added here.
	 */
	private void setData() {
		MyUntil.loadBitmap(orderGet.getGood_img(), 0, imgGood);
		tvName.setText(orderGet.getGood_name());
		tvPrice.setText("¥" + orderGet.getTotalfee());
		tvNum.setText("数量：" + orderGet.getNum());

		tvShopName.setText(orderGet.getShop_name());
		tvAddr.setText(orderGet.getAddress());
		tvDistance.setText(orderGet.getDistance() + "km");
		tvGoodInfo.setText(orderGet.getRemark());
		tvOrderNumber.setText("订单号：" + orderGet.getOut_trade_no());
		tvOrderTime.setText("下单时间：" + orderGet.getRegdate());
		tvOrderNum.setText("数量：" + orderGet.getNum());
		tvTotalPrice.setText("总价：¥" + orderGet.getTotalfee());
		// A new adapter is made on each load, so a later response replaces the grid contents
		// rather than adding to them.
		adapter = new SortAdapter(mContext, star_num);
		gridComplex.setAdapter(adapter);
	}

	@Override
	protected void callBackForServerFailed(final HemaNetTask netTask, final HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case O2ORDER_GET:
			// Shows the message the server sent when it rejected the request.
			showTextDialog(baseResult.getMsg());
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(final HemaNetTask netTask, final int failedType) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case O2ORDER_GET:
			// Used when no usable response arrived at all, as opposed to a server-side rejection.
			showTextDialog("抱歉，获取数据失败");
			break;
		}
	}

	@Override
	protected void findView() {
		layout_good = (LinearLayout) this.findViewById(R.id.layout_good);
		imgCall = (ImageView) this.findViewById(R.id.imgCall);
		imgBack = (ImageView) this.findViewById(R.id.img_back);
		imgGood = (ImageView) this.findViewById(R.id.imgGood);
		imgCall = (ImageView) this.findViewById(R.id.imgCall);
		tvTitle = (TextView) this.findViewById(R.id.tvtitle);
		tvName = (TextView) this.findViewById(R.id.tvName);
		tvPrice = (TextView) this.findViewById(R.id.tvPrice);
		tvNum = (TextView) this.findViewById(R.id.tvNum);
		tvShopName = (TextView) this.findViewById(R.id.tvShopName);
		tvAddr = (TextView) this.findViewById(R.id.tvAddr);
		tvDistance = (TextView) this.findViewById(R.id.tvDistance);
		tvGoodInfo = (TextView) this.findViewById(R.id.tvGoodInfo);
		tvWebView = (TextView) this.findViewById(R.id.tvWebView);
		tvOrderNumber = (TextView) this.findViewById(R.id.tvOrderNumber);
		tvOrderTime = (TextView) this.findViewById(R.id.tvOrderTime);
		tvOrderNum = (TextView) this.findViewById(R.id.tvOrderNum);
		tvTotalPrice = (TextView) this.findViewById(R.id.tvTotalPrice);
		vHot = (LinearLayout) this.findViewById(R.id.vHot);
		vValue = this.findViewById(R.id.vValue);
		tvValue = (TextView) this.findViewById(R.id.tvValue);
		gridComplex = (XtomGridView) this.findViewById(R.id.gdcomplex);
	}

	@Override
	protected void getExras() {
		// Reads the order id that the launching screen put in the intent, under the key "orderid".
		orderid = mIntent.getStringExtra("orderid");
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		tvTitle.setText("订单详情");
		vValue.setOnClickListener(this);
		tvValue.setOnClickListener(this);
		// The grid is made unfocusable so it does not take focus from the rest of the scrolling
		// page.
		gridComplex.setFocusable(false);
		tvWebView.setOnClickListener(this);
		imgCall.setOnClickListener(this);
		layout_good.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every target except the back button needs the loaded order, so each one returns early
		// while orderGet is null. Each navigation calls changeAc right after startActivity.
		switch (v.getId()) {
		case R.id.layout_good:
			if (orderGet == null) break;
			Intent intent_good = new Intent(mContext,GoodsDetailActivity.class);
			intent_good.putExtra("id", orderGet.getGood_id());
			startActivity(intent_good);
			changeAc();
			break;
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.tvValue:
		case R.id.vValue:
			if (orderGet == null) break;
			Intent intent = new Intent(mContext, ValueActivity.class);
			// The review screen receives the order's id under "keyid", not the goods id.
			intent.putExtra("keyid", orderGet.getId());
			startActivity(intent);
			changeAc();
			break;
		case R.id.tvWebView:
			if (orderGet == null) break;
			Intent intent1 = new Intent(mContext, WebViewActivity.class);
			// The page URL is the system web service base followed by "webview/parm/good/id/" and
			// the goods id. For example, a base of ".../" and goods id 7 gives
			// ".../webview/parm/good/id/7".
			intent1.putExtra("URL", MyApplication.getInstance().getSysInitInfo().getSys_web_service() + "webview/parm/good/id/" + orderGet.getGood_id());
			intent1.putExtra("Title", "商品详情");
			startActivity(intent1);
			changeAc();
			break;
		case R.id.imgCall:
			if (orderGet == null) break;// 订单未加载
			initPop();
			break;
		}
	}

	private void findView(ViewHolder holder, View view) {
		holder.tvCode = (TextView) view.findViewById(R.id.tvCode);
		holder.tvNumber = (TextView) view.findViewById(R.id.tvNumber);
		holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
	}

	/**
	 * Numbers the rows from 1, so position 0 shows "消费码1: ". is_do "1" means used, "2" means
	 * unused and "3" means refunded. Any other value leaves the status text as inflated.
	 */
	private void setData(ViewHolder holder, CodeItem item, int position) throws ParseException {

		holder.tvCode.setText("消费码" + (position + 1) + ": ");

		holder.tvNumber.setText(item.getOut_no());

		switch (item.getIs_do()) {
		case "1":
			holder.tvStatus.setText("已使用");
			break;
		case "2":
			holder.tvStatus.setText("待使用");
			break;
		case "3":
			holder.tvStatus.setText("已退款");
			break;
		}

	}

	/**
	 * Clears vHot first, so a repeated successful load rebuilds the code rows instead of appending
	 * duplicates. Each row gets a fresh holder that is used only while binding that row.
	 */
	private void addView(ArrayList<CodeItem> codeItemList) throws ParseException {
		vHot.removeAllViews();
		for (int i = 0; i < codeItemList.size(); i++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_code, null);
			CodeItem codeItem = codeItemList.get(i);
			ViewHolder holder = new ViewHolder();
			findView(holder, view);
			setData(holder, codeItem, i);
			vHot.addView(view);
		}

	}

	/**
	 * Groups the three text views of one consumption code row for binding. It is not kept after
	 * addView finishes.
	 */
	private class ViewHolder {

		public TextView tvCode, tvNumber, tvStatus;

	}
}
