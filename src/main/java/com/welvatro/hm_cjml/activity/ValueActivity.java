package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.SortAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.OrderList;
import com.welvatro.hm_cjml.myview.XtomGridView;

import xtom.frame.util.XtomToastUtil;

/**
 * 评价订单：商城订单（object，good_id 为空时评价订单的全部商品）或消费码订单（keyid）
 */
public class ValueActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private XtomGridView gdStar;
	private EditText edContent;
	private Button btnSubmit;
	private String keyid; // 订单id（待评价订单详情传入）
	private OrderList orderList; // 订单（含商品列表）
	private String good_id; // 要评价的商品id
	private int star = 5;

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
		gdStar = (XtomGridView) findViewById(R.id.gdStar);
		edContent = (EditText) findViewById(R.id.edContent);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("评价");
		imgBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		gdStar.setAdapter(new SortAdapter(mContext, star));
		gdStar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				star = position + 1;
				gdStar.setAdapter(new SortAdapter(mContext, star));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.btnSubmit:
			String token = MyApplication.getInstance().getUser_2().getToken();
			String content = edContent.getText().toString().trim();
			if (orderList != null) {
				getNetWorker().orderComment(token, "1", orderList.getId(), isNull(good_id) ? "" : good_id,
						String.valueOf(star), content, "");
			} else {
				getNetWorker().orderComment(token, "2", keyid, "", String.valueOf(star), content, "");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		showProgressDialog("请稍后");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		switch ((MyHttpInformation) netTask.getHttpInformation()) {
		case ORDER_COMMENT:
			XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
			sendBroadcast(new Intent("com.welvatro.cjml.value"));
			finishAc(mContext);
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
		XtomToastUtil.showShortToast(mContext, "评价失败，请稍后重试");
	}

}
