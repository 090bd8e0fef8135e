/*
 * Each row shows one shop (image, name, average cost, distance and a star grid) plus its first two
 * child goods in the view0 and view1 slots. A null or empty list shows an empty-view row. getView
 * reuses rows only when they carry a holder. setData rebinds every field and shows or hides each
 * goods slot, so a recycled row never keeps goods from an earlier shop. A tap on the shop opens
 * ShopDetailActivity with the shop id. A tap on a goods slot goes through the shared goodListener
 * to GoodsDetailActivity with the saved coordinates.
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
import com.welvatro.hm_cjml.activity.GoodsDetailActivity;
import com.welvatro.hm_cjml.activity.ShopDetailActivity;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.HotgGoodList;
import com.welvatro.hm_cjml.model.ShopList;
import com.welvatro.hm_cjml.myview.XtomGridView;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 商家列表（二级分类商家、搜索结果）。与 MallFirsAdapter 同一行布局：商家信息加最多两件商品。
 * 列表为空时显示 setEmptyString 设置的文字。
 */
public class ShopListAdapter extends HemaAdapter {
	/**
	 * The caller's list, read on every call.
	 */
	private ArrayList<ShopList> tts;

	public ShopListAdapter(Context context, ArrayList<ShopList> tts) {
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
		// Returns before tts is indexed, so the one empty row never reaches tts.get(0).
		if (tts == null || tts.size() == 0) {
			return getEmptyView(parent);
		}
		ViewHolder holder;
		// 空视图没有 holder，不能复用
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_shop_first, null);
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
		ShopList shop = tts.get(position);
		MyUntil.loadBitmap(shop.getImg(), R.drawable.cj_default_head, holder.imgShow);
		holder.tvName.setText(shop.getName());
		holder.tvCostAverage.setText("人均：¥" + shop.getAverfee());
		// Example: distance "1.2" shows "1.2km".
		holder.tvDistance.setText(shop.getDistance() + "km");
		// A new SortAdapter is set on every bind. A star string "3.5" parses to 3.5 and the int
		// cast truncates it to 3 full stars; when isNull reports the value empty, 0 stars are
		// used.
		holder.gdcomplex.setAdapter(new SortAdapter(mContext, isNull(shop.getStar()) ? 0 : (int) Double.parseDouble(shop.getStar())));

		// Stored with the keyless setTag, and the click below reads it back the same way.
		holder.vAll.setTag(shop);
		holder.vAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reading the shop from the tag makes the click match the row's current shop after
				// recycling.
				ShopList parent = (ShopList) v.getTag();
				Intent intent = new Intent(mContext, ShopDetailActivity.class);
				intent.putExtra("id", parent.getId());
				mContext.startActivity(intent);
			}
		});

		// 销量不显示
		holder.tvSellNum.setVisibility(View.GONE);
		// Both sale counts are hidden on every bind, so the text set below for them stays hidden.
		holder.tvSellNum_second.setVisibility(View.GONE);
		ArrayList<HotgGoodList> children = shop.getChildren();
		// Null children count as zero goods.
		int size = children == null ? 0 : children.size();
		// Slot 0 is shown only when there is at least one good; otherwise it is set GONE so a
		// recycled row shows no stale good.
		if (size > 0) {
			HotgGoodList good = children.get(0);
			holder.view0.setVisibility(View.VISIBLE);
			MyUntil.loadBitmap(good.getImg(), 0, holder.imgFood);
			holder.tvNameSecond.setText(good.getName());
			holder.tvPriceFirst.setText("¥" + good.getPresent_price());
			holder.tvShopPrice.setText("门店价：¥" + good.getOriginal_price());
			holder.tvSellNum.setText("已售" + good.getSalenum());
			// Read back by goodListener to learn which good was tapped.
			holder.view0.setTag(good);
			holder.view0.setOnClickListener(goodListener);
		} else {
			holder.view0.setVisibility(View.GONE);
		}
		// Example: a shop with 5 children shows children 0 and 1 only, and one with 1 child hides
		// this slot.
		if (size > 1) {
			HotgGoodList good = children.get(1);
			holder.view1.setVisibility(View.VISIBLE);
			MyUntil.loadBitmap(good.getImg(), 0, holder.imgFoodSecond);
			holder.tvNameSecond_second.setText(good.getName());
			holder.tvPriceFirst_second.setText("¥" + good.getPresent_price());
			holder.tvShopPrice_second.setText("门店价：¥" + good.getOriginal_price());
			holder.tvSellNum_second.setText("已售" + good.getSalenum());
			holder.view1.setTag(good);
			holder.view1.setOnClickListener(goodListener);
		} else {
			holder.view1.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击商品进入商品详情，带上保存的经纬度
	 */
	private View.OnClickListener goodListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener instance serves both slots of every row; the good comes only from the
			// tapped view's tag.
			HotgGoodList good = (HotgGoodList) v.getTag();
			Intent intent = new Intent(mContext, GoodsDetailActivity.class);
			intent.putExtra("id", good.getId());
			// lng and lat are read from XtomSharedPreferencesUtil at tap time and passed on
			// unchanged.
			intent.putExtra("lng", XtomSharedPreferencesUtil.get(mContext, "lng"));
			intent.putExtra("lat", XtomSharedPreferencesUtil.get(mContext, "lat"));
			mContext.startActivity(intent);
		}
	};

	private void findView(ViewHolder holder, View convertView) {
		holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
		holder.tvCostAverage = (TextView) convertView.findViewById(R.id.tvCostAverage);
		holder.tvName = (TextView) convertView.findViewById(R.id.tvName);

		holder.tvNameSecond = (TextView) convertView.findViewById(R.id.tvNameSecond);
		holder.tvPriceFirst = (TextView) convertView.findViewById(R.id.tvPriceFirst);
		holder.tvShopPrice = (TextView) convertView.findViewById(R.id.tvShopPrice);
		holder.tvSellNum = (TextView) convertView.findViewById(R.id.tvSellNum);

		holder.tvNameSecond_second = (TextView) convertView.findViewById(R.id.tvNameSecond_second);
		holder.tvPriceFirst_second = (TextView) convertView.findViewById(R.id.tvPriceFirst_second);
		holder.tvShopPrice_second = (TextView) convertView.findViewById(R.id.tvShopPrice_second);
		holder.tvSellNum_second = (TextView) convertView.findViewById(R.id.tvSellNum_second);

		holder.imgFood = (ImageView) convertView.findViewById(R.id.imgFood);
		holder.imgFoodSecond = (ImageView) convertView.findViewById(R.id.imgFoodSecond);
		holder.view0 = convertView.findViewById(R.id.view0);
		holder.view1 = convertView.findViewById(R.id.view1);
		holder.vAll = convertView.findViewById(R.id.vAll);
		holder.imgShow = (ImageView) convertView.findViewById(R.id.imgShow);
		holder.gdcomplex = (XtomGridView) convertView.findViewById(R.id.gdcomplex);
		// Keeps the nested star grid from taking focus away from the list row.
		holder.gdcomplex.setFocusable(false);
	}

	/**
	 * Holds the shop fields and the views of both goods slots; it is stored under TAG_VIEWHOLDER.
	 */
	private class ViewHolder {
		private TextView tvCostAverage, tvDistance, tvName;
		//套餐名字1，2；
		private TextView tvNameSecond, tvNameSecond_second;
		//现价1，2；
		private TextView tvPriceFirst, tvPriceFirst_second;
		//门店价1，2；
		private TextView tvShopPrice, tvShopPrice_second;
		//销量1，2；
		private TextView tvSellNum, tvSellNum_second;
		private ImageView imgFood, imgFoodSecond, imgShow;
		private View view0, view1, vAll;
		private XtomGridView gdcomplex;
	}
}
