/*
 * Lists RedCard entries as selectable rows showing price, spend condition and validity dates, with
 * a placeholder row when the list is empty. getView inflates a new row on every call, and setData
 * fills it and wires the select icon. Tapping the icon keeps the selection single-choice across
 * the shared list by rewriting every card's flag. notifyDataSetChanged then redraws all rows with
 * their new icons.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.view.RoundedImageView;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.MyRedActivity;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.GoodsList;
import com.welvatro.hm_cjml.model.RedCard;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;

public class SelectCardAdapter extends HemaAdapter {
	private ArrayList<RedCard> tts;
	private XtomImageWorker imageWorker;
	private int position;
	private ArrayList<RoundedImageView> imageViews = new ArrayList<RoundedImageView>();
	private MyRedActivity activity;
	public SelectCardAdapter(Context context, ArrayList<RedCard> tts,MyRedActivity activity) {
		super(context);
		this.tts = tts;
		imageWorker = new XtomImageWorker(context);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// An empty or null list reports one row so the inherited empty view appears, while two
		// cards report 2.
		int count = tts == null ? 0 : tts.size();
		count = count == 0 ? 1 : count;
		return count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The single row reported by an empty list takes this placeholder path.
		if (tts.size() == 0) {
			return getEmptyView(parent);
		}
		// convertView is always replaced by a fresh inflation, so rows are never reused and each
		// bind starts from the layout's defaults.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_select_red, null);
		ViewHolder holder = new ViewHolder();
		findView(convertView, holder);
		setData(position, holder);
		convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		return convertView;
	}


	private void findView(View convertView, ViewHolder holder) {
		holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
		holder.tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);
		holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
		holder.ll_all = convertView.findViewById(R.id.ll_all);
		holder.fl_bg_right = convertView.findViewById(R.id.fl_bg_right);
	}

	private void setData(final int position, ViewHolder holder) {
		RedCard card = tts.get(position);
		// Labels are built by concatenating the card's getters, so they show whatever text the
		// model holds with no number formatting.
		holder.tv_money.setText("¥"+card.getPrice());
		holder.tv_condition.setText("满"+card.getTotalprice()+"使用");
		holder.tv_date.setText("有效期："+card.getStartdate()+"～"+card.getEnddate());
		// The icon is set in both branches, so it always matches the card's flag after a redraw.
		if (card.isFlag()) {
			holder.iv_select.setImageResource(R.drawable.cjml_check_yes_round);
		} else {
			holder.iv_select.setImageResource(R.drawable.cjml_check_no_round);
		}
		// The card is stored in the icon's tag so the listener reads the card bound to this row.
		holder.iv_select.setTag(card);
		holder.iv_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RedCard rc = (RedCard) v.getTag();
				// The card with the tapped id flips, so a second tap deselects it, and every other
				// card is cleared. With cards a, b, c and b selected, tapping a leaves only a
				// selected, and tapping b again leaves none.
				for (RedCard card2 : tts) {
					if(card2.getId().equals(rc.getId())){
						if(card2.isFlag()){
							card2.setFlag(false);
						}else{
							card2.setFlag(true);
						}
					}else{
						card2.setFlag(false);
					}
				}
				notifyDataSetChanged();
			}
		});
	}

	private void findView_G(ViewHolder_G holder,View convertView) {
		holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		holder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
		holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
	}
	private void setData_G(ViewHolder_G holder,GoodsList list) throws ParseException{
		MyUntil.loadBitmap(list.getImgurl(), 0, holder.iv_good);
		holder.tv_content.setText(list.getName());
		holder.tv_price.setText("¥"+list.getGoodsprice());
		holder.tv_num.setText("数量：" + list.getBuycount());
	}
	private void addView(ArrayList<GoodsList> tts,LinearLayout ll) throws ParseException{
		ll.removeAllViews();
		for (GoodsList gl : tts) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_order_children, null);
			ViewHolder_G vh = new ViewHolder_G();
			findView_G(vh, view);
			setData_G(vh, gl);
			ll.addView(view);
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

	private static class ViewHolder {
		private TextView tv_condition;
		private TextView tv_money;
		private TextView tv_date;
		private ImageView iv_select;
		private View fl_bg_right;
		private View ll_all;
	}
	private class ViewHolder_G {
		TextView tv_content;
		TextView tv_price;
		ImageView iv_good;
		TextView tv_num;
		View view0;
	}
}
