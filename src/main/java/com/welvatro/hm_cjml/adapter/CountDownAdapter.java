/*
 * Lists the user's flash-sale goods. Each row loads the item image with a placeholder and shows
 * the name, the price with a ¥ sign and the quantity. The "换商品" text on each row opens
 * FlashSaleActivity. A null list gives zero rows, and rows are recycled through a tagged holder.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FlashSaleActivity;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.RushCartGetModel;

import java.util.ArrayList;

/**
 * 我的抢购区：抢购商品的图片、名称、价格、数量。"换商品"进入抢购商品列表选择，
 * 选中后由 EventBus 的 CHANGE_GOODS 通知 CountDownActivity。
 */
public class CountDownAdapter extends HemaAdapter {
	private ArrayList<RushCartGetModel> models;

	public CountDownAdapter(Context context, ArrayList<RushCartGetModel> models) {
		super(context);
		this.models = models;
	}

	@Override
	public int getCount() {
		// A null models list yields no rows instead of an exception.
		return models == null ? 0 : models.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_countdown, null);
			holder = new ViewHolder();
			findView(holder, convertView);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		setData(holder, position);
		return convertView;
	}

	private void setData(ViewHolder holder, int position) {
		RushCartGetModel model = models.get(position);
		// cj_default_head is passed as the fallback image for the goods picture.
		MyUntil.loadBitmap(model.getImg(), R.drawable.cj_default_head, holder.imgGood);
		holder.tvName.setText(model.getName());
		// For example, price "9.9" and num 2 show "¥9.9" and "数量：2".
		holder.tvPrice.setText("¥" + model.getPrice());
		holder.tvNum.setText("数量：" + model.getNum());
		// The listener is set again on every bind, so a recycled row never keeps an old one. It
		// opens the list without passing this row's item.
		holder.tvChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, FlashSaleActivity.class));
			}
		});
	}

	private void findView(ViewHolder holder, View convertView) {
		holder.imgGood = (ImageView) convertView.findViewById(R.id.imgGood);
		holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
		holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
		holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
		holder.tvChange = (TextView) convertView.findViewById(R.id.tvChange);
	}

	private class ViewHolder {
		ImageView imgGood;
		TextView tvName, tvPrice, tvNum, tvChange;
	}
}
