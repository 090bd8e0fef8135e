/*
 * Lists District entries by name for the city picker and reports taps back to the
 * SelectCityActivity given at construction. getView inflates or reuses a row whose ViewHolder
 * lives under the TAG_VIEWHOLDER key, and setData fills in the name and attaches a click listener.
 * The adapter keeps no selection state, so what a tap does is left entirely to the activity's
 * itemclick.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.SelectCityActivity;
import com.welvatro.hm_cjml.model.District;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;

public class RecentVisitAdapter extends XtomAdapter {
	private SelectCityActivity  activity;
	private ArrayList<District> tts;
	/**
	 * The list is held by reference, so changes the activity makes to it appear once
	 * notifyDataSetChanged is called.
	 */
	public RecentVisitAdapter(Context context, ArrayList<District> tts,SelectCityActivity activity) {
		super(context);
		this.tts = tts;
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return tts.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_city, null);
			holder = new ViewHolder();
			this.findView(holder, convertView);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
		}
		this.setData(holder, position, convertView);
		return convertView;
	}
	private void setData(ViewHolder holder, final int position, View convertView) {
		holder.tvCity.setText(tts.get(position).getName());
		// A fresh listener is attached on every bind, so a recycled row passes the District at its
		// current position rather than the one it first showed.
		holder.tvCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.itemclick(tts.get(position));
			}
		});
	}

	private void findView(ViewHolder viewHolder, View convertView) {
		viewHolder.tvCity = (TextView) convertView
				.findViewById(R.id.tvCity);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		TextView tvCity;
	}

}
