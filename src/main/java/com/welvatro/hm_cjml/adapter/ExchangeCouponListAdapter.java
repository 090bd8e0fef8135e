/*
 * Shows exchanged coupons with image, name, cost, count and validity, and opens
 * ExchangeCouponDetailActivity with the coupon's id on tap. With a null or empty list it reports
 * one row and returns the framework's empty view for it. A recycled view can therefore be either
 * that empty view or a real row, and getView tells them apart by whether a holder is tagged.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.ExchangeCouponDetailActivity;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.MyCardList;

import java.util.ArrayList;

/**
 * 兑换记录中的优惠券：图片、名称、花费（积分 + 现金）、张数、有效期，validflag 为 "2" 时标出已过期。
 * 点击进入兑换券详情。没有记录时显示 setEmptyString 设置的文字。
 */
public class ExchangeCouponListAdapter extends HemaAdapter {
	private ArrayList<MyCardList> lists;

	public ExchangeCouponListAdapter(Context context, ArrayList<MyCardList> lists) {
		super(context);
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// For example, 0 items give 1 row and 3 items give 3 rows.
		int count = lists == null ? 0 : lists.size();
		// 没有数据时返回一行，由 getView 显示空视图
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Checked before any reuse so the placeholder row never reaches setData, where
		// lists.get(0) would fail.
		if (lists == null || lists.size() == 0) {
			return getEmptyView(parent);
		}
		ViewHolder holder;
		// 空视图没有 holder，不能复用
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_exchange_coupon, null);
			holder = new ViewHolder();
			findView(holder, convertView);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		setData(holder, position);
		return convertView;
	}

	private void setData(ViewHolder holder, int position) {
		MyCardList card = lists.get(position);
		MyUntil.loadBitmap(card.getImgurl(), R.drawable.cj_default_head, holder.iv_good);
		holder.tv_name.setText(card.getName());
		// Cost joins score and cash; for example, score 100 and price 5 show "100 + ￥5".
		holder.tv_price.setText(card.getTotal_score() + " + ￥" + card.getTotal_price());
		holder.tv_count.setText(card.getNum() + "张");
		holder.tv_date.setText("有效期至：" + card.getEnd_regdate());
		// Any validflag other than "2", null included, hides the expired mark. Both branches set
		// visibility so a recycled row does not keep the previous state.
		if ("2".equals(card.getValidflag())) {
			holder.tv_outdate.setVisibility(View.VISIBLE);
		} else {
			holder.tv_outdate.setVisibility(View.GONE);
		}
		// The card is kept on the view's tag so the listener reads the card currently bound to
		// this row.
		holder.vAll.setTag(R.id.TAG, card);
		holder.vAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCardList card = (MyCardList) v.getTag(R.id.TAG);
				Intent intent = new Intent(mContext, ExchangeCouponDetailActivity.class);
				// Only the coupon id is sent, under the key "id".
				intent.putExtra("id", card.getId());
				mContext.startActivity(intent);
			}
		});
	}

	private void findView(ViewHolder holder, View view) {
		holder.vAll = view.findViewById(R.id.vAll);
		holder.iv_good = (ImageView) view.findViewById(R.id.iv_good);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
		holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
		holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
		holder.tv_outdate = (TextView) view.findViewById(R.id.tv_outdate);
	}

	private class ViewHolder {
		View vAll;
		ImageView iv_good;
		TextView tv_name, tv_price, tv_count, tv_date, tv_outdate;
	}
}
