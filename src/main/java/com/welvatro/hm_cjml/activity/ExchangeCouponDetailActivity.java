/*
 * Shows the details of one exchanged coupon order: goods image and name, cost, quantity, validity
 * date, trade data and one row per coupon code. onCreate sends myCardGet with the id extra. A
 * progress dialog covers the request. On a MY_CARD_GET success, the first returned object is
 * stored in infor and written to the views by setdata, which then calls setCouponInfor for the
 * code rows. Failures only show a dialog, so the views keep whatever the layout defines.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.CardnoItems;
import com.welvatro.hm_cjml.model.MyCouponDetail;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;

public class ExchangeCouponDetailActivity extends MyActivity implements OnClickListener{
	private ImageView img_left;
	private TextView tv_title,tv_right,tv_name,tv_score,tv_outdate,tv_count,tv_date,
			tv_trade_no,tv_trade_money,tv_trade_time;
	/**
	 * Set only by a MY_CARD_GET success; setdata and setCouponInfor read it and assume it is
	 * non-null.
	 */
	private MyCouponDetail infor;
	private String id;
	private ImageView img_good;
	private LinearLayout layout_coupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_exchange_coupondetail);
		super.onCreate(savedInstanceState);
		// Precondition: getCurrentUser() must return a user. Its token and the id extra are sent with
		// the request.
		getNetWorker().myCardGet(
				MyApplication.getInstance().getCurrentUser().getToken(),id );
	}

	private void setdata(){
		// An image URL that URL rejects as malformed falls back to the bundled logo; the text
		// fields below are filled either way.
		try {
			URL url = new URL(infor.getImgurl());
			XtomImageTask task = new XtomImageTask(img_good, url, mContext);
			imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
			img_good.setImageResource(R.drawable.cj_logo);
		}
		tv_name.setText(infor.getName());
		// Cost is shown as score plus price with the ￥ sign. For example, score 200 and price 9.9
		// give "200 + ￥9.9".
		tv_score.setText(infor.getScore()+" + ￥"+infor.getPrice());
		tv_count.setText(infor.getNum()+"张");
		tv_date.setText("有效期至："+infor.getEnd_regdate());
		// A validflag of "2" marks the order as invalid and shows the label. Any other value,
		// including null, hides the label but keeps its space (INVISIBLE).
		if("2".equals(infor.getValidflag())){
			tv_outdate.setVisibility(View.VISIBLE);
		}else{
			tv_outdate.setVisibility(View.INVISIBLE);
		}
		tv_trade_no.setText(infor.getOut_trade_no());
		tv_trade_time.setText(infor.getRegdate());
		// Totals use the same score-plus-price format as the unit cost above.
		tv_trade_money.setText(infor.getTotal_score()+" + ￥"+infor.getTotal_price());
		setCouponInfor();
	}
	private void setCouponInfor(){
		ArrayList<CardnoItems> list = infor.getCardnoItems();
		// A null or empty list adds no rows.
		if(list!=null&&list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				// Rows are appended to layout_coupon without clearing it first, so each call adds
				// another full set of rows.
				View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_coupon_infor, null);
				TextView tv_coupon_name = (TextView) view.findViewById(R.id.tv_coupon_name);
				TextView tv_coupon_status = (TextView) view.findViewById(R.id.tv_coupon_status);
				TextView tv_coupon_code = (TextView) view.findViewById(R.id.tv_coupon_code);
				CardnoItems item = list.get(i);
				// Rows are numbered from 1; for example, three codes give 券码1, 券码2 and 券码3.
				tv_coupon_name.setText("券码"+(i+1));
				tv_coupon_code.setText(item.getOut_no());
				// An invalid order hides the status mark on every row, even for codes whose is_do
				// is "1".
				if("2".equals(infor.getValidflag())){//失效
					tv_coupon_status.setVisibility(View.INVISIBLE);
				}else{
					if("1".equals(item.getIs_do())){//已兑换
						tv_coupon_status.setVisibility(View.VISIBLE);
					}else{//未兑换
						tv_coupon_status.setVisibility(View.INVISIBLE);
					}
				}
				layout_coupon.addView(view);
			}
		}
	}

	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
			case MY_CARD_GET:  //兑换券详情
				// The dialog opened here is closed in callAfterDataBack for the same task.
				showProgressDialog("正在获取....");
				break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case MY_CARD_GET:  
			cancelProgressDialog();
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
			case MY_CARD_GET:  //兑换券详情
				ArrayList<MyCouponDetail> list = ((HemaArrayResult)baseResult).getObjects();
				// Only the first object is used; an empty array makes get(0) throw
				// IndexOutOfBoundsException.
				infor = list.get(0);
				setdata();
				break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
			case MY_CARD_GET:  //兑换券详情
				// Nothing is retried, and the views stay as the layout left them.
				showTextDialog(baseResult.getMsg());
				break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
			case MY_CARD_GET:  //兑换券详情
				showTextDialog("抱歉，获取数据失败");
				break;
		}
	}

	@Override
	protected void findView() {
		img_left = (ImageView) findViewById(R.id.img_back);
		tv_title = (TextView) findViewById(R.id.tvtitle);
		tv_right = (TextView) findViewById(R.id.tvright);
		img_good = (ImageView) findViewById(R.id.imgGood);
		tv_name = (TextView) findViewById(R.id.tvName);
		tv_score = (TextView) findViewById(R.id.tv_price);
		tv_outdate = (TextView) findViewById(R.id.tv_outdate);
		tv_count = (TextView) findViewById(R.id.tv_slod_num);
		tv_date = (TextView) findViewById(R.id.tv_date);
		layout_coupon = (LinearLayout) findViewById(R.id.layout_coupon);
		tv_trade_no = (TextView) findViewById(R.id.tv_trade_no);
		tv_trade_money = (TextView) findViewById(R.id.tv_trade_money);
		tv_trade_time = (TextView) findViewById(R.id.tv_trade_time);
	}

	@Override
	protected void setListener() {
		tv_title.setText("详情");
		tv_right.setVisibility(View.INVISIBLE);
		img_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		}
	}

}
