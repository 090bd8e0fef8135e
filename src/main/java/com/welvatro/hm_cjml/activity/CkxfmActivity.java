/*
 * Shows the list of codes for one order. The order id comes from the "orderid" intent extra and is
 * sent with the user's token in an OUT_NO_LIST request as soon as onCreate runs. The request is
 * wrapped in a progress dialog. On success the returned objects become the list and are shown
 * through a new OutNoListAdapter. On server failure the message is shown as a long toast. The back
 * image closes the screen.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.OutNoListAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.OutNoList;
import com.welvatro.hm_cjml.myview.MyListView;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;

public class CkxfmActivity extends MyActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ckyzm);
		super.onCreate(savedInstanceState);
		// orderid must already have been read by getExras by this point, because it is passed
		// straight into the request.
		getNetWorker().out_no_list(MyApplication.getInstance().getCurrentUser().getToken(), orderid);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case OUT_NO_LIST:
			showProgressDialog("请稍后");
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case OUT_NO_LIST:
			cancelProgressDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case OUT_NO_LIST:
			HemaArrayResult result = (HemaArrayResult) baseResult;
			// The returned objects replace the initial empty list outright. A fresh adapter is
			// built on each success rather than updating the old one.
			lists = (ArrayList<OutNoList>) result.getObjects();
			adapter = new OutNoListAdapter(mContext, lists);
			// This text is what the adapter shows when the server returns an empty array.
			adapter.setEmptyString("暂无内容");
			listview.setAdapter(adapter);
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case OUT_NO_LIST:
			XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case OUT_NO_LIST:
			// A transport failure of OUT_NO_LIST shows nothing. The list view keeps whatever
			// adapter it had, which is none before the first success.
			break;

		default:
			break;
		}
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		refreshLoadmoreLayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (MyListView) findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	protected void getExras() {
		orderid = mIntent.getStringExtra("orderid");
	}

	@Override
	protected void setListener() {
		tvTitle.setText("消费码");
		imgBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		default:
			break;
		}
	}

	private String orderid;
	private ImageView imgBack;
	private TextView tvTitle;
	private RefreshLoadmoreLayout refreshLoadmoreLayout;
	private MyListView listview;
	private ProgressBar progressbar;
	/**
	 * Starts empty so the field is never null before the first response arrives.
	 */
	private ArrayList<OutNoList> lists = new ArrayList<OutNoList>();
	private OutNoListAdapter adapter;
}
