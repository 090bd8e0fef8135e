/*
 * Fills a grid with classify names. Tapping a name opens GtdActivity_S with that classify's
 * shop_id as extra "id", started from the FirstActivity_Commend passed in. Cells reuse a holder
 * under TAG_VIEWHOLDER, and each Classify is tagged under R.id.TAG on every bind.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity_Commend;
import com.welvatro.hm_cjml.activity.GtdActivity_S;
import com.welvatro.hm_cjml.model.Classify;

import java.util.ArrayList;

/**
 * 首页分类宫格。每个分类对应一家门店（shop_id），点击进入该门店的商品页。
 */
public class GoodsTypeGridAdapte_S extends HemaAdapter {
	private ArrayList<Classify> tts;
	/**
	 * The same activity given to super as context; it starts the next screen.
	 */
	private FirstActivity_Commend activity;

	public GoodsTypeGridAdapte_S(FirstActivity_Commend activity, ArrayList<Classify> tts) {
		super(activity);
		this.activity = activity;
		this.tts = tts;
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
				Intent intent = new Intent(mContext, GtdActivity_S.class);
				// The "id" extra carries shop_id, not the classify's own id.
				intent.putExtra("id", classify.getShop_id());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
	}
}
