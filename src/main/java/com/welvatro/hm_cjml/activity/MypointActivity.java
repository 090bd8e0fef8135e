/*
 * Shows the user's points and point history, and converts points into balance. getData sends a
 * profile request for the points value and a history request. It runs at creation and again after
 * a conversion succeeds, which also clears the input and sends the client broadcast so other
 * screens can reload.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.ScoreAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.ClientGet;
import com.welvatro.hm_cjml.model.ScoreGet;
import com.welvatro.hm_cjml.model.User;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;

/**
 * 我的积分
 */
public class MypointActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private TextView tvScore;
	private TextView tvMall;
	private EditText edScore;
	private TextView tvChange;
	private XtomListView listView;
	/**
	 * The same list object is refilled on each response, so the single adapter only needs to be
	 * notified.
	 */
	private ArrayList<ScoreGet> scoreGets = new ArrayList<ScoreGet>();
	private ScoreAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mypoint);
		super.onCreate(savedInstanceState);
		getData();
	}

	/**
	 * 积分（用户信息）和积分明细
	 */
	private void getData() {
		User user = MyApplication.getInstance().getCurrentUser();
		getNetWorker().ClientGet(user.getToken(), user.getId());
		getNetWorker().scoreGet(user.getToken());
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvScore = (TextView) findViewById(R.id.tvScore);
		tvMall = (TextView) findViewById(R.id.tvMall);
		edScore = (EditText) findViewById(R.id.edScore);
		tvChange = (TextView) findViewById(R.id.tvChange);
		listView = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("我的积分");
		imgBack.setOnClickListener(this);
		tvMall.setOnClickListener(this);
		tvChange.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.tvMall:
			startActivity(new Intent(mContext, PointsExchangeActivity.class));
			changeAc();
			break;
		case R.id.tvChange:
			// The typed amount is sent after trimming with no local check. The server's reply
			// decides the outcome and is shown as a toast.
			getNetWorker().scoreToCash(MyApplication.getInstance().getCurrentUser().getToken(),
					edScore.getText().toString().trim());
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
			// Null or empty points show as "0".
			tvScore.setText(isNull(clientGet.getScore()) ? "0" : clientGet.getScore());
			break;
		case SCORE_GET:
			scoreGets.clear();
			scoreGets.addAll(((HemaArrayResult<ScoreGet>) baseResult).getObjects());
			if (adapter == null) {
				adapter = new ScoreAdapter(mContext, scoreGets);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		case SCORE_TO_CASH:// 积分转化为余额：刷新本页，个人中心刷新余额和积分
			XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
			edScore.setText("");
			// Refetches the points and the history so that the page matches the server after the
			// conversion.
			getData();
			sendBroadcast(new Intent("com.welvatro.cjml.client"));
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
		// A network failure from any of the three requests shows this same message.
		XtomToastUtil.showShortToast(mContext, "获取数据失败");
	}

}
