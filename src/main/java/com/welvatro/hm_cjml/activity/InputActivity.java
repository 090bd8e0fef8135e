/*
 * A generic single-field editor opened for a result. The caller supplies the title, type label,
 * hint and current value through extras. Saving returns the trimmed text under "content" with
 * RESULT_OK, while leaving by the back icon sets no result. No network request is made, so the
 * data callbacks stay empty.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;

import xtom.frame.util.XtomToastUtil;

/**
 * 输入一项内容（startActivityForResult，返回RESULT_OK与content）
 */
public class InputActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle, tvType;
	private EditText edContent;
	private ImageView imgSave;
	private String title; // 标题
	private String inputParams; // 当前内容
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
		// Read from the key "InputParams"; when it is absent the field starts empty.
		inputParams = mIntent.getStringExtra("InputParams");
		hint = mIntent.getStringExtra("hint");
		type = mIntent.getStringExtra("type");
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvType = (TextView) findViewById(R.id.tvType);
		edContent = (EditText) findViewById(R.id.edContent);
		imgSave = (ImageView) findViewById(R.id.imgSave);
	}

	@Override
	protected void setListener() {
		tvTitle.setText(title);
		tvType.setText(type);
		edContent.setHint(hint);
		edContent.setText(inputParams);
		imgBack.setOnClickListener(this);
		imgSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.imgSave:
			String content = edContent.getText().toString().trim();
			// A blank entry is refused with a toast built from the hint, and the screen stays
			// open. For example, the hint "输入昵称" gives "请输入昵称".
			if (isNull(content)) {
				XtomToastUtil.showShortToast(mContext, "请" + hint);
				break;
			}
			Intent data = new Intent();
			data.putExtra("content", content);
			// The result must be set before finishing so that the caller's onActivityResult
			// receives it.
			setResult(RESULT_OK, data);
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
