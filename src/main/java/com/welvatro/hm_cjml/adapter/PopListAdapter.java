/*
 * Shows TBoolean entries as a single-choice list of text rows, each showing the entry's id string
 * and coloured by its flag. getView reuses rows through a ViewHolder under the TAG_VIEWHOLDER key
 * and hands binding to setData. Tapping a row's text rewrites the flags of the whole shared list
 * so only the tapped id stays set. notifyDataSetChanged then redraws all rows with the new
 * colours.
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
import com.welvatro.hm_cjml.activity.ShopListActivity;
import com.welvatro.hm_cjml.model.TBoolean;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;

public class PopListAdapter extends HemaAdapter {
	private ShopListActivity activity;
	private XtomImageWorker imgWorker;
	private ArrayList<TBoolean> tts;
	private String type;
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public PopListAdapter(Context context, ArrayList<TBoolean> tts,ShopListActivity activity,String type) {
		super(context);
		this.tts = tts;
		this.activity = activity;
		imgWorker = new XtomImageWorker(context);
		this.type = type;
	}
	@Override
	public int getCount() {
		return tts.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pop_listitem, null);
			viewHolder = new ViewHolder();
			findView(viewHolder, convertView);
			convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
		}
		setData(viewHolder, position, convertView);
		return convertView;
	}
	/**
	 * Colour is set in both branches on every bind, so a recycled row never keeps the colour of
	 * the entry it showed before.
	 */
	private void setData(ViewHolder holder, final int position, View convertView) {
		holder.tvPop.setText(tts.get(position).getId());
		if(tts.get(position).isFlag()){
			holder.tvPop.setTextColor(Color.parseColor("#FE3B39"));
		}else{
			holder.tvPop.setTextColor(Color.parseColor("#3B3B3B"));
		}
		// The listener is replaced on each bind, so the captured position always belongs to the
		// entry the row currently shows.
		holder.tvPop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Matching is by id, not position: with ids a, b, c and a tap on b, b becomes true
				// while a and c become false; duplicate ids would all be set.
				for (TBoolean tb : tts) {
					if(tb.getId().equals(tts.get(position).getId())){
						tb.setFlag(true);
						type.equals("city");
					}else{
						tb.setFlag(false);
					}
				}
				notifyDataSetChanged();
			}
		});
	}
	private void findView(ViewHolder holder, View convertView) {
		holder.tvPop = (TextView) convertView.findViewById(R.id.tvPop);
	}
	private class ViewHolder {
		TextView tvPop;
	}

}
