/*
 * Shows the account balance and its detail list. getData sends two requests, one for the user
 * profile that fills the balance and one for the cash record list. It is called at creation and
 * again whenever a broadcast with the withdrawal action arrives; the receiver lives from onCreate
 * to onDestroy. The withdraw button opens the withdrawal screen.
 */
package com.welvatro.hm_cjml.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.BalanceAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.CashGet;
import com.welvatro.hm_cjml.model.ClientGet;
import com.welvatro.hm_cjml.model.User;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;

/**
 * 我的余额
 */
public class MyBalanceActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private TextView tvBalance;
	private TextView tvWithdraw;
	private XtomListView listView;
	private ArrayList<CashGet> cashGets = new ArrayList<CashGet>();
	private BalanceAdapter adapter;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private RefreshReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mybalance);
		super.onCreate(savedInstanceState);
		// 提现成功后刷新余额和明细
		mReceiver = new RefreshReceiver();
		// Any broadcast with this exact action string triggers a full reload through getData.
		registerReceiver(mReceiver, new IntentFilter("com.welvatro.cjml.aliwithdraw"));
		getData();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * 余额（用户信息）和余额明细
	 */
	private void getData() {
		User user = MyApplication.getInstance().getCurrentUser();
		// These are two independent requests. Their responses may arrive in either order, and each
		// one updates only its own view.
		getNetWorker().ClientGet(user.getToken(), user.getId());
		getNetWorker().cashGet(user.getToken());
	}

	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getData();
		}
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvBalance = (TextView) findViewById(R.id.tvBalance);
		tvWithdraw = (TextView) findViewById(R.id.tvWithdraw);
		listView = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("我的余额");
		imgBack.setOnClickListener(this);
		tvWithdraw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.tvWithdraw:
			startActivity(new Intent(mContext, AliWithDrawActivity.class));
			changeAc();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		showProgressDialog("");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		switch ((MyHttpInformation) netTask.getHttpInformation()) {
		case CLIENT_GET:
			ClientGet clientGet = ((HemaArrayResult<ClientGet>) baseResult).getObjects().get(0);
			// A null or empty balance shows as "0.00".
			tvBalance.setText(isNull(clientGet.getFeeaccount()) ? "0.00" : clientGet.getFeeaccount());
			break;
		case CASH_GET:
			// cashGets keeps the same list object and is refilled in place, so the adapter built
			// on the first response keeps working and only needs notifying after later refreshes.
			cashGets.clear();
			cashGets.addAll(((HemaArrayResult<CashGet>) baseResult).getObjects());
			if (adapter == null) {
				adapter = new BalanceAdapter(mContext, cashGets);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		XtomToastUtil.showShortToast(mContext, "获取数据失败");
	}

}
