/*
 * Shows notices, or a single empty-view row reading 暂无消息 when there are none. Each row is inflated
 * fresh and shows content and date. Rows with looktype "0" show the imgNew icon. A tap hands that
 * row's notice to NoticeActivity.read.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.NoticeActivity;
import com.welvatro.hm_cjml.model.Notice;

import java.util.ArrayList;

/**
 * 消息列表：未读的显示红点，点击一条交给 NoticeActivity 标为已读
 */
public class NoticeAdapter extends HemaAdapter {
	/**
	 * Must not be null, since getCount and getView call size() with no null check.
	 */
	private ArrayList<Notice> notices;
	private NoticeActivity activity;

	public NoticeAdapter(Context context, ArrayList<Notice> notices, NoticeActivity activity) {
		super(context);
		this.notices = notices;
		this.activity = activity;
		setEmptyString("暂无消息");
	}

	@Override
	public int getCount() {
		// 没有消息时占一行显示空提示
		return notices.size() == 0 ? 1 : notices.size();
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
		if (notices.size() == 0) {
			return getEmptyView(parent);
		}
		// convertView is ignored, so every call inflates a new row.
		View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_notice, null);
		final Notice notice = notices.get(position);
		((TextView) view.findViewById(R.id.tvContent)).setText(notice.getContent());
		((TextView) view.findViewById(R.id.tvDate)).setText(notice.getRegdate());
		ImageView imgNew = (ImageView) view.findViewById(R.id.imgNew);
		// INVISIBLE rather than GONE keeps the icon's space, so rows line up whether the icon
		// shows or not.
		imgNew.setVisibility("0".equals(notice.getLooktype()) ? View.VISIBLE : View.INVISIBLE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// notice is final and captured by this listener, so each row's tap reports its own
				// notice.
				activity.read(notice);
			}
		});
		return view;
	}
}
