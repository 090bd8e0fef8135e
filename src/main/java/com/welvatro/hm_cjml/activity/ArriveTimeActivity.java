/*
 * Lets the user pick one of four delivery time options and add remarks, then returns the choice to
 * the calling activity. Tapping an option row shows its check image and hides the other three, so
 * the visible image marks the selection. Confirm packs the selected option number and the remark
 * text into the result intent with RESULT_OK.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;

/**
 * 选择送达时间页面
 */
public class ArriveTimeActivity extends MyActivity implements OnClickListener {

	private ImageView img_back;
	private TextView tvtitle;
	private TextView tv_first;
	private TextView tv_second;
	private TextView tv_third;
	private TextView tv_forth;
	private TextView txtConfirm;
	/**
	 * These four images act only as selection markers, and the visible one decides the returned
	 * option.
	 */
	private ImageView imageFirst;
	private ImageView imageSecond;
	private ImageView imageThird;
	private ImageView imageForth;
	private EditText editText;

	@Override
	protected void getExras() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_arrive_time);
		super.onCreate(savedInstanceState);
	}

	/**
	 * No network requests are made from this screen, so all of the callbacks are empty.
	 */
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
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {

	}

	@Override
	protected void findView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tv_first = (TextView) findViewById(R.id.tv_first);
		tv_second = (TextView) findViewById(R.id.tv_second);
		tv_third = (TextView) findViewById(R.id.tv_third);
		tv_forth = (TextView) findViewById(R.id.tv_forth);
		txtConfirm = (TextView) findViewById(R.id.txtConfirm);
		imageFirst = (ImageView) findViewById(R.id.imageFirst);
		imageSecond = (ImageView) findViewById(R.id.imageSecond);
		imageThird = (ImageView) findViewById(R.id.imageThird);
		imageForth = (ImageView) findViewById(R.id.imageForth);
		editText = (EditText) findViewById(R.id.editText);
	}

	@Override
	protected void setListener() {
		tvtitle.setText("选择送达时间");
		img_back.setOnClickListener(this);
		tvtitle.setOnClickListener(this);
		tv_first.setOnClickListener(this);
		tv_second.setOnClickListener(this);
		tv_third.setOnClickListener(this);
		tv_forth.setOnClickListener(this);
		txtConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.txtConfirm:
			Intent intent = new Intent();
			// The images are checked in order and the first shown one wins. If none is shown, no
			// "content" extra is added and the caller receives only "remarks".
			if (imageFirst.isShown())
				intent.putExtra("content", "1");
			else if (imageSecond.isShown())
				intent.putExtra("content", "2");
			else if (imageThird.isShown())
				intent.putExtra("content", "3");
			else if (imageForth.isShown())
				intent.putExtra("content", "4");
			// Remarks are always put in the result, as an empty string when nothing was typed.
			intent.putExtra("remarks", editText.getEditableText().toString());
			// The result has to be set before finishing so that the caller's onActivityResult
			// receives it.
			setResult(RESULT_OK, intent);
			finishAc(mContext);
			break;
		case R.id.tv_first:
			// Each option case shows exactly one marker and hides the other three, so at most one
			// option is ever selected after any tap.
			imageFirst.setVisibility(View.VISIBLE);
			imageSecond.setVisibility(View.GONE);
			imageThird.setVisibility(View.GONE);
			imageForth.setVisibility(View.GONE);
			break;
		case R.id.tv_second:
			imageFirst.setVisibility(View.GONE);
			imageSecond.setVisibility(View.VISIBLE);
			imageThird.setVisibility(View.GONE);
			imageForth.setVisibility(View.GONE);
			break;
		case R.id.tv_third:
			imageFirst.setVisibility(View.GONE);
			imageSecond.setVisibility(View.GONE);
			imageThird.setVisibility(View.VISIBLE);
			imageForth.setVisibility(View.GONE);
			break;
		case R.id.tv_forth:
			imageFirst.setVisibility(View.GONE);
			imageSecond.setVisibility(View.GONE);
			imageThird.setVisibility(View.GONE);
			imageForth.setVisibility(View.VISIBLE);
			break;
		}
	}
}
