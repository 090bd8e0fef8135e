/*
 * Renders each exchange order as a row, and fills that row's goods box with one inflated child row
 * per goods item. A null or empty list becomes a single row supplied by getEmptyView. getCount and
 * getView handle that empty case the same way, so the list still asks for exactly one view.
 * getView reuses a recycled row only when it carries a ViewHolder under TAG_VIEWHOLDER. setData
 * then writes the order fields and calls addView to rebuild the goods box for that order.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.GoodsList;
import com.welvatro.hm_cjml.model.OrderList;

import java.util.ArrayList;

/**
 * 积分兑换记录：每行一个兑换订单（门店、订单号、所含商品、件数和合计）。
 * 没有记录时显示 setEmptyString 设置的文字。
 */
public class ExchangeRecordAdapter extends HemaAdapter {
	/**
	 * The caller's list itself, read on every getCount and getView call, so changes the caller
	 * makes to it show on the next binding pass.
	 */
	private ArrayList<OrderList> tts;

	public ExchangeRecordAdapter(Context context, ArrayList<OrderList> tts) {
		super(context);
		this.tts = tts;
	}

	@Override
	public int getCount() {
		int count = tts == null ? 0 : tts.size();
		// 没有数据时返回一行，由 getView 显示空视图
		return count == 0 ? 1 : count;
	}

	@Override
	public Object getItem(int position) {
		// Rows are bound straight from tts, so getItem gives null and getItemId gives 0 for every
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Checked before convertView or tts.get is touched, so position 0 of the one-row empty
		// case never indexes an empty list.
		if (tts == null || tts.size() == 0) {
			return getEmptyView(parent);
		}
		ViewHolder holder;
		// 空视图没有 holder，不能复用
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_exchange_record, null);
			holder = new ViewHolder();
			findView(convertView, holder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		setData(position, holder);
		return convertView;
	}

	private void findView(View contentView, ViewHolder holder) {
		holder.tv_shop = (TextView) contentView.findViewById(R.id.tv_shop);
		holder.tv_number = (TextView) contentView.findViewById(R.id.tv_number);
		holder.tv_info = (TextView) contentView.findViewById(R.id.tv_info);
		holder.vGoods = (LinearLayout) contentView.findViewById(R.id.vGoods);
	}

	private void setData(int position, ViewHolder holder) {
		// position is always within 0..size-1 here, because the empty case returned earlier.
		OrderList orderList = tts.get(position);
		holder.tv_shop.setText(orderList.getShopname());
		holder.tv_number.setText("订单号：" + orderList.getOrdernum());
		// Example: goodsnum 3 and allprice 120 give "共3件商品  合计：120积分".
		holder.tv_info.setText("共" + orderList.getGoodsnum() + "件商品  合计：" + orderList.getAllprice() + "积分");
		addView(orderList.getGoodsLists(), holder.vGoods);
	}

	/**
	 * 先清空再逐个加入商品行，复用的行不会重复
	 */
	private void addView(ArrayList<GoodsList> goodsLists, LinearLayout ll) {
		ll.removeAllViews();
		// A null goods list leaves the box cleared and empty.
		if (goodsLists == null)
			return;
		for (GoodsList goodsList : goodsLists) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_order_children, null);
			ViewHolder_G vh = new ViewHolder_G();
			vh.tv_content = (TextView) view.findViewById(R.id.tv_content);
			vh.tv_price = (TextView) view.findViewById(R.id.tv_price);
			vh.iv_good = (ImageView) view.findViewById(R.id.iv_good);
			vh.tv_num = (TextView) view.findViewById(R.id.tv_num);
			MyUntil.loadBitmap(goodsList.getImgurl(), 0, vh.iv_good);
			vh.tv_content.setText(goodsList.getName());
			vh.tv_price.setText(goodsList.getGoodsprice() + "积分");
			vh.tv_num.setText("数量：" + goodsList.getBuycount());
			ll.addView(view);
		}
	}

	/**
	 * Holds the order row's four views and is stored on the row under TAG_VIEWHOLDER for reuse.
	 */
	private static class ViewHolder {
		private TextView tv_shop;
		private TextView tv_number;
		private TextView tv_info;
		private LinearLayout vGoods;
	}

	/**
	 * A new instance is made for each goods row and is never stored as a tag; it only groups the
	 * lookups while that child row is filled.
	 */
	private class ViewHolder_G {
		TextView tv_content;
		TextView tv_price;
		ImageView iv_good;
		TextView tv_num;
	}
}
