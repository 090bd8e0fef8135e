/*
 * Grid of second-level classify names. Each tap opens ShopListActivity with the classify id, its
 * name as "kind", and the first_level_id given at construction. The screen is started from the
 * MallActivity_Second passed in. Cells reuse a holder under TAG_VIEWHOLDER, and the Classify is
 * re-tagged on every bind.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.MallActivity_Second;
import com.welvatro.hm_cjml.activity.ShopListActivity;
import com.welvatro.hm_cjml.model.Classify;

import java.util.ArrayList;

/**
 * 二级商城的二级分类宫格。点击进入该分类的商家列表。
 */
public class ShopTypeAdapter_Second extends HemaAdapter {
	private ArrayList<Classify> tts;
	private MallActivity_Second activity;
	/**
	 * The same value for every cell, sent unchanged in each intent.
	 */
	private String first_level_id;

	/**
	 * first_level_id：所属一级分类 id
	 */
	public ShopTypeAdapter_Second(MallActivity_Second activity, ArrayList<Classify> tts, String first_level_id) {
		super(activity);
		this.activity = activity;
		this.tts = tts;
		this.first_level_id = first_level_id;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid, with no empty-view cell.
		return tts == null ? 0 : tts.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_type_name, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		Classify classify = tts.get(position);
		holder.tvName.setText(classify.getName());
		// Re-tagged on every bind, so a recycled cell's click opens the classify it currently
		// shows.
		holder.tvName.setTag(R.id.TAG, classify);
		holder.tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Classify classify = (Classify) v.getTag(R.id.TAG);
				Intent intent = new Intent(mContext, ShopListActivity.class);
				intent.putExtra("id", classify.getId());
				intent.putExtra("first_level_id", first_level_id);
				// "kind" carries the classify's display name rather than an id.
				intent.putExtra("kind", classify.getName());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
	}
}
