/*
 * Shows one row per order, each with the shop name, order number, a totals line, a status label,
 * up to two action buttons chosen by the status code, and a nested list of the order's goods. A
 * null or empty list yields a single empty-view row instead. Button taps either ask
 * MyOrderFragment.showDialog to confirm an action on the order id or start PayActivity_Order.
 * Tapping the row opens WaitToValueActivity_S, and each goods row's button opens ValueActivity.
 * Handlers read their OrderList or GoodsList back from the view tag set during binding.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.view.RoundedImageView;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.PayActivity_Order;
import com.welvatro.hm_cjml.activity.ValueActivity;
import com.welvatro.hm_cjml.activity.WaitToValueActivity_S;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.fragment.MyOrderFragment;
import com.welvatro.hm_cjml.model.GoodsList;
import com.welvatro.hm_cjml.model.OrderList;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;

public class OrderValueAdapter extends HemaAdapter {
	private ArrayList<OrderList> tts;
	private int position;
	private MyOrderFragment fragment;
	private XtomImageWorker imageWorker;
	private ArrayList<RoundedImageView> imageViews;

	public OrderValueAdapter(Context context, ArrayList<OrderList> tts,
			int position, MyOrderFragment fragment) {
		super(context);
		imageViews = new ArrayList<>();
		this.tts = tts;
		this.position = position;
		imageWorker = new XtomImageWorker(context);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		int count = tts == null ? 0 : tts.size();
		// A null or empty list still counts as one row so getView can return the empty view; for
		// example, 0 orders gives 1 and 4 orders gives 4.
		return count == 0 ? 1 : count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup v) {
		// Pairs with getCount: the single row reported for a null or empty list becomes the empty
		// view.
		if (tts == null || tts.size() == 0) {
			return getEmptyView(v);
		}
		ViewHolder holder = null;
		// A fresh row is inflated on every call and contentView is not reused, so button
		// visibility changed for one status never carries over to another order's row.
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_order_s, null);
		holder = new ViewHolder();
		findView(contentView, holder);
		setData(position, holder);
		contentView.setTag(R.id.TAG_VIEWHOLDER, holder);

		return contentView;
	}

	private void findView(View contentView, ViewHolder holder) {
		holder.v_all = contentView.findViewById(R.id.v_all);
		holder.tv_type = (TextView) contentView.findViewById(R.id.tv_type);
		holder.tv_number = (TextView) contentView.findViewById(R.id.tv_number);
		holder.tv_status = (TextView) contentView.findViewById(R.id.tv_status);
		holder.tv_black = (TextView) contentView.findViewById(R.id.tv_black);
		holder.tv_red = (TextView) contentView.findViewById(R.id.tv_red);
		holder.tv_info = (TextView) contentView.findViewById(R.id.tv_info);
		holder.vHot = (LinearLayout) contentView.findViewById(R.id.vHot);
	}

	private void setData(final int position, ViewHolder holder) {
		final OrderList orderList = tts.get(position);
		// Tags must be set before any listener fires, because every handler below recovers the
		// OrderList from the tapped view instead of capturing it.
		holder.v_all.setTag(orderList);
		holder.tv_type.setText(orderList.getShopname());
		holder.tv_number.setText("(订单号：" + orderList.getOrdernum() + ")");
		// When isNull reports the freight missing it shows as 0.00. For example, 3 goods, a total
		// of 25.00 and no freight give 共3个商品  合计：¥25.00 运费：¥0.00.
		String freight = isNull(orderList.getFreight()) ? "0.00" : orderList
				.getFreight();
		holder.tv_black.setTag(orderList);
		holder.tv_red.setTag(orderList);
		holder.tv_info.setText("共" + orderList.getGoodsnum() + "个商品  "
				+ "合计：¥" + orderList.getAllprice() + " " + "运费：¥" + freight);

		String status = orderList.getStatus();
		// Status codes 1 to 5 each set the label and buttons; any other code leaves the layout's
		// default label and buttons with no click handlers attached to them.
		switch (status) {
		case "1":// 待付款
			// 显示状态
			holder.tv_status.setText("待付款");
			// 红色按钮
			holder.tv_red.setText("付款");
			// 黑色按钮
			holder.tv_black.setText("取消订单");

			holder.tv_black.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					OrderList obj = (OrderList) view.getTag();
					// The second argument tells the fragment which action to confirm: this cancel
					// button passes 1, confirm receipt passes 3, and the delete buttons pass 2.
					fragment.showDialog(obj.getId(), "1");
				}
			});

			holder.tv_red.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					OrderList obj = (OrderList) view.getTag();
					Intent intent = new Intent(mContext,
							PayActivity_Order.class);
					intent.putExtra("order_id", obj.getId());
					intent.putExtra("total", obj.getAllprice());
					mContext.startActivity(intent);
				}
			});
			break;
		case "2":// 待发货
			// 显示状态
			holder.tv_status.setText("待发货");
			// 红色按钮(确认收货)
			holder.tv_red.setText("确认收货");
			// 黑色按钮
			holder.tv_black.setVisibility(View.INVISIBLE);
			holder.tv_red.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					OrderList obj = (OrderList) view.getTag();
					fragment.showDialog(obj.getId(), "3");
				}
			});
			break;
		case "3":// 待评价
			// 显示状态
			holder.tv_status.setText("待评价");
			// 黑色按钮(删除)
			holder.tv_black.setText("删除订单");
			// 红色按钮(评价)
			holder.tv_red.setText("去评价");
			// The evaluate text is set but the button is then hidden, so the only order-level
			// action in this status is delete. ValueActivity is reached from each goods row's
			// tv_value button.
			holder.tv_red.setVisibility(View.GONE);
			// 监听
			holder.tv_black.setText("删除订单");

			holder.tv_black.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderList obj = (OrderList) v.getTag();
					fragment.showDialog(obj.getId(), "2");
				}
			});
			break;
		case "4":// 已完成
			// 显示状态
			holder.tv_status.setText("已完成");
			// 红色按钮（隐藏）
			holder.tv_red.setVisibility(View.GONE);
			// 黑色按钮(删除)
			holder.tv_black.setText("删除订单");

			holder.tv_black.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderList obj = (OrderList) v.getTag();
					fragment.showDialog(obj.getId(), "2");
				}
			});
			break;
		case "5":// 已关闭
			// 显示状态
			holder.tv_status.setText("已关闭");
			// 红色按钮（隐藏）
			holder.tv_red.setVisibility(View.GONE);
			// 黑色按钮(删除)
			holder.tv_black.setText("删除订单");
			holder.tv_black.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderList obj = (OrderList) v.getTag();
					fragment.showDialog(obj.getId(), "2");
				}
			});

			break;
		}

		// Goods rows are rebuilt for every order, and the whole order is also passed so each goods
		// row can forward it.
		addView(orderList.getGoodsLists(), holder.vHot, orderList);
		holder.v_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	// 点击跳转订单详情
				OrderList objs = (OrderList) v.getTag();
				Intent intents = new Intent(mContext,
						WaitToValueActivity_S.class);
				intents.putExtra("orderid", objs.getId());
				mContext.startActivity(intents);
			}
		});
	}

	private void addView(ArrayList<GoodsList> goodsLists,
			LinearLayout vGoods, OrderList orderList) throws ParseException {
		// Clearing first keeps goods from being appended twice if the same container is bound
		// again.
		vGoods.removeAllViews();
		for (GoodsList goodsList : goodsLists) {
			View contentView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_value, null);
			ViewHolder_G holder = new ViewHolder_G();
			findView_G(holder, contentView);
			setData_G(holder, goodsList, orderList);
			vGoods.addView(contentView);
		}
	}

	private void setData_G(ViewHolder_G holder, GoodsList goodsList,
			final OrderList orderList) throws ParseException {
		// The GoodsList goes on the tag to supply the goods id. The enclosing OrderList is
		// captured as a final parameter and sent whole under the key object.
		holder.tv_value.setTag(goodsList);
		MyUntil.loadBitmap(goodsList.getImgurl(), 0, holder.iv_good);
		holder.tv_content.setText(goodsList.getName());
		holder.tv_price.setText("¥" + goodsList.getGoodsprice());
		holder.tv_num.setText("数量：" + goodsList.getBuycount());

		holder.tv_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoodsList list = (GoodsList) v.getTag();
				Intent intent = new Intent(mContext,
						ValueActivity.class);
				intent.putExtra("object", orderList);
				intent.putExtra("good_id", list.getGoodsid());
				mContext.startActivity(intent);
			}
		});
	}

	private void findView_G(ViewHolder_G holder, View contentView) {
		holder.tv_content = (TextView) contentView
				.findViewById(R.id.tv_content);
		holder.tv_price = (TextView) contentView.findViewById(R.id.tv_price);
		holder.iv_good = (ImageView) contentView.findViewById(R.id.iv_good);
		holder.tv_num = (TextView) contentView.findViewById(R.id.tv_num);
		holder.tv_value = (TextView) contentView.findViewById(R.id.tv_value);
	}

	/**
	 * Holds the order-row views that findView looks up once per inflated row.
	 */
	private static class ViewHolder {
		private TextView tv_number;
		private TextView tv_status;
		private TextView tv_type;
		private TextView tv_black;
		private TextView tv_red;
		private TextView tv_info;
		private LinearLayout vHot;
		private View v_all;
	}

	/**
	 * Holds the views of one inflated listitem_value goods row.
	 */
	private class ViewHolder_G {
		TextView tv_value;
		TextView tv_content;
		TextView tv_price;
		TextView tv_num;
		ImageView iv_good;
		View view0;
	}

}
