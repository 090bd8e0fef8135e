/*
 * Always five cells; each getView picks a full or empty star by comparing the position with stars.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;

/**
 * 星级评分：固定 5 颗星，前 stars 颗为实星，其余为空星。
 */
public class SortAdapter extends HemaAdapter {
	private static final int MAX_STARS = 5;
	/**
	 * Fixed for the adapter's life. A value of 0 or less gives five empty stars, and 5 or more
	 * gives five full.
	 */
	private int stars;

	public SortAdapter(Context context, int stars) {
		super(context);
		this.stars = stars;
	}

	@Override
	public int getCount() {
		return MAX_STARS;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_star, null);
			holder = new ViewHolder();
			holder.imgStar = (ImageView) convertView.findViewById(R.id.imgStar);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		// Example: stars 3 makes positions 0 to 2 full and positions 3 and 4 empty.
		if (position < stars) {
			holder.imgStar.setImageResource(R.drawable.star_full);
		} else {
			holder.imgStar.setImageResource(R.drawable.star_empty);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imgStar;
	}
}
