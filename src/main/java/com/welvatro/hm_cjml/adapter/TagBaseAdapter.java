/*
 * Supplies one TextView per search tag from listitem_tag, reusing views through a holder under
 * TAG_VIEWHOLDER. Unlike the other adapters here, getItem returns the tag string and getItemId
 * returns its position.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;

import java.util.ArrayList;

/**
 * 热门搜索词标签，交给 TagCloudLayout 排列；点击由 TagCloudLayout 的 TagItemClickListener 处理。
 */
public class TagBaseAdapter extends HemaAdapter {
	private ArrayList<String> tags;

	public TagBaseAdapter(Context context, ArrayList<String> tags) {
		super(context);
		this.tags = tags;
	}

	@Override
	public int getCount() {
		// A null list gives no tags.
		return tags == null ? 0 : tags.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, so it may only be called with a position below getCount.
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_tag, null);
			holder = new ViewHolder();
			holder.tvTag = (TextView) convertView.findViewById(R.id.tvTag);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		// Rebound on every call, so a recycled view shows the tag for its new position.
		holder.tvTag.setText(tags.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView tvTag;
	}
}
