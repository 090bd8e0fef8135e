/*
 * Renders a list of PopItem names as single-text rows and styles each row from the item's checked
 * flag. getView reuses recycled rows through a ViewHolder stored under the TAG_VIEWHOLDER key. The
 * type and showBg fields, fixed at construction, decide whether a checked row changes its text
 * colour only or its background as well. set marks an item checked by id and redraws, so the next
 * getView pass restyles every visible row.
 */
package com.welvatro.hm_cjml.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.model.PopItem;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;

public class PopAdapter extends XtomAdapter {
	private ArrayList<PopItem> items;
	private Context mContext;
	/**
	 * Only read when type is 0, where true makes rows recolour both background and text.
	 */
	private boolean showBg;
	private int type ;
	public PopAdapter(Context mContext, ArrayList<PopItem> items,
			boolean showBg, int type) {
		this.mContext = mContext;
		this.items = items;
		this.showBg = showBg;
		this.type = type;
	}

	/**
	 * Replaces the list reference without notifying, so the list redraws only after a later
	 * notifyDataSetChanged.
	 */
	public void setItems(ArrayList<PopItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_pop, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.textview);
			
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		PopItem item = items.get(position);
		holder.tv.setText(item.name);
		// With type 0 and showBg false no colour is set at all, so rows keep the layout's own
		// styling.
		if(type == 0){
			if (showBg) {
				if (item.checked) {
					holder.tv.setTextColor(Color.parseColor("#FE3B39"));
					holder.tv.setBackgroundColor(Color.parseColor("#F1F1F1"));
				}else {
					holder.tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
					holder.tv.setTextColor(Color.parseColor("#4D4D4D"));
				}
				
			} 
		}else{
			// Any non-zero type recolours the text only and never touches the background.
			if(item.checked){
				holder.tv.setTextColor(Color.parseColor("#FE3B39"));
			}else{
				holder.tv.setTextColor(Color.parseColor("#4D4D4D"));
			}
		}
		
		return convertView;
	}

	/**
	 * Every entry whose id equals item.id is checked and every other entry is cleared, so with
	 * unique ids exactly one row shows as selected. notifyDataSetChanged then rebinds the visible
	 * rows with the new flags.
	 */
	public void set(PopItem item) {
		for (PopItem popItem : items) {
			if (item.id.equals(popItem.getId())) {
				popItem.setChecked(true);
				continue;
			}
			popItem.setChecked(false);
		}
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView tv;
	}

}
