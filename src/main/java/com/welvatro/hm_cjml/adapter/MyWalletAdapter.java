/*
 * Binds red-packet cards to wallet rows, and a null or empty list yields one row from
 * getEmptyView. Of the constructor arguments, only context and tts are kept; position and fragment
 * are not stored. getView reuses a recycled row only if it carries a holder. setData then formats
 * the amount, minimum spend, validity range and a status word.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.fragment.MyWalletFragment;
import com.welvatro.hm_cjml.model.RedCard;

import java.util.ArrayList;

/**
 * 我的红包列表（MyWalletFragment 的一个标签页）：名称、金额、使用条件、有效期和状态。
 * 没有红包时显示 setEmptyString 设置的文字。
 */
public class MyWalletAdapter extends HemaAdapter {
	/**
	 * The caller's list, read on every call, so in-place changes show on the next bind.
	 */
	private ArrayList<RedCard> tts;

	public MyWalletAdapter(Context context, ArrayList<RedCard> tts, int position, MyWalletFragment fragment) {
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (tts == null || tts.size() == 0) {
			// Returns before tts is indexed, so the single empty row never reaches tts.get(0).
			return getEmptyView(parent);
		}
		ViewHolder holder;
		// 空视图没有 holder，不能复用
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_wallet_red, null);
			holder = new ViewHolder();
			findView(convertView, holder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		setData(position, holder);
		return convertView;
	}

	private void findView(View convertView, ViewHolder holder) {
		holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);
		holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
	}

	/**
	 * The status word is chosen by comparing the literals "2" and "3" against the card status, so
	 * any other value, null included, shows 未使用.
	 */
	private void setData(int position, ViewHolder holder) {
		RedCard card = tts.get(position);
		holder.tv_money.setText("¥" + card.getPrice());
		holder.tv_name.setText(card.getName());
		// Example: totalprice 100 shows "满100使用".
		holder.tv_condition.setText("满" + card.getTotalprice() + "使用");
		// Example: startdate A and enddate B show "有效期：A～B".
		holder.tv_date.setText("有效期：" + card.getStartdate() + "～" + card.getEnddate());
		// status：1 未使用，2 已使用，3 已过期
		holder.tv_status.setText("2".equals(card.getStatus()) ? "已使用" : "3".equals(card.getStatus()) ? "已过期" : "未使用");
	}

	/**
	 * Holds the five text views and is stored under TAG_VIEWHOLDER.
	 */
	private static class ViewHolder {
		private TextView tv_money;
		private TextView tv_name;
		private TextView tv_condition;
		private TextView tv_date;
		private TextView tv_status;
	}
}
