/*
 * Each row in listitem_balance gets a label, a signed and coloured score, and the date, all chosen
 * from scoretype. Views are looked up on every call and are not kept in a holder.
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
import com.welvatro.hm_cjml.model.ScoreGet;

import java.util.ArrayList;

/**
 * 积分明细，每行一条 ScoreGet：scoretype 决定名称和正负（1 抽奖获得、5 推广奖励为收入，
 * 2 积分转化、3 兑换商品、4 兑换优惠券为支出）。行布局与余额明细相同。
 */
public class ScoreAdapter extends HemaAdapter {
	private ArrayList<ScoreGet> tts;

	public ScoreAdapter(Context context, ArrayList<ScoreGet> tts) {
		super(context);
		this.tts = tts;
	}

	@Override
	public int getCount() {
		// tts must not be null, and an empty list shows no rows and no empty view.
		return tts.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_balance, null);
		}
		TextView tvType = (TextView) convertView.findViewById(R.id.tvType);
		TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
		TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
		ScoreGet scoreGet = tts.get(position);
		String type = scoreGet.getScoretype();
		boolean out = true;
		// A null type is mapped to "" so the String switch does not throw; "" then falls to
		// default.
		switch (type == null ? "" : type) {
		case "1":
			tvType.setText("抽奖获得");
			out = false;
			break;
		case "2":
			tvType.setText("积分转化");
			break;
		case "3":
			tvType.setText("兑换商品");
			break;
		case "4":
			tvType.setText("兑换优惠券");
			break;
		// Any type not listed, null included, is shown as 推广奖励 income.
		case "5":
		default:
			tvType.setText("推广奖励");
			out = false;
			break;
		}
		// Example: type "3" with score 50 shows "-50" in #3CAFFE, and type "1" shows "+50" in
		// #FE3B39.
		tvNum.setText((out ? "-" : "+") + scoreGet.getScore());
		tvNum.setTextColor(Color.parseColor(out ? "#3CAFFE" : "#FE3B39"));
		tvDate.setText(scoreGet.getRegdate());
		return convertView;
	}
}
