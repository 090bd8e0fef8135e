package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.model.OrderList;

/**
 * 评价订单
 */
public class ValueActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private String keyid; // 订单id（待评价订单详情传入）
	private OrderList orderList; // 订单（含商品列表）
	private String good_id; // 要评价的商品id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_value);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getExras() {
		keyid = mIntent.getStringExtra("keyid");
		orderList = (OrderList) mIntent.getSerializableExtra("object");
		good_id = mIntent.getStringExtra("good_id");
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("评价");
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

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

}
