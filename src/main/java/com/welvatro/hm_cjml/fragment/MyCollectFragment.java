/*
 * Shows one tab of the user's collections, either collected shops or collected goods, chosen by
 * the position argument. onCreate reads the saved latitude and longitude, registers a broadcast
 * receiver and asks the network worker for the list; the LOVE_LIST reply builds a new adapter over
 * the returned objects and hands it to the list view. Pull-to-refresh and the refresh broadcast
 * repeat the same request, and a LOVE_ADD success reloads it too. The two popup methods are called
 * with the host activity; they confirm clearing the whole tab or deleting one entry and send the
 * request through that activity's network worker.
 */
package com.welvatro.hm_cjml.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CollectManagementActivity;
import com.welvatro.hm_cjml.adapter.MyCollectGoodsAdapter;
import com.welvatro.hm_cjml.adapter.MyCollectShopAdapter;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyFragment;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetWorker;
import com.welvatro.hm_cjml.model.LoveList;
import com.welvatro.hm_cjml.model.OrderList;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class MyCollectFragment extends MyFragment {
	/**
	 * Coordinates read from shared preferences at create time; only the shop request sends them.
	 */
	private String lng, lat;
	/**
	 * Tab index: 0 for shops, 1 for goods; onCreate also copies it into type.
	 */
	private int position;

	private RefreshReceiver mReceiver;
	private RefreshLoadmoreLayout refreshLoadmoreLayout;
	private XtomListView listView;

	private String operateType;
	private int type;
	private String order_id;
	private MyCollectShopAdapter adapter;
	private MyCollectGoodsAdapter adapter1;
	private int page;
	/**
	 * Replaced, not appended to, by each LOVE_LIST reply for the matching tab.
	 */
	private ArrayList<LoveList> shops = new ArrayList<LoveList>();
	private ArrayList<LoveList> products = new ArrayList<LoveList>();

	/**
	 * The popup most recently built by initPop or initDelPop; each call overwrites it, and the
	 * click listeners dismiss whichever popup this field holds at click time.
	 */
	private PopupWindow pop;
	private View popView;

	/**
	 * Use this factory to create the fragment. position picks the list it loads and shows: 0 is
	 * collected shops and 1 is collected goods. Any other value loads nothing. It also rides in the
	 * arguments, so a fragment that the system recreates keeps its tab.
	 */
	public static MyCollectFragment getInstance(int position) {
		MyCollectFragment fragment = new MyCollectFragment();
		fragment.position = position;
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_listview);
		super.onCreate(savedInstanceState);
		// Read again from the arguments because a fragment the system recreates is built without
		// getInstance, which would leave the field at 0.
		position = getArguments().getInt("position");
		lat = XtomSharedPreferencesUtil.get(getActivity(), "lat");
		lng = XtomSharedPreferencesUtil.get(getActivity(), "lng");
		page = 0;
		type = position;
		// The receiver is registered on the host activity, so it has to be unregistered in
		// onDestroy or the activity keeps a reference to it.
		mReceiver = new RefreshReceiver();
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction("com.welvatro.cjml.fresh");
		getActivity().registerReceiver(mReceiver, filter_dynamic);
		log_e("OnCreate" + position);
		// Only sends the request; the list is filled later in callBackForServerSuccess.
		getData();
	}

	/**
	 * Sends the list request for the current tab: kind "1" with coordinates for shops, kind "2"
	 * with empty coordinates for goods; any other position sends nothing.
	 */
	private void getData() {
		switch (position) {
		case 0:// 商家
			getNetWorker().LoveList(
					MyApplication.getInstance().getCurrentUser().getToken(), "1",lng, lat);
			break;
		case 1:// 商品
			getNetWorker().LoveList(
					MyApplication.getInstance().getCurrentUser().getToken(), "2","","");
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the tab index as a string, for example "1" for the goods tab.
	 */
	public String getPosition() {
		return position + "";
	}

	@Override
	public void onDestroy() {
		// 注销广播
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
		log_e("onDestroy");
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// Shows a progress dialog for the list load (empty text) and for collection changes (a
		// wait message); callAfterDataBack closes it for the same two requests.
		switch (information) {
		case LOVE_LIST:
			showProgressDialog("");
			break;
		case LOVE_ADD:
			showProgressDialog("请稍后");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case LOVE_LIST:
		case LOVE_ADD:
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
		case LOVE_LIST:
			// Ends the refresh state first so the pull-to-refresh header closes whether this reply
			// came from onCreate, the receiver or a pull.
			refreshLoadmoreLayout.refreshSuccess();
			HemaArrayResult arrayResult = (HemaArrayResult) baseResult;
			switch (position) {
			case 0:// 商家
				// The whole list is replaced and a fresh adapter is built each time, so a reload
				// shows exactly what the server returned.
				shops = arrayResult.getObjects();
				adapter = new MyCollectShopAdapter(getActivity(), shops, this);
				adapter.setEmptyString("╭(╯^╰)╮暂无收藏");
				listView.setAdapter(adapter);
				break;
			case 1:// 商品
				products  = arrayResult.getObjects();
				adapter1 = new MyCollectGoodsAdapter(getActivity(), products, this);
				adapter1.setEmptyString("╭(╯^╰)╮暂无收藏");
				listView.setAdapter(adapter1);
				break;
			default:
				break;
			}
			break;
		case LOVE_ADD:
			// A successful add or removal reloads the current tab so the list matches the server.
			getData();
			break;
		default:
			break;
		}
	}

	/**
	 * 分页
	 *
	 * @param dataList
	 *            数据集
	 * @param objects
	 *            新获取的数据
	 * @param pageCount
	 * @param page
	 *            "0" 为刷新，否则为加载更多
	 */
	private void DividePage(ArrayList<OrderList> dataList,
			ArrayList<OrderList> objects, int pageCount, String page) {
		// A page of "0" means refresh: the old items are dropped, and load-more stays on only if a
		// full page came back. With a page size of 10, 7 items switch it off and 10 leave it on.
		if ("0".equals(page)) {
			refreshLoadmoreLayout.refreshSuccess();
			dataList.clear();
			dataList.addAll(objects);
			int pageSize = MyApplication.getInstance().getSysInitInfo()
					.getSys_pagesize();
			if (objects.size() < pageSize) {
				refreshLoadmoreLayout.setLoadmoreable(false);
			} else {
				refreshLoadmoreLayout.setLoadmoreable(true);
			}
		} else {
			refreshLoadmoreLayout.loadmoreSuccess();
			// When loading more, an empty page marks the end: load-more is turned off and a toast
			// says so; otherwise the new items are appended.
			if (objects.size() > 0) {
				dataList.addAll(objects);
			} else {
				refreshLoadmoreLayout.setLoadmoreable(false);
				XtomToastUtil.showShortToast(getActivity(), "已经到最后啦");
			}
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case LOVE_LIST:
			// A server-side failure ends the refresh and shows the server's message; failures of
			// other requests show nothing here.
			refreshLoadmoreLayout.refreshFailed();
			XtomToastUtil.showShortToast(getActivity(), baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedReason) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case LOVE_LIST:
			// Same handling when no usable reply arrived, but with a fixed message because there
			// is no server text to show.
			refreshLoadmoreLayout.refreshFailed();
			XtomToastUtil.showShortToast(getActivity(), "获取数据失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		refreshLoadmoreLayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listView = (XtomListView) findViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		refreshLoadmoreLayout.setOnStartListener(new StartListener());
		// Load-more starts off because the list request carries no page number.
		refreshLoadmoreLayout.setLoadmoreable(false);
	}

	/**
	 * Pull-to-refresh sends the same request as getData for the current tab.
	 */
	private class StartListener implements XtomRefreshLoadmoreLayout.OnStartListener {
		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout layout) {
			switch (position) {
			case 0:// 商家
				
				getNetWorker().LoveList(
						MyApplication.getInstance().getCurrentUser().getToken(), "1",
						lng, lat);
				break;
			case 1:// 商品
				getNetWorker().LoveList(
						MyApplication.getInstance().getCurrentUser().getToken(), "2","","");
				break;
			default:
				break;
			}
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout layout) {
			// Turns load-more off again as soon as it begins, so no paging request is ever made.
			layout.setLoadmoreable(false);
		}

	}

	/**
	 * Reloads the current tab when the "com.welvatro.cjml.fresh" broadcast arrives, which lets
	 * other screens refresh this list.
	 */
	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
			case "com.welvatro.cjml.fresh":
				// 重新加载数据
				getData();
				break;
			}
		}
	}

	/**
	 * Builds and shows a full-screen confirmation popup for clearing all collections of one kind.
	 * Type 0 asks about shops and type 1 about goods. On confirm, type 0 sends kind "1" and every
	 * other type sends kind "2", each with "3" and about_id "0", through the activity's network
	 * worker.
	 */
	public void initPop(final CollectManagementActivity activity, int type) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		popView = LayoutInflater.from(activity).inflate(
				R.layout.pop_clear_tip, null);
		pop = new PopupWindow(popView);
		pop.setFocusable(true);
		// A background drawable is set so that touching outside or pressing back can dismiss the
		// popup on older Android versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
		TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
		TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);

		if (type == 0) {// 店铺收藏
			tvTip.setText("清空收藏的商家？");
		} else if (type == 1) {// 商品收藏
			tvTip.setText("清空收藏的商品？");
		}
		pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		// The type and the activity ride on the button's tags and are read back in onClick.
		tvRight.setTag(type);
		tvRight.setTag(R.id.tag_btn, activity);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				int type = (int) v.getTag();
				CollectManagementActivity act = (CollectManagementActivity) v
						.getTag(R.id.tag_btn);
				String token = MyApplication.getInstance().getCurrentUser()
						.getToken();
				MyNetWorker netWorker = act.getNetWorker();

				if (type == 0) {// 店铺收藏
					netWorker.love_add(token, "1", "3", "0");
				} else {// 商品收藏
					netWorker.love_add(token, "2", "3", "0");
				}
			}
		});
	}
	/**
	 * Same popup as initPop, but for removing one entry: the tip asks about deleting one shop or
	 * one good, and confirm sends "2" with the given about_id instead of "3" and "0".
	 */
	public void initDelPop(final CollectManagementActivity activity, int type,final String about_id) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		popView = LayoutInflater.from(activity).inflate(
				R.layout.pop_clear_tip, null);
		pop = new PopupWindow(popView);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
		TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
		TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);

		if (type == 0) {// 店铺收藏
			tvTip.setText("删除该收藏商家？");
		} else if (type == 1) {// 商品收藏
			tvTip.setText("删除该收藏商品？");
		}
		pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		tvRight.setTag(type);
		tvRight.setTag(R.id.tag_btn, activity);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// Unboxes the Integer stored by setTag(type) above; type 0 sends shop kind "1",
				// and any other value sends goods kind "2".
				int type = (int) v.getTag();
				CollectManagementActivity act = (CollectManagementActivity) v
						.getTag(R.id.tag_btn);
				String token = MyApplication.getInstance().getCurrentUser()
						.getToken();
				MyNetWorker netWorker = act.getNetWorker();

				if (type == 0) {// 店铺收藏
					netWorker.love_add(token, "1", "2", about_id);
				} else {// 商品收藏
					netWorker.love_add(token, "2", "2", about_id);
				}
			}
		});
	}
}
