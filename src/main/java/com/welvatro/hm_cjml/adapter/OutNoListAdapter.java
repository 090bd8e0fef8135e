/*
 * Lists out_no codes from OutNoList entries, one TextView per row, recycling row views through a
 * holder kept under TAG_VIEWHOLDER. A null or empty list is shown as one empty-view row.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.model.OutNoList;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;

public class OutNoListAdapter extends HemaAdapter  {
	private ArrayList<OutNoList> tts;
	private XtomImageWorker imgWorker;

	public OutNoListAdapter(Context context, ArrayList<OutNoList> data) {
		super(context);
		this.tts = data;
		imgWorker = new XtomImageWorker(context);
	}

	@Override
	public int getCount() {
		int count =tts==null?0:tts.size();
		// Zero entries still report one row so getView can return the empty view; otherwise the
		// real size is returned, so 5 entries give 5.
		return count==0?1:tts.size();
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
	public View getView(int position, View contentView, ViewGroup v) {
		// This check must match getCount's single placeholder row, so position 0 never reaches
		// tts.get on an empty list.
		if (tts == null || tts.size() == 0) {
			return getEmptyView(v);
		}
		ViewHolder holder = null;
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_xfm, null);
			holder = new ViewHolder();
			findView(holder, contentView);
			contentView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			// A recycled view already carries its holder, so the findViewById lookups are not
			// repeated.
			holder = (ViewHolder) contentView.getTag(R.id.TAG_VIEWHOLDER);
		}
		setData(holder, position, contentView);
		return contentView;
	}

	private void setData(ViewHolder holder, int position, View contentView) {
		OutNoList outNoList = tts.get(position);
		holder.tvCode.setText(outNoList.getOut_no());
	}

	private void findView(ViewHolder holder, View contentView) {
		holder.tvCode=(TextView) contentView.findViewById(R.id.tvCode);
	}

	private class ViewHolder {
		TextView tvCode;
	}
}
