/*
 * Pays a shop after a scan: the "shop_id" extra drives a lookup that returns the shop name and a
 * trade number, and the pay button creates an order from that trade number and the typed amount. A
 * created order opens the payment screen with the amount and order id, and this screen closes.
 * Both requests share one progress dialog.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.OrderAdd;
import com.welvatro.hm_cjml.model.ShopPayGet;

import xtom.frame.util.XtomToastUtil;

/**
 * 扫码付款
 */
public class ScanPayActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle, tvCodeNumber, tvShopName;
	private EditText edNumber;
	private Button btnPay;
	private String shop_id;
	private ShopPayGet shopPayGet;
	/**
	 * Null until the shop lookup succeeds; the pay button sends it as it stands.
	 */
	private String out_trade_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scantopay);
		super.onCreate(savedInstanceState);
		// shop_id must already hold the intent extra here, because the lookup uses it directly.
		getNetWorker().shoppay_get(shop_id);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		case SYS_ORDER_ADD:
		case SHOP_PAY_GET:
			showProgressDialog("请稍后");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		case SYS_ORDER_ADD:
		case SHOP_PAY_GET:
			cancelProgressDialog();
			break;
		default:
			break;
		}

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult result) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		case SYS_ORDER_ADD:
			// The new order is the first element of the reply's object list.
			OrderAdd orderAdd = (OrderAdd) ((HemaArrayResult) result).getObjects().get(0);
			Intent intent = new Intent(mContext, PayOfScanActivity.class);
			// The amount passed on is read from the field again, so it is the text present when
			// the reply arrives, which can differ from the text that was sent.
			intent.putExtra("total", edNumber.getText().toString().trim());
			intent.putExtra("order_id", orderAdd.getOrder_id());
			startActivity(intent);
			finishAc(mContext);
			break;
		case SHOP_PAY_GET:
			// Only the first element of the lookup reply is used; its trade number is both shown
			// with a label and kept for the order request.
			shopPayGet = (ShopPayGet) ((HemaArrayResult) result).getObjects().get(0);
			tvCodeNumber.setText("交易编号：" + shopPayGet.getOut_trade_no());
			tvShopName.setText(shopPayGet.getShopname());
			out_trade_no = shopPayGet.getOut_trade_no();
			break;
		default:
			break;
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult result) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		// A refused shop lookup or order shows the server's message.
		case SYS_ORDER_ADD:
		case SHOP_PAY_GET:
			XtomToastUtil.showLongToast(mContext, result.getMsg());
			break;
		default:
			break;
		}

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {

		default:
			break;
		}
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvCodeNumber = (TextView) findViewById(R.id.tvCodeNumber);
		tvShopName = (TextView) findViewById(R.id.tvShopName);
		edNumber = (EditText) findViewById(R.id.edNumber);
		btnPay = (Button) findViewById(R.id.btnPay);
	}

	@Override
	protected void getExras() {
		shop_id = mIntent.getStringExtra("shop_id");

	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		tvTitle.setText("向商家付款");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.btnPay:// 下单后跳转支付界面
			// The only check here is that the trimmed amount is non-empty; the text is sent as
			// typed.
			if (isNull(edNumber.getText().toString().trim())) {
				XtomToastUtil.showLongToast(mContext, "请输入支付金额");
				return;
			}
			// getCurrentUser() must be non-null here, because its token is read directly.
			getNetWorker().sysorder_add(MyApplication.getInstance().getCurrentUser().getToken(), shop_id, out_trade_no,
					edNumber.getText().toString().trim());
			break;

		}
	}

}
