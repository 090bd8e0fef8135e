/*
 * Shows the current user's exchange records on one screen with two tabs, coupons and points, and
 * lets the user clear the list on the visible tab. Requests go out through getNetWorker(). Replies
 * come back through the callBack methods, which switch on the request's MyHttpInformation. A list
 * reply refills couponInfors or scoreInfors and then calls freshData, and a clear reply empties
 * the matching list. The coupon list loads in onCreate, and the points list loads the first time
 * its tab is tapped; pull-to-refresh reloads either one.
 */
package com.welvatro.hm_cjml.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.ExchangeCouponListAdapter;
import com.welvatro.hm_cjml.adapter.ExchangeRecordAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.MyCardList;
import com.welvatro.hm_cjml.model.OrderList;
import com.welvatro.hm_cjml.model.User;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class ExchangeRecordActivity extends MyActivity implements
		View.OnClickListener {
	public ImageView right;
	private ImageView left;
	private PopupWindow pop;
	private TextView title, tv_coupon, tv_score;
	private View popView;
	/**
	 * Read once in onCreate and used for the token of both list requests; the clear request reads
	 * the current user from the application again instead.
	 */
	private User user;
	/**
	 * Each list is only cleared and refilled, never reassigned, so the object freshData passes to
	 * its adapter on the first call stays the one that later replies change.
	 */
	private ArrayList<MyCardList> couponInfors = new ArrayList<MyCardList>();
	private ArrayList<OrderList> scoreInfors = new ArrayList<OrderList>();
	private RefreshLoadmoreLayout layout_coupon, layout_score;
	private XtomListView listview_coupon, listview_score;
	private ExchangeCouponListAdapter adapter_coupon;
	private ExchangeRecordAdapter adapter_score;
	/**
	 * Holds "1" for the coupon tab and "2" for the points tab. The list visibility after a reply,
	 * the popup text and the clear request all read it, so it must match the visible tab.
	 */
	private String keytype = "1";
	/**
	 * True until the points tab is first tapped; that tap loads the points list once, and later
	 * taps only switch tabs, leaving reloads to pull-to-refresh.
	 */
	private boolean isFrist = true;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_exchangerecord);
		super.onCreate(savedInstanceState);

		user = MyApplication.getInstance().getCurrentUser();
		// Only the coupon list is fetched at start, matching the initial keytype "1"; the points
		// list waits for its tab.
		getCouponList();
	}

	private void getCouponList() {
		getNetWorker().myCardList(user.getToken());
	}

	private void getScoreList() {
		getNetWorker().OrderListGet(user.getToken());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		// Only the clear request gets a blocking dialog, which callAfterDataBack closes for the
		// same request; list loads use the progress bar and the refresh layouts instead.
		case ORDER_LIST_REMOVE:
			showProgressDialog("正在清空...");
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case MY_CARD_LIST:
		case ORDERLIST_GET:
			// After a list reply, success or failure, the current tab's layout is shown and the other
			// is hidden, and the progress bar is hidden.
			layout_coupon.setVisibility("1".equals(keytype) ? View.VISIBLE : View.GONE);
			layout_score.setVisibility("1".equals(keytype) ? View.GONE : View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case ORDER_LIST_REMOVE:
			cancelProgressDialog();
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case MY_CARD_LIST:
			HemaArrayResult<MyCardList> newCoupons = (HemaArrayResult<MyCardList>) baseResult;
			ArrayList<MyCardList> coupons = newCoupons.getObjects();
			// The old items are dropped before the new ones are added, so a refresh replaces the
			// list rather than appending to it.
			layout_coupon.refreshSuccess();
			couponInfors.clear();
			couponInfors.addAll(coupons);
			freshData("1");
			break;
		case ORDERLIST_GET:
			HemaArrayResult<OrderList> newScore = (HemaArrayResult<OrderList>) baseResult;
			ArrayList<OrderList> scores = newScore.getObjects();
			layout_score.refreshSuccess();
			scoreInfors.clear();
			scoreInfors.addAll(scores);
			freshData("2");
			break;
		case ORDER_LIST_REMOVE:
			// The tab to clear comes from the request's "type" parameter, not from keytype,
			// because the user may have switched tabs while the request was pending; any value
			// other than "1" clears the points list.
			String type = netTask.getParams().get("type");
			if ("1".equals(type)) {
				couponInfors.clear();
				freshData("1");
			} else {
				scoreInfors.clear();
				freshData("2");
			}
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedCode) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case MY_CARD_LIST:
			// freshData still runs after a failure, so the adapter and its empty-list text are set
			// up even when the first load fails.
			layout_coupon.refreshFailed();
			freshData("1");
			break;
		case ORDERLIST_GET:
			layout_score.refreshFailed();
			freshData("2");
			break;
		case ORDER_LIST_REMOVE:
			showTextDialog("抱歉，操作失败");
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case MY_CARD_LIST:
			layout_coupon.refreshFailed();
			freshData("1");
			break;
		case ORDERLIST_GET:
			layout_score.refreshFailed();
			freshData("2");
			break;
		case ORDER_LIST_REMOVE:
			// A refused clear shows the server's own message and leaves both lists unchanged.
			showTextDialog(baseResult.getMsg());
			break;
		}
	}

	/**
	 * Acts on the list of the reply: "1" coupons, "2" points. The first call creates the adapter and
	 * attaches it to the list view, and later calls only notify it.
	 */
	private void freshData(String which) {
		if ("1".equals(which)) {
			if (adapter_coupon == null) {
				adapter_coupon = new ExchangeCouponListAdapter(mContext,
						couponInfors);
				adapter_coupon.setEmptyString("抱歉，您尚未兑换优惠券");
				listview_coupon.setAdapter(adapter_coupon);
			} else {
				adapter_coupon.setEmptyString("抱歉，您尚未兑换优惠券");
				adapter_coupon.notifyDataSetChanged();
			}
		} else {
			if (adapter_score == null) {
				adapter_score = new ExchangeRecordAdapter(mContext, scoreInfors);
				adapter_score.setEmptyString("抱歉，您尚未进行积分兑换");
				listview_score.setAdapter(adapter_score);
			} else {
				adapter_score.setEmptyString("抱歉，您尚未进行积分兑换");
				adapter_score.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
		left = (ImageView) findViewById(R.id.img_back);
		right = (ImageView) findViewById(R.id.imgRight);
		title = (TextView) findViewById(R.id.tvtitle);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		tv_score = (TextView) findViewById(R.id.tv_score);

		layout_coupon = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout_shop);
		listview_coupon = (XtomListView) findViewById(R.id.listview_shop);

		layout_score = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout_service);
		listview_score = (XtomListView) findViewById(R.id.listview_service);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	protected void setListener() {
		left.setOnClickListener(this);

		title.setText("兑换记录");
		right.setOnClickListener(this);
		tv_coupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching to coupons never fetches; that list was loaded in onCreate and reloads
				// only by pull-to-refresh.
				keytype = "1";
				tv_coupon.setTextColor(mContext.getResources().getColor(
						R.color.head_color));
				tv_score.setTextColor(mContext.getResources().getColor(
						R.color.text_color));
				// The layouts switch at once, before any reply; callAfterDataBack sets them again
				// from keytype when a list reply arrives.
				layout_coupon.setVisibility(View.VISIBLE);
				layout_score.setVisibility(View.GONE);
			}
		});
		tv_score.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keytype = "2";
				tv_coupon.setTextColor(mContext.getResources().getColor(
						R.color.text_color));
				tv_score.setTextColor(mContext.getResources().getColor(
						R.color.head_color));
				layout_coupon.setVisibility(View.GONE);
				layout_score.setVisibility(View.VISIBLE);
				if (isFrist) {
					isFrist = false;
					getScoreList();
				}
			}
		});

		layout_coupon
				.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

					@Override
					public void onStartRefresh(
							XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
						getCouponList();
					}

					@Override
					public void onStartLoadmore(
							XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
					}
				});
		// Only refresh is supported: the load-more callback above is empty, and load-more is
		// turned off here.
		layout_coupon.setLoadmoreable(false);

		layout_score
				.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

					@Override
					public void onStartRefresh(
							XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
						getScoreList();
					}

					@Override
					public void onStartLoadmore(
							XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
					}
				});
		layout_score.setLoadmoreable(false);
	}

	/**
	 * Builds a new full-screen confirm popup on every tap of the right icon, with its prompt
	 * chosen by keytype when it opens. Cancel only closes it. Confirm closes it and sends the
	 * clear request with keytype, and the reply is handled under ORDER_LIST_REMOVE.
	 */
	public void initPop() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		popView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_clear_tip, null);

		pop = new PopupWindow(popView);
		pop.setFocusable(true);
		// On older Android versions a PopupWindow needs a background before an outside touch can
		// dismiss it, so an empty BitmapDrawable is set.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setWidth(LayoutParams.MATCH_PARENT);// 设置popupWindow显示的大小
		pop.setHeight(LayoutParams.MATCH_PARENT);
		TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
		if ("1".equals(keytype)) {
			tvTip.setText("确定要清空优惠券兑换记录?");
		} else {
			tvTip.setText("确定要清空积分兑换记录?");
		}
		// 获取组件
		TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
		TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);

		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
		tvLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				// keytype is read when confirm is tapped, and the token comes from the
				// application's current user rather than the user field.
				getNetWorker().OrderListRemove(
						MyApplication.getInstance().getCurrentUser()
								.getToken(), keytype);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back and right icons use this listener; the tabs and popup buttons have their
		// own.
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.imgRight:
			initPop();
			break;
		}
	}
}
