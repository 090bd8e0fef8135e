/*
 * Shows Bank entries by name as a multi-select list where each tap flips that entry's flag.
 * getView reuses rows through a ViewHolder stored under the R.id.TAG key and delegates to setData,
 * which colours the text from the flag and attaches the toggle listener. A tap changes only its
 * own entry and recolours the row directly without calling notifyDataSetChanged, so other entries
 * keep their flags.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.model.Bank;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;
import xtom.frame.image.load.XtomImageWorker;

public class ReportAdapter extends XtomAdapter {

	/**
	 * The empty list is replaced by the constructor argument, so the caller's list is the one read
	 * and the one whose flags change.
	 */
	private ArrayList<Bank> tts = new ArrayList<Bank>();
	private XtomImageWorker imageWorker;

	public ReportAdapter(Context context, ArrayList<Bank> tts) {
		super(context);
		imageWorker = new XtomImageWorker(context);
		this.tts = tts;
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
					R.layout.item_report, null);
			holder = new ViewHolder();
			this.findView(holder, convertView);
			convertView.setTag(R.id.TAG, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG);
		}

		this.setData(holder, position, convertView);
		return convertView;
	}

	private void setData(final ViewHolder holder, final int position,
			View convertView) {
		holder.tvReason.setText(tts.get(position).getName());
		// The colour follows the entry's flag on every bind, so a new or recycled row shows its own
		// selection.
		holder.tvReason.setTextColor(Color.parseColor(tts.get(position).isFlag() ? "#FE3B39" : "#3B3B3B"));
		// Holder and position are captured per bind, so after recycling the listener updates the
		// entry and view the row now shows.
		holder.tvReason.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A set flag becomes clear with the #3B3B3B colour, and a clear one becomes set
				// with #FE3B39, so the entry and the visible text always change together.
				if (tts.get(position).isFlag()) {
					tts.get(position).setFlag(false);
					holder.tvReason.setTextColor(Color.parseColor("#3B3B3B"));
				} else {
					tts.get(position).setFlag(true);
					holder.tvReason.setTextColor(Color.parseColor("#FE3B39"));
				}
			}
		});
	}

	private void findView(ViewHolder viewHolder, View convertView) {
		viewHolder.tvReason = (TextView) convertView
				.findViewById(R.id.tvReason);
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
		TextView tvReason;
	}
}
