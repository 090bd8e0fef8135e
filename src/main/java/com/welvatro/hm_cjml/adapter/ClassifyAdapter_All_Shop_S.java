/*
 * Single-choice list of Classify categories for FoundedActivity. Each row shows a category name,
 * in red when its flag is set. Tapping a row flags every category with the same id, clears the
 * rest and passes each flagged category to activity.setType. The list is then redrawn so the
 * colours follow the new selection.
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
import com.welvatro.hm_cjml.activity.FoundedActivity;
import com.welvatro.hm_cjml.model.Classify;

import java.util.ArrayList;

/**
 * 分类（搜索结果页）。选中状态保存在各 Classify 的 flag 中，点击把选中项交给 FoundedActivity.setType。
 */
public class ClassifyAdapter_All_Shop_S extends HemaAdapter {
	/**
	 * The list passed in by the activity; selection flags are written onto its items.
	 */
	private ArrayList<Classify> tts;
	private FoundedActivity activity;

	public ClassifyAdapter_All_Shop_S(Context context, ArrayList<Classify> tts, FoundedActivity activity, String type) {
		super(context);
		this.tts = tts;
		this.activity = activity;
	}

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
			// The holder is tagged so recycled rows skip the findViewById lookup.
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
				for (Classify classify : tts) {
					// Items with a duplicate id all become selected, and setType runs once for
					// each match.
					if (classify.getId().equals(tts.get(position).getId())) {
						classify.setFlag(true);
						activity.setType(classify);
					} else {
						classify.setFlag(false);
					}
				}
				// Redraws every row so the old selection turns grey again.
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
