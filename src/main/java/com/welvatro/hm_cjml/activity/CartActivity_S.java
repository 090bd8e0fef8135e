package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.model.CartList;

/**
 * 购物车
 */
public class CartActivity_S extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cart);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("购物车");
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

	/**
	 * 操作购物车中的商品（CartAdapter调用）
	 *
	 * @param cartList 商品
	 * @param type     1：删除 3：加数量 4：减数量
	 */
	public void operateShopCart(CartList cartList, String type) {
	}

	/**
	 * 添加要删除的商品（取消勾选时CartAdapter调用）
	 */
	public void addDate(CartList cartList) {
	}

	/**
	 * 判断是否全选
	 */
	public void isAll() {
	}

	/**
	 * 计算选中商品的总价
	 */
	public void CountPrice() {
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
