/*
 * Shows the cart, lets the user tick items, keeps a running total and sends the ticked ids to
 * PayActivity. Each load of the list replaces cartLists and the adapter, but items already present
 * keep their ticks, matched by id; then the select-all box and the total are recomputed. A
 * successful cart operation, or a NEW_ORDER event, broadcasts "cart" and reloads the list. The
 * adapter is given this activity, which keeps operateShopCart, addDate, isAll and CountPrice
 * public so item actions can update the box and the total.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.CartAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.eventbus.EventBusConfig;
import com.welvatro.hm_cjml.eventbus.EventBusModel;
import com.welvatro.hm_cjml.model.CartList;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xtom.frame.util.XtomToastUtil;

/**
 * 购物车：勾选商品，合计其金额，结算到支付页面（total、cartid=勾选的购物车id，逗号分隔）
 */
public class CartActivity_S extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle, tvTotalPrice, tvHand;
	private CheckBox ckAll;
	private ListView listView;
	private ArrayList<CartList> cartLists = new ArrayList<CartList>();
	private CartAdapter adapter;
	/**
	 * Sum of price × buycount over the ticked items, recomputed by CountPrice and sent to
	 * PayActivity as a plain string.
	 */
	private BigDecimal total = BigDecimal.ZERO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cart);
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so events arrive only while the page
		// exists.
		EventBus.getDefault().register(this);
		// First load; getCurrentUser must not return null here, or getToken throws.
		getNetWorker().cartList(MyApplication.getInstance().getCurrentUser().getToken());
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 下单后购物车中已结算的商品移除，重新加载
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventBusModel event) {
		if (event.getType() == EventBusConfig.NEW_ORDER) {
			sendBroadcast(new Intent("cart"));// 商城页面刷新购物车数量
			getNetWorker().cartList(MyApplication.getInstance().getCurrentUser().getToken());
		}
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		listView = (ListView) findViewById(R.id.listview);
		ckAll = (CheckBox) findViewById(R.id.ckAll);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tvHand = (TextView) findViewById(R.id.tvHand);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("购物车");
		imgBack.setOnClickListener(this);
		ckAll.setOnClickListener(this);
		tvHand.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.ckAll:
			// Before the first list arrives there is no adapter, so the tick is undone.
			if (adapter == null) {
				ckAll.setChecked(false);
				break;
			}
			if (ckAll.isChecked()) {
				adapter.selectAll();
			} else {
				adapter.deselectAll();
			}
			// The total is recomputed after every item's tick has changed.
			CountPrice();
			break;
		case R.id.tvHand:
			String cartid = "";
			for (CartList cartList : cartLists) {
				if (cartList.isFlag()) {
					// Builds a comma-separated list with no leading comma; for example, ticked ids
					// 5 and 9 give 5,9.
					cartid += (cartid.length() == 0 ? "" : ",") + cartList.getId();
				}
			}
			// Empty when nothing is ticked, which blocks checkout.
			if (isNull(cartid)) {
				XtomToastUtil.showShortToast(mContext, "请选择要结算的商品");
				return;
			}
			Intent intent = new Intent(mContext, PayActivity.class);
			// total is the value from the last CountPrice call.
			intent.putExtra("total", total.toPlainString());
			intent.putExtra("cartid", cartid);
			startActivity(intent);
			changeAc();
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
		getNetWorker().cartOpe(MyApplication.getInstance().getCurrentUser().getToken(), type, cartList.getId());
	}

	/**
	 * 取消勾选一件商品（CartAdapter调用）：全选随之取消
	 */
	public void addDate(CartList cartList) {
		// One unticked item means not all are ticked, so the box is cleared without scanning the
		// list.
		ckAll.setChecked(false);
	}

	/**
	 * 判断是否全选
	 */
	public void isAll() {
		// An empty cart never shows select-all as ticked; otherwise every item must be ticked.
		boolean all = cartLists.size() > 0;
		for (CartList cartList : cartLists) {
			all = all && cartList.isFlag();
		}
		ckAll.setChecked(all);
	}

	/**
	 * 计算选中商品的总价
	 */
	public void CountPrice() {
		total = BigDecimal.ZERO;
		for (CartList cartList : cartLists) {
			if (cartList.isFlag()) {
				// Each ticked line adds price × buycount; for example, lines of 10 × 2 and 5 × 1
				// give a total of 25.
				total = total.add(new BigDecimal(cartList.getPrice()).multiply(new BigDecimal(cartList.getBuycount())));
			}
		}
		tvTotalPrice.setText("合计：¥" + MyUntil.formartDecimal(total.toPlainString()));
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		switch ((MyHttpInformation) netTask.getHttpInformation()) {
		case CART_LIST:
		case CART_OPE:
			// Both list loads and item operations show a progress dialog that callAfterDataBack
			// removes.
			showProgressDialog("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		switch ((MyHttpInformation) netTask.getHttpInformation()) {
		case CART_LIST:
		case CART_OPE:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		switch ((MyHttpInformation) netTask.getHttpInformation()) {
		// This branch casts the result to HemaArrayResult of CartList; a result of another type
		// throws ClassCastException.
		case CART_LIST:
			// 重新加载后保留原来的勾选
			ArrayList<CartList> list = ((HemaArrayResult<CartList>) baseResult).getObjects();
			// The nested loop matches by id, so ticks survive a reload; items new to the list keep
			// the flags parse gave them.
			for (CartList cartList : list) {
				for (CartList old : cartLists) {
					if (old.getId().equals(cartList.getId())) {
						cartList.setFlag(old.isFlag());
						cartList.setSelectAll(old.isSelectAll());
					}
				}
			}
			cartLists = list;
			// A new adapter is built for each load because cartLists now points to a new list.
			adapter = new CartAdapter(mContext, this, cartLists);
			adapter.setEmptyString("购物车还是空的");
			listView.setAdapter(adapter);
			// The box and the total are recomputed from the carried-over ticks.
			isAll();
			CountPrice();
			break;
		case CART_OPE:
			// A successful operation refreshes the shop page's cart count and reloads this list,
			// which keeps the ticks as above.
			sendBroadcast(new Intent("cart"));// 商城页面刷新购物车数量
			getNetWorker().cartList(MyApplication.getInstance().getCurrentUser().getToken());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// Every failure shows the server's message, whatever the endpoint.
		XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

}
