/*
 * Lists SysOrderList records as rows of shop name, payment time, total fee and trade number, with
 * a placeholder row when there are none. getCount and getView agree on that placeholder: an empty
 * list reports one row, and getView returns the inherited getEmptyView for it instead of a record
 * row. Record rows are reused through a ViewHolder under the TAG_VIEWHOLDER key and filled by
 * setData straight from the record's getters.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.model.SysOrderList;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;

public class ScanRecordAdapter extends HemaAdapter {
	private ArrayList<SysOrderList> tts;
	private XtomImageWorker imgWorker;

	public ScanRecordAdapter(Context context, ArrayList<SysOrderList> tts) {
		super(context);
		this.tts = tts;
		imgWorker = new XtomImageWorker(context);
	}

	@Override
	public int getCount() {
		// A null or empty list still yields 1 so the placeholder shows, while three records give
		// 3.
		int count = tts == null ? 0 : tts.size();
		count = count == 0 ? 1 : count;
		return count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The single position 0 reported for an empty list is answered with the placeholder, so
		// tts.get is never reached when there are no records.
		if (tts.size() == 0) {
			return getEmptyView(parent);
		}
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_scan_record, null);
			viewHolder = new ViewHolder();
			findView(viewHolder, convertView);
			convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		setData(viewHolder, position, convertView);
		return convertView;
	}

	/**
	 * All four fields are set on each bind, overwriting whatever a recycled row held, and the
	 * stored strings are shown without formatting.
	 */
	private void setData(final ViewHolder holder, int position,
			View convertView) {
		SysOrderList sysOrderList = tts.get(position);
		holder.tvName.setText(sysOrderList.getShop_name());
		holder.tvDate.setText(sysOrderList.getPaytime());
		holder.tvPrice.setText(sysOrderList.getTotalfee());
		holder.tvNumber.setText(sysOrderList.getOut_trade_no());
	}

	private void findView(ViewHolder holder, View convertView) {
		holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
		holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
		holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
		holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
	}

	private class ViewHolder {
		TextView tvName;
		TextView tvPrice;
		TextView tvDate;
		TextView tvNumber;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
