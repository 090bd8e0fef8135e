/*
 * Shows saved search strings followed by one footer row, and sends taps back to the SearchActivity
 * that must be passed as the context. getCount, getItemViewType and getViewTypeCount together
 * place the footer after the last history entry, and get inflates the matching layout for each of
 * the two view types. A row tap re-runs that search, the delete icon removes one entry and the
 * footer clears the list, each through a SearchActivity method.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.SearchActivity;

import java.util.List;

import xtom.frame.XtomAdapter;

public class SearchHistoryAdapter_D extends XtomAdapter {
	private List<String> historys;
	private SearchActivity mActivity;
	private static final int VIEWTYPE_NORMAL = 0;
	private static final int VIEWTYPE_BOTTOM = 1;

	public SearchHistoryAdapter_D(Context context, List<String> historys) {
		super(context);
		// The cast means the context has to be a SearchActivity; any other context throws
		// ClassCastException here.
		mActivity = (SearchActivity) context;
		this.historys = historys;
	}

	@Override
	public int getCount() {
		// No footer appears when there is no history: an empty list gives 0 rows, while three
		// entries give 4, the fourth being the clear footer.
		if(historys == null || historys.size() == 0){
			return 0;
		}
		return historys.size() + 1;
	}

	/**
	 * Declaring two types lets the list recycle history rows and the footer separately, so a
	 * convertView always has the layout its type expects.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions below the list size are history rows, and the one position equal to the size
		// is the footer.
		if (position < historys.size()) {
			return VIEWTYPE_NORMAL;
		} else {
			return VIEWTYPE_BOTTOM;
		}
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
		int type = getItemViewType(position);
		// Inflation happens only for a null convertView; a recycled view can be reused as it is
		// because type-separated recycling guarantees the layout matches.
		if (convertView == null) {
			convertView = get(type);
		}
		switch (type) {
		case VIEWTYPE_NORMAL:
			setData(convertView, position);
			break;
		case VIEWTYPE_BOTTOM:
			setBottomData(convertView);
			break;
		}
		return convertView;
	}

	private View.OnClickListener itemclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the row's default tag, which setData sets to the search string, while the
			// holder is kept separately under R.id.TAG so the two tags don't clash.
			String message = (String) v.getTag();
			mActivity.select_search_str(message, false);
		}
	};

	private void setData(View convertView, final int position) {
		ViewHolder holder = (ViewHolder) convertView.getTag(R.id.TAG);
		String message = historys.get(position);
		holder.searchtxt.setText(message);
		// The delete icon carries its own copy of the string, so its listener deletes the entry
		// this row shows now, even after recycling.
		holder.cha.setTag(R.id.TAG, message);
		holder.cha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String message = (String) v.getTag(R.id.TAG);
				mActivity.delete(message);
			}
		});
		convertView.setOnClickListener(itemclicklistener);
		convertView.setTag(message);
	}

	private void setBottomData(View convertView) {
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.Clear_HistoryList();
			}
		});
	}

	/**
	 * Only normal rows get a ViewHolder, because the footer has no child views to look up and is
	 * handled entirely by its click listener.
	 */
	private View get(int type) {
		View convertView = null;
		switch (type) {
		case VIEWTYPE_NORMAL:
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.listitem_searchhistory, null);
			ViewHolder holder = new ViewHolder();
			findView(holder, convertView);
			convertView.setTag(R.id.TAG, holder);
			break;
		case VIEWTYPE_BOTTOM:
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.foot_search_clear, null);
			break;
		}
		return convertView;
	}

	private void findView(ViewHolder holder, View convertView) {
		holder.searchtxt = (TextView) convertView.findViewById(R.id.searchtxt);
		holder.cha = (ImageView) convertView.findViewById(R.id.search_cha);
	}

	private static class ViewHolder {
		TextView searchtxt;
		ImageView cha;
	}

}
