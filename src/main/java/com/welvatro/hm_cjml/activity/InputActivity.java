package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;

/**
 * 输入一项内容（startActivityForResult，返回RESULT_OK与content）
 */
public class InputActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private String title; // 标题
	private String InputParams; // 当前内容
	private String hint; // 提示
	private String type; // 内容名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_input);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getExras() {
		title = mIntent.getStringExtra("title");
		InputParams = mIntent.getStringExtra("InputParams");
		hint = mIntent.getStringExtra("hint");
		type = mIntent.getStringExtra("type");
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
	}

	@Override
	protected void setListener() {
		tvTitle.setText(title);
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
