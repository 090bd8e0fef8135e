/*
 * Binds a list of Shoporgood_list goods to rows built from listitem_good_s, showing image, name,
 * present price and shop price. Each clickable view in a row carries its goods item as a tag, and
 * the click listeners read it back. Cart actions go to the owning FirstActivity_Commend through
 * AddToCart, OperateCart and DelGood. Taps also open the goods detail screen, or the login screen
 * when the user is not logged in. An empty list renders one empty-state row.
 */
package com.welvatro.hm_cjml.adapter_second;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity_Commend;
import com.welvatro.hm_cjml.activity.GoodsDetailActivity_S;
import com.welvatro.hm_cjml.activity.LoginActivity;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.Shoporgood_list;

import java.util.ArrayList;

public class CommendAdapter extends HemaAdapter {
	private ArrayList<Shoporgood_list> list = new ArrayList<Shoporgood_list>();
	/**
	 * Quantity shown in txtCount, shared by all rows. It is overwritten only when a bound item has
	 * a non-null num; otherwise it keeps the previous row's value, starting from 1.
	 */
	private int BuyCount = 1;
	private FirstActivity_Commend activity;
	public CommendAdapter(Context mContext, ArrayList<Shoporgood_list> list,FirstActivity_Commend activity) {
		super(mContext);
		this.list = list;
		this.activity=activity;
	}

	@Override
	public int getCount() {
		int count = list == null ? 0 : list.size();
		// Reports one row for an empty or null list so that getView can return the empty-state
		// view at position 0.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Takes the empty branch that getCount's minimum of one row leads to.
		if (list.size() == 0) {
			return getEmptyView(parent);
		}
		// A fresh row is inflated on every call and the recycled convertView is not reused, so
		// each row gets new listeners bound to its own holder.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_good_s, null);

		ViewHolder holder = new ViewHolder();
		findView(holder, convertView);
		convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		setData(holder, position, convertView);
		return convertView;
	}

	private class ViewHolder {
		ImageView imgFood,iv_cart, imageLess, imageMore;
		TextView txtCount;
		TextView tvNameSecond;// 商品名称
		TextView tvPriceFirst;// 商品价格
		TextView tvShopPrice;// 门店价
		TextView tvSellNum;// 销售量
		View  ll_operate,view0;
	}

	private void setData(final ViewHolder holder, int position,
			final View convertView) {
		final Shoporgood_list shoporgood_list = list.get(position);
		if (!isNull(shoporgood_list.getNum())) {
			Double num = Double.valueOf(shoporgood_list.getNum());
			// num is parsed as an integer here, so a non-integer quantity string throws
			// NumberFormatException.
			BuyCount = Integer.valueOf(shoporgood_list.getNum());
		}
		holder.ll_operate.setTag(shoporgood_list);
		holder.iv_cart.setTag(shoporgood_list);
		holder.imageLess.setTag(shoporgood_list);
		holder.imageMore.setTag(shoporgood_list);
		// Shows the plus/minus quantity controls only for items already in the cart while logged
		// in; every other case shows the add-to-cart icon.
		if(isNull(shoporgood_list.getCart_id())||!MyUntil.IsLogin()){
			holder.ll_operate.setVisibility(View.GONE);
			holder.iv_cart.setVisibility(View.VISIBLE);
		}
		else{
			holder.ll_operate.setVisibility(View.VISIBLE);
			holder.iv_cart.setVisibility(View.GONE);
		}
		holder.txtCount.setText(String.valueOf(BuyCount));
		MyUntil.loadBitmap(shoporgood_list.getImg(), 0, holder.imgFood);
		holder.tvNameSecond.setText(shoporgood_list.getName());// 商品名称
		holder.tvPriceFirst.setText("¥" + shoporgood_list.getPresent_price());// 价格
		holder.tvShopPrice.setText("门店价：¥"+shoporgood_list.getOriginal_price());
		// The sales count is hidden, but its text is still filled in.
		holder.tvSellNum.setVisibility(View.GONE);
		//去掉月售
		holder.tvSellNum.setText("已售" + shoporgood_list.getSalenum());
		holder.view0.setTag(shoporgood_list);
		holder.view0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Shoporgood_list shoporgood_list = (Shoporgood_list) v.getTag();
				Intent intent = new Intent(mContext,
						GoodsDetailActivity_S.class);
				intent.putExtra("id", shoporgood_list.getId());
				// Detail screen gets flag "1" for an item with no cart quantity, and flag "0" plus
				// its cart id when it is in the cart.
				if(isNull(shoporgood_list.getNum())){
					intent.putExtra("flag","1");
				}
				else{
					intent.putExtra("flag","0");
					intent.putExtra("cartid",shoporgood_list.getCart_id());
				}
				mContext.startActivity(intent);
			}
		});
		holder.iv_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyUntil.IsLogin()){
				Shoporgood_list shoporgood_list = (Shoporgood_list) v.getTag();
				// Always adds a quantity of "1" for this goods id.
				activity.AddToCart(shoporgood_list.getId(),"1");
				}
				else {
					Intent intent = new Intent(mContext,
							LoginActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		holder.imageLess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Shoporgood_list shoporgood_list = (Shoporgood_list) v.getTag();
				if (!isNull(shoporgood_list.getNum())) {
					int count = Integer.valueOf(shoporgood_list.getNum());
					// With num "3" the label shows 2 and OperateCart gets "4" with the cart id;
					// with num "1" the item is deleted from the cart instead. Only the label
					// changes here, and the item's num is left as it was.
					if (count > 1) {
						int num=Integer.valueOf(shoporgood_list.getNum());
						holder.txtCount.setText(String.valueOf(num - 1));
						activity.OperateCart("4",shoporgood_list.getCart_id());
					} 
					else{
						activity.DelGood(shoporgood_list.getCart_id());
					}
				}
			}

		});
		holder.imageMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Shoporgood_list shoporgood_list = (Shoporgood_list) v.getTag();
				if (!isNull(shoporgood_list.getNum())) {
					int num=Integer.valueOf(shoporgood_list.getNum());
					// With num "3" the label shows 4. OperateCart "3" is sent even when num is
					// null, in which case the label is left unchanged.
					holder.txtCount.setText(String.valueOf(num + 1));
				}
				activity.OperateCart("3",shoporgood_list.getCart_id());
				
			}

		});

	}

	private void findView(ViewHolder holder, View convertView) {
		holder.imageLess = (ImageView) convertView.findViewById(R.id.imageLess);
		holder.imageMore = (ImageView) convertView.findViewById(R.id.imageMore);
		holder.iv_cart = (ImageView) convertView
				.findViewById(R.id.iv_cart);
		holder.imgFood = (ImageView) convertView.findViewById(R.id.imgFood);
		holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
		holder.tvNameSecond = (TextView) convertView
				.findViewById(R.id.tvNameSecond);
		holder.tvPriceFirst = (TextView) convertView
				.findViewById(R.id.tvPriceFirst);
		holder.tvShopPrice = (TextView) convertView
				.findViewById(R.id.tvShopPrice);
		holder.tvSellNum = (TextView) convertView.findViewById(R.id.tvSellNum);
		holder.ll_operate =  convertView.findViewById(R.id.ll_operate);
		holder.view0=convertView.findViewById(R.id.view0);
	}
}
