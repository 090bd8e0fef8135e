/*
 * Shows one CENTER_CROP ImageView per advertise as a pager page, and keeps a RadioGroup of dots
 * inside vpView matched to the page count. The constructor and every notifyDataSetChanged call run
 * initIndicator, which rebuilds the dots from getCount and checks the first one. getItemPosition
 * returns POSITION_NONE, so after a refresh the pager drops and re-creates all pages. Moving the
 * checked dot as pages change is left to whoever holds getIndicator.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyNetWorker;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.Advertise;

import java.util.ArrayList;

/**
 * 轮播图适配器。每页一张广告图（imgurl），vpView 中的 RadioGroup（radiogroup）作为指示器，每页一个圆点。
 */
public class FirstVpAdapter extends PagerAdapter {
	private Context mContext;
	private View vpView;
	private ArrayList<Advertise> ads;
	/**
	 * Looked up from vpView on first use and then kept; it stays null when vpView has no
	 * radiogroup, and dots are then skipped.
	 */
	private RadioGroup indicator;

	/**
	 * 保存调用方的列表本身：调用方原地刷新列表后调用 notifyDataSetChanged 即可。
	 */
	public FirstVpAdapter(Context context, View vpView, ArrayList<Advertise> ads, MyNetWorker netWorker) {
		this.mContext = context;
		this.vpView = vpView;
		this.ads = ads;
		initIndicator();
	}

	/**
	 * 指示器，子 View 为与页一一对应的 RadioButton；没有时为 null
	 */
	public ViewGroup getIndicator() {
		return indicator;
	}

	@Override
	public void notifyDataSetChanged() {
		// Both steps read the same ads list, so after this call the pages and the dots are rebuilt
		// to the same count.
		super.notifyDataSetChanged();
		initIndicator();
	}

	@Override
	public int getCount() {
		return ads == null ? 0 : ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page key is the ImageView itself, so a view matches its key only by identity.
		return view == object;
	}

	/**
	 * 数据刷新后所有页都重新生成
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// ads is read at call time; with null ads getCount is 0, so the pager never asks for a
		// page.
		MyUntil.loadBitmap(ads.get(position).getImgurl(), 0, imageView);
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 按页数重建圆点，第一个选中
	 */
	private void initIndicator() {
		if (indicator == null)
			indicator = (RadioGroup) vpView.findViewById(R.id.radiogroup);
		if (indicator == null)
			return;
		indicator.removeAllViews();
		int size = dp(8);
		int margin = dp(3);
		// Example: 3 ads on a density-2 screen give three 16px dots, each with a 6px margin.
		for (int i = 0; i < getCount(); i++) {
			RadioButton rb = new RadioButton(mContext);
			// The null button drawable leaves only the vp_indicator background visible, and the
			// dots are not clickable, so a tap cannot change the checked dot.
			rb.setButtonDrawable(null);
			rb.setBackgroundResource(R.drawable.vp_indicator);
			rb.setClickable(false);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(size, size);
			lp.setMargins(margin, margin, margin, margin);
			indicator.addView(rb, lp);
		}
		// Guarded because with no pages getChildAt(0) returns null.
		if (getCount() > 0)
			((RadioButton) indicator.getChildAt(0)).setChecked(true);
	}

	private int dp(int value) {
		// The cast truncates: 3 at density 1.5 is 4.5, which becomes 4.
		return (int) (value * mContext.getResources().getDisplayMetrics().density);
	}
}
