/*
 * Shows a list of customer reviews, or a single placeholder row when there are none. getCount
 * reports one row for an empty or null list, and getView answers that row with the base adapter's
 * empty view, so both methods must apply the same empty check. Each real row is inflated once, its
 * views are looked up by findView into a ViewHolder, and setData fills them from one ValueList.
 * There is no setter: the list given to the constructor is the one shown.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.view.RoundedImageView;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.ImageItems;
import com.welvatro.hm_cjml.model.ValueList;
import com.welvatro.hm_cjml.myview.XtomGridView;

import java.util.ArrayList;

/**
 * 客户评价列表，行布局与商家/商品详情里的评价相同：头像、用户名（匿名时显示匿名用户）、日期、星级、
 * 最多 4 张图片、内容和官方回复。列表为空时显示 setEmptyString 设置的文字。
 */
public class ValueAdapter extends HemaAdapter {
	private ArrayList<ValueList> tts;

	public ValueAdapter(Context context, ArrayList<ValueList> tts) {
		super(context);
		this.tts = tts;
	}

	@Override
	public int getCount() {
		int count = tts == null ? 0 : tts.size();
		// 没有数据时返回一行，由 getView 显示空视图
		return count == 0 ? 1 : count;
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
		// Matches getCount: with no items the only position is 0, and it gets the empty view
		// instead of a review row.
		if (tts == null || tts.size() == 0) {
			return getEmptyView(parent);
		}
		ViewHolder holder;
		// 空视图没有 holder，不能复用
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_service_value, null);
			holder = new ViewHolder();
			findView(holder, convertView);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		// Every bind rewrites every field of the holder, so a recycled row shows nothing left over
		// from the review it held before.
		setData(holder, tts.get(position));
		return convertView;
	}

	private void setData(ViewHolder holder, ValueList valueList) {
		MyUntil.loadBitmap(valueList.getAvatar(), R.drawable.cj_default_head, holder.imgHead);
		// Only the exact string "1" hides the account name. Any other value, including null, shows
		// the account.
		if ("1".equals(valueList.getAnonymous()))
			holder.tvName.setText("匿名用户");
		else
			holder.tvName.setText(valueList.getAccount());
		holder.tvDate.setText(valueList.getRegdate());
		// A new SortAdapter is built on each bind to draw the star row from the star count. A star
		// value that is not an integer string makes parseInt throw NumberFormatException.
		holder.gd1.setAdapter(new SortAdapter(mContext, Integer.parseInt(valueList.getStar())));

		// Putting the four fixed image views in an array lets one loop show or hide them by index.
		ImageView[] imgs = {holder.img0, holder.img1, holder.img2, holder.img3};
		ArrayList<ImageItems> items = valueList.getImages();
		int size = items == null ? 0 : items.size();
		// 最多显示 4 张图片，没有图片的位置隐藏
		for (int i = 0; i < imgs.length; i++) {
			// With 2 images, img0 and img1 load and become visible, while img2 and img3 are set to
			// GONE. A fifth image or later is never shown. Hiding the unused views matters because
			// a recycled row may still hold images from its previous review.
			if (i < size) {
				MyUntil.loadBitmap(items.get(i).getImgurl(), 0, imgs[i]);
				imgs[i].setVisibility(View.VISIBLE);
			} else {
				imgs[i].setVisibility(View.GONE);
			}
		}
		holder.tvInfo.setText(valueList.getContent());
		// 有官方回复时显示，标签为红色
		holder.tvReply.setVisibility(isNull(valueList.getReply()) ? View.GONE : View.VISIBLE);
		// Html.fromHtml turns the font tag into coloured styled text for the label only. The reply
		// text is appended after the closing tag, so it keeps the view's normal colour.
		holder.tvReply.setText(Html.fromHtml("<font color=\"#d9021d\">" + "官方回复：" + "</font>"
				+ valueList.getReply()));
	}

	private void findView(ViewHolder holder, View view) {
		holder.imgHead = (RoundedImageView) view.findViewById(R.id.imgHead);
		holder.tvName = (TextView) view.findViewById(R.id.tvName);
		holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
		holder.gd1 = (XtomGridView) view.findViewById(R.id.gdcomplex1);
		// Making the nested star grid non-focusable lets the list row itself still receive taps.
		holder.gd1.setFocusable(false);
		holder.img0 = (ImageView) view.findViewById(R.id.img0);
		holder.img1 = (ImageView) view.findViewById(R.id.img1);
		holder.img2 = (ImageView) view.findViewById(R.id.img2);
		holder.img3 = (ImageView) view.findViewById(R.id.img3);
		holder.tvInfo = (TextView) view.findViewById(R.id.tvContent);
		holder.tvReply = (TextView) view.findViewById(R.id.tvReply);
	}

	private class ViewHolder {
		RoundedImageView imgHead;
		TextView tvName;
		TextView tvDate;
		XtomGridView gd1;
		ImageView img0, img1, img2, img3;
		TextView tvInfo;
		TextView tvReply;
	}
}
