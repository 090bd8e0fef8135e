/*
 * Lets the user pick a red packet for a payment. The order amount arrives as the extra "fee" and
 * is sent with the token to fetch usable cards. SelectCardAdapter receives the list and this
 * activity, and a card counts as chosen through its flag. Confirming returns the chosen card, or
 * null, under "content" with RESULT_OK.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.SelectCardAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.RedCard;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;

/**
 * 选择红包（支付页面startActivityForResult，返回content=RedCard）
 */
public class MyRedActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private String fee; // 订单金额（不含运费）
	private TextView tvHand;
	private ListView listView;
	private ArrayList<RedCard> cards = new ArrayList<RedCard>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myred);
		super.onCreate(savedInstanceState);
		// fee is read by getExras during super.onCreate, so the request must follow it; a missing
		// extra sends null.
		getNetWorker().selectCardsList(MyApplication.getInstance().getCurrentUser().getToken(), fee);
	}

	@Override
	protected void getExras() {
		fee = mIntent.getStringExtra("fee");
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvHand = (TextView) findViewById(R.id.tvHand);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("选择红包");
		imgBack.setOnClickListener(this);
		tvHand.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.tvHand:
			// 返回选中的红包，未选时 content 为空（不使用红包）
			RedCard chosen = null;
			// Scans every card; if more than one is flagged, the last flagged one in list order is
			// returned.
			for (RedCard card : cards) {
				if (card.isFlag()) {
					chosen = card;
				}
			}
			Intent intent = new Intent();
			intent.putExtra("content", chosen);
			setResult(RESULT_OK, intent);
			finishAc(mContext);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		if (netTask.getHttpInformation() == MyHttpInformation.SELECT_CARDS_LIST) {
			showProgressDialog("");
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		if (netTask.getHttpInformation() == MyHttpInformation.SELECT_CARDS_LIST) {
			cancelProgressDialog();
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		if (netTask.getHttpInformation() == MyHttpInformation.SELECT_CARDS_LIST) {
			// cards is replaced by the response list rather than refilled, and a new adapter is
			// built on it, so the confirm loop reads the same list the adapter was given.
			cards = ((HemaArrayResult<RedCard>) baseResult).getObjects();
			SelectCardAdapter adapter = new SelectCardAdapter(mContext, cards, this);
			// Shown by the adapter when the server returns no usable cards.
			adapter.setEmptyString("暂无可用红包");
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

}
