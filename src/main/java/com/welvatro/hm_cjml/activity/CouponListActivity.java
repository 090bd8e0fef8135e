/*
 * Shows a list of coupons. onCreate requests it through getNetWorker().card_list(), and each
 * callback override picks out the CARD_LIST task by its MyHttpInformation value. On success the
 * shared couponList is refilled and the adapter is created or notified. On either kind of failure
 * a dialog is shown and the adapter is still refreshed. Pull-to-refresh sends the same request
 * again, and load-more is turned off.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.MyCouponAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.CardList;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

public class CouponListActivity extends MyActivity {
	private ImageView img_left;
	private TextView tv_title,tv_right;
	private ProgressBar progressBar;
	private RefreshLoadmoreLayout layout;
	/**
	 * Created once and never reassigned, so the adapter built in freshData keeps pointing at the
	 * list that the success callback refills.
	 */
	private ArrayList<CardList> couponList = new ArrayList<CardList>();
	private XtomListView mListView;
	private MyCouponAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_listview);
		super.onCreate(savedInstanceState);
		getList();
	}
	
	/**
	 * Used both on create and by pull-to-refresh; it takes no parameters, so every refresh
	 * requests exactly the same list.
	 */
	private void getList() {
		getNetWorker().card_list();
	}
	/**
	 * Builds the adapter on the first call, whichever callback makes it, and after that only
	 * notifies it. The empty text is set on both branches, so the message is in place even when
	 * the first result is a failure.
	 */
	private void freshData(){
		if(adapter==null){
			adapter = new MyCouponAdapter(mContext, couponList, "2");
			adapter.setEmptyString("抱歉，暂时没有优惠券");
			mListView.setAdapter(adapter);
		}else{
			adapter.setEmptyString("抱歉，暂时没有优惠券");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void getExras() {
		
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// The switch has no cases, so this hook does nothing for any task.
		switch (information) {
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CARD_LIST:
			// This is the only place the refresh layout is made visible and the progress bar
			// hidden.
			layout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CARD_LIST:  //优惠券集合
			// The whole list comes from this one response; there is no paging. It is refilled in
			// place, because the adapter holds this same list.
			couponList.clear();
			couponList.addAll(((HemaArrayResult)baseResult).getObjects());
			layout.refreshSuccess();
			freshData();
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CARD_LIST:  //优惠券集合
			// couponList is not touched on failure, so freshData only re-notifies the adapter over
			// the previous contents.
			showTextDialog(baseResult.getMsg());
			layout.refreshFailed();
			freshData();
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CARD_LIST:  //优惠券集合
			showTextDialog("抱歉，获取数据失败");
			layout.refreshFailed();
			freshData();
			break;
		}
	}

	@Override
	protected void findView() {
		img_left = (ImageView) findViewById(R.id.img_back);
		tv_title = (TextView) findViewById(R.id.tvtitle);
		tv_right = (TextView) findViewById(R.id.tvright);
		layout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		mListView = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		tv_title.setText("优惠券");
		tv_right.setVisibility(View.INVISIBLE);
		img_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.setOnStartListener(new OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				getList();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			}
		});
		// Load-more is disabled, so the empty onStartLoadmore above is not meant to be reached.
		layout.setLoadmoreable(false);
	}

}
