/*
 * Base class for single-choice pop-up lists of Bank items used as area or sort options. Each row
 * shows the item's name, in red when its flag is set. Tapping a row sets the flag on every item
 * with the tapped id, clears it on the rest, and hands each match to setCity or setDistance
 * according to type. The list is then redrawn. Subclasses supply the two callbacks.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.model.Bank;

import java.util.ArrayList;

/**
 * 区域 / 排序弹出列表，各页面的子类把选中项交给页面。type 为 "1" 时是区域列表，点击调 setCity，
 * 否则是排序列表，点击调 setDistance。
 */
public abstract class CityPopAdapter extends HemaAdapter {
	/**
	 * Flags are written onto these items, so whoever holds the same list sees the selection.
	 */
	private ArrayList<Bank> tts;
	/**
	 * "1" selects setCity; any other value, null included, selects setDistance.
	 */
	private String type;

	public CityPopAdapter(Context context, ArrayList<Bank> tts, String type) {
		super(context);
		this.tts = tts;
		this.type = type;
	}

	/** 选中了区域 */
	protected abstract void setCity(Bank bank);

	/** 选中了排序方式 */
	protected abstract void setDistance(Bank bank);

	@Override
	public int getCount() {
		return tts.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pop_listitem, null);
			viewHolder = new ViewHolder();
			findView(viewHolder, convertView);
			// The holder is stored under TAG_VIEWHOLDER so recycled rows skip findViewById.
			convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		setData(viewHolder, position, convertView);
		return convertView;
	}

	private void setData(ViewHolder viewHolder, final int position, View convertView) {
		viewHolder.tvPop.setText(tts.get(position).getName());
		// 选中的为红色，其余为灰黑色
		if (tts.get(position).isFlag()) {
			viewHolder.tvPop.setTextColor(Color.parseColor("#FE3B39"));
		} else {
			viewHolder.tvPop.setTextColor(Color.parseColor("#3B3B3B"));
		}

		viewHolder.tvPop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 单选：与点中项 id 相同的标记为选中并交给页面，其余取消
				for (Bank bank : tts) {
					// Compares ids rather than references, so items with a duplicate id are all
					// selected and each is passed to the callback.
					if (bank.getId().equals(tts.get(position).getId())) {
						bank.setFlag(true);
						if ("1".equals(type)) {
							setCity(bank);
						} else {
							setDistance(bank);
						}
					} else {
						bank.setFlag(false);
					}
				}
				// Redraws every row so the previous selection loses its red colour.
				notifyDataSetChanged();
			}
		});
	}

	private class ViewHolder {
		TextView tvPop;
	}

	private void findView(ViewHolder viewHolder, View convertView) {
		viewHolder.tvPop = (TextView) convertView.findViewById(R.id.tvPop);
	}
}
