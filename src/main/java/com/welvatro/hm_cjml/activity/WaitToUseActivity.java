/*
 * Shows the details of one order and its consumption codes, and lets the user call the shop or ask
 * for a refund. On creation it reads the stored longitude and latitude and requests the order
 * whose id came in the intent. The base class callbacks then show a progress dialog, fill the
 * views from the first returned order, and build one row per code. Clicks open the goods pages
 * once the order has loaded, or open a popup. The refund popup sends a save-operation request; on
 * success the page sends two broadcasts, the second two seconds later, and then closes.
 */
package com.welvatro.hm_cjml.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.welvatro.hm_cjml.model.O2OrderGet;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;

public class WaitToUseActivity extends MyActivity implements OnClickListener {
	private ImageView imgBack; // 返回
	private TextView tvTitle; // 标题
	private TextView tvOrderNumber; // 订单号
	private TextView tvOrderTime; // 下单时间
	private TextView tvNum; // 商品数量
	private TextView tvOrderNum;
	private TextView tvTotalPrice; // 总价
	private TextView tvEndTime; // 有效期至
	private LinearLayout vHot; // 消费码列表
	private View vValue;
	private TextView tvApply; // 申请退款
	// ===========================
	private ImageView imgGood; // 商品图片
	private TextView tvName; // 商品名
	private TextView tvPrice; // 商品价格
	private TextView tvShopName; // 商户名
	private TextView tvAddr; // 商户地址
	private TextView tvDistance; // 商户距离
	private TextView tvGoodInfo; // 商品简介
	private TextView tvWebView; // 查看详情
	private ImageView imgCall; // 联系电话
	// ===========================
	private O2OrderGet orderGet; // 订单信息对象
	private ArrayList<CodeItem> codeItems = new ArrayList<>();
	/**
	 * Shared by initPop and initTip; each call builds a new popup and replaces both this and
	 * popView.
	 */
	private PopupWindow pop; // 弹出框
	private View popView;
	/**
	 * Set only in getExras from the "orderid" extra; it is used by the order request and by the
	 * refund request.
	 */
	private String orderid;
	/**
	 * Kept as the raw strings from shared preferences and passed along with the order request.
	 */
	private String lng, lat; // 经纬度
	private TextView tvTip;
	private LinearLayout layout_good; // 商品布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout is set before the base onCreate runs.
		setContentView(R.layout.activity_waittouse);
		super.onCreate(savedInstanceState);
		// Only reads the stored coordinates here; if none are stored, whatever the util returns is
		// sent as is.
		lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		// 获取数据
		getNetWorker().OrderGet(MyApplication.getInstance().getCurrentUser().getToken(), orderid,
				lng, lat);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// Both requests show a progress dialog before they run; only the text differs.
		switch (information) {
		case O2ORDER_GET:
			showProgressDialog("加载中");
			break;

		case ORDER_SAVEOPERATE:
			showProgressDialog("请稍后...");
			break;
		default:
			break;
		}
	}

	/**
	 * 拨打电话的PopupWindow
	 */
	@SuppressLint("InflateParams")
	public void initPop() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕密度
		popView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_clear_tip, null);
		// Each call inflates and shows a fresh popup, so tapping the phone icon again stacks
		// another instance.
		pop = new PopupWindow(popView);
		pop.setFocusable(true);
		// PopupWindow needs a background drawable so that touches outside it can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopupAnimation);
		// MATCH_PARENT in both directions, so the popup fills the whole window.
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		TextView popTvSuccess = (TextView) popView
				.findViewById(R.id.tvSuccess);
		View popVInfo = popView.findViewById(R.id.vInfo);
		TextView popTvTip = (TextView) popView.findViewById(R.id.tvTip);
		final EditText popEdPhone = (EditText) popView
				.findViewById(R.id.edPhone);
		final TextView popTvInfo = (TextView) popView.findViewById(R.id.tvInfo);
		final TextView popTvLeft = (TextView) popView.findViewById(R.id.tvLeft);
		final TextView popTvRight = (TextView) popView
				.findViewById(R.id.tvRight);
		// orderGet must be loaded here; onClick only calls this method after checking it is not
		// null.
		popTvTip.setText("拨打" + orderGet.getTelphone());
		pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
		popTvLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		popTvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup closes before the dial starts, so it is not left open behind the phone
				// screen.
				pop.dismiss();
				MyUntil.giveACall(mContext, orderGet.getTelphone());
			}
		});
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// Both requests share this branch so the progress dialog from callBeforeDataBack is always
		// dismissed.
		switch (information) {
		case O2ORDER_GET:
		case ORDER_SAVEOPERATE:
			// 取消进度条
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case O2ORDER_GET:
			// Takes the first element of the returned list, so the response must hold at least one
			// order.
			orderGet = ((HemaArrayResult<O2OrderGet>) baseResult).getObjects()
					.get(0);
			// setData must run before the empty check, because it writes the expiry date into
			// tvEndTime, which the empty branch then overwrites with the no-code text.
			setData();
			// With no codes, the tip and refund button are made invisible, not gone, so the layout
			// keeps its space.
			if (orderGet.getCodeItems().size() == 0) {
				tvEndTime.setText("暂无可用消费码");
				tvTip.setVisibility(View.INVISIBLE);
				tvApply.setVisibility(View.INVISIBLE);
			} else {
				addView(orderGet.getCodeItems());
			}
			break;
		case ORDER_SAVEOPERATE:
			showTextDialog(baseResult.getMsg());
			Intent intent = new Intent();
			// This broadcast goes out at once; the second one and the page closing wait for the
			// delay below.
			intent.setAction("com.welvatro.cjml.value");
			sendBroadcast(intent);
			// 延迟发送广播并关闭页面
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setAction("com.welvatro.cjml.client_save");
					sendBroadcast(intent);
					finishAc(mContext);
				}
			}, 2000);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// 商品基本信息
		MyUntil.loadBitmap(orderGet.getGood_img(), 0, imgGood);
		tvName.setText(orderGet.getGood_name());
		// The same total fee fills both the goods price here and the order total further down.
		tvPrice.setText("¥" + orderGet.getTotalfee());
		tvNum.setText("数量：" + orderGet.getNum());
		tvShopName.setText(orderGet.getShop_name());
		tvAddr.setText(orderGet.getAddress());
		tvDistance.setText(orderGet.getDistance());

		tvGoodInfo.setText(orderGet.getRemark());
		tvOrderNumber.setText("订单号：" + orderGet.getOut_trade_no());
		tvOrderTime.setText("下单时间：" + orderGet.getRegdate());

		tvOrderNum.setText("数量：" + orderGet.getNum());
		tvTotalPrice.setText("总价：¥" + orderGet.getTotalfee());
		tvEndTime.setText("有效期至：" + orderGet.getEndtime());
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// Both requests report the message the server sent back.
		switch (information) {
		case O2ORDER_GET:
		case ORDER_SAVEOPERATE:
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// failedType is not read; each request shows one fixed message for any failure.
		switch (information) {
		case O2ORDER_GET:
			showTextDialog("获取信息失败");
			break;

		case ORDER_SAVEOPERATE:
			showTextDialog("操作失败");
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		// Looks up each view whose field is used later; these lookups must come before
		// setListener, which attaches listeners to these fields.
		layout_good = (LinearLayout) findViewById(R.id.layout_good);
		tvTip = (TextView) findViewById(R.id.tvTip);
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
		vHot = (LinearLayout) findViewById(R.id.vHot);
		vValue = findViewById(R.id.vValue);
		tvApply = (TextView) findViewById(R.id.tvApply);
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
	}

	@Override
	protected void getExras() {
		// Returns null when the extra is missing, and that null is then sent with both requests.
		orderid = mIntent.getStringExtra("orderid"); // id
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		tvTitle.setText("订单详情");
		// Hides vValue and sets the fixed title along with the listeners.
		vValue.setVisibility(View.GONE);
		imgCall.setOnClickListener(this);
		tvApply.setOnClickListener(this);
		tvWebView.setOnClickListener(this);
		layout_good.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_good:
			// The goods page needs the good id from the loaded order, so a tap before loading does
			// nothing.
			if (orderGet == null) break;
			intent = new Intent(mContext, GoodsDetailActivity.class);
			intent.putExtra("id", orderGet.getGood_id());
			startActivity(intent);
			changeAc();
			break;
		case R.id.tvWebView:
			if (orderGet == null) break;
			intent = new Intent(mContext, WebViewActivity.class);
			// The URL is the configured web service base plus a fixed path and the good id; for
			// example, id 15 gives base + "webview/parm/good/id/15".
			intent.putExtra("URL", MyApplication.getInstance().getSysInitInfo()
					.getSys_web_service() + "webview/parm/good/id/"
					+ orderGet.getGood_id());
			intent.putExtra("Title", "商品详情");
			startActivity(intent);
			changeAc();
			break;
		case R.id.imgCall:
			if (orderGet == null) break;// 订单未加载
			initPop();
			break;
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.tvApply:
			// Has no null check, because the refund popup needs only orderid and not the loaded
			// order.
			initTip();
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the three text views of one code row; a new one is made for each row and is not
	 * reused.
	 */
	private class ViewHolder {
		TextView tvCode;
		TextView tvNumber;
		TextView tvStatus;
	}

	/**
	 * 查找子View
	 * 
	 * @param holder
	 * @param view
	 */
	private void findView(ViewHolder holder, View view) {
		holder.tvCode = (TextView) view.findViewById(R.id.tvCode);
		holder.tvNumber = (TextView) view.findViewById(R.id.tvNumber);
		holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
	}

	/**
	 * 绑定子View数据
	 * 
	 * @param holder
	 * @param item
	 * @param index
	 * @throws ParseException
	 */
	private void setData(ViewHolder holder, CodeItem item, int index)
			throws ParseException {
		// The index starts at zero but the label counts from one, so index 0 shows "消费码1: ".
		holder.tvCode.setText("消费码" + (index + 1) + ": ");
		holder.tvNumber.setText(item.getOut_no());
		// Any value other than "1", "2" or "3" leaves the status text as the layout set it.
		switch (item.getIs_do()) {
		case "1":
			// 已使用
			holder.tvStatus.setText("已使用");
			break;
		case "2":
			// 未使用
			holder.tvStatus.setText("待使用");
			break;
		case "3":
			// 已退款
			holder.tvStatus.setText("已退款");
			break;
		default:
			break;
		}
	}

	/**
	 * 添加消费码列表
	 * 
	 * @throws ParseException
	 */
	private void addView(ArrayList<CodeItem> codeItemList) throws ParseException {
		// Clearing first means a repeated call rebuilds the list and does not add the rows twice.
		vHot.removeAllViews();
		for (int i = 0; i < codeItemList.size(); i++) {
			// Rows are inflated without a parent and then added to vHot in list order.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_code, null);
			ViewHolder holder = new ViewHolder();
			findView(holder, view);
			setData(holder, codeItemList.get(i), i);
			vHot.addView(view);
		}
	}

	/**
	 * 申请退款确认的PopupWindow
	 */
	@SuppressLint("InflateParams")
	public void initTip() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕密度
		popView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_clear_tip, null);
		pop = new PopupWindow(popView);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		TextView popTvSuccess = (TextView) popView
				.findViewById(R.id.tvSuccess);
		View popVInfo = popView.findViewById(R.id.vInfo);
		TextView popTvTip = (TextView) popView.findViewById(R.id.tvTip);
		final EditText popEdPhone = (EditText) popView
				.findViewById(R.id.edPhone);
		final TextView popTvInfo = (TextView) popView.findViewById(R.id.tvInfo);
		final TextView popTvLeft = (TextView) popView.findViewById(R.id.tvLeft);
		final TextView popTvRight = (TextView) popView
				.findViewById(R.id.tvRight);
		// The same popup layout as the call dialog, with only the tip text and the confirm action
		// changed.
		popTvTip.setText("一旦退款将重新购买，本单作废！");
		pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
		popTvLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		popTvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				// The reply comes back through the ORDER_SAVEOPERATE branches of the callbacks
				// above, which show the message, broadcast and close the page.
				getNetWorker().order_saveoperate(
						MyApplication.getInstance().getCurrentUser().getToken(), orderid, "1");
			}
		});
	}
}
