/*
 * Shows a question picture for the prize result passed in the intent under "object". It sends the
 * typed answer with the question id and prints whatever message the server returns. Success and
 * server failure both write into tvResult, so the page shows the verdict text either way, while a
 * network failure changes nothing on screen.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.model.PrizeGet;

import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.image.load.XtomImageTask;

/**
 * 答题（首页抽奖结果type为4时进入）：显示题目图片，提交答案，显示判断结果
 */
public class GussActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack, imgPic;
	private TextView tvTitle, tvSubmit, tvResult;
	private EditText edAnswer;
	private PrizeGet prizeGet; // 抽奖结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guss);
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate because it needs prizeGet from getExras and imgPic from
		// findView. A malformed image URL is ignored and the picture stays blank.
		try {
			imageWorker.loadImage(new XtomImageTask(imgPic, new URL(prizeGet.getImage_text_image()), mContext));
		} catch (MalformedURLException e) {
		}
	}

	@Override
	protected void getExras() {
		prizeGet = (PrizeGet) mIntent.getSerializableExtra("object");
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		imgPic = (ImageView) findViewById(R.id.imgPic);
		edAnswer = (EditText) findViewById(R.id.edAnswer);
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		tvResult = (TextView) findViewById(R.id.tvResult);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("答题");
		imgBack.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.tvSubmit://提交答案
			// The answer is sent as typed after trimming, with no emptiness check, and each tap
			// starts a new request.
			getNetWorker().answerGet(MyApplication.getInstance().getCurrentUser().getToken(),
					prizeGet.getImage_text_id(), edAnswer.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Every request made here is an answer check, so the dialog is shown without filtering by
		// request type.
		showProgressDialog("");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// The server's message is the result text; no separate right or wrong field is read.
		tvResult.setText(baseResult.getMsg());
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		tvResult.setText(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

}
