/*
 * Lists rush-sale goods with image, name and price, and forwards taps on each row's buy button to
 * the listener set through setFlashSaleAdapterInterface. The row's model is stored on the buy view
 * under R.id.TAG at bind time and read back in the click. A recycled row therefore always reports
 * the model it currently shows. Taps made while no listener is set are ignored.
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
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.RushGoodListModel;

import java.util.ArrayList;

/**
 * 抢购商品列表。点击"抢购"把该商品交给 FlashSaleAdapterInterface.clickBuy。
 */
public class FlashSaleAdapter extends HemaAdapter {
	/**
	 * The caller's list, read on every call; null counts as empty, and no empty view is shown.
	 */
	private ArrayList<RushGoodListModel> models;
	private FlashSaleAdapterInterface flashSaleAdapterInterface;

	public interface FlashSaleAdapterInterface {
		void clickBuy(RushGoodListModel rsModel);
	}

	public FlashSaleAdapter(Context context, ArrayList<RushGoodListModel> models) {
		super(context);
		this.models = models;
	}

	public void setFlashSaleAdapterInterface(FlashSaleAdapterInterface flashSaleAdapterInterface) {
		this.flashSaleAdapterInterface = flashSaleAdapterInterface;
	}

	@Override
	public int getCount() {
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
		// Every row comes from this one layout and carries a holder, so any recycled view can be
		// reused directly.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_flash_sale, null);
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
		RushGoodListModel model = models.get(position);
		MyUntil.loadBitmap(model.getImg(), R.drawable.cj_default_head, holder.imgGood);
		holder.tvName.setText(model.getName());
		// Example: price 9.9 shows "¥9.9".
		holder.tvPrice.setText("¥" + model.getPrice());
		// Rewritten on every bind, so after recycling the click reads the model now shown, not the
		// one the row was created for.
		holder.tvBuy.setTag(R.id.TAG, model);
		// A new listener replaces the previous one on each bind; it reads the model from the tag
		// rather than capturing it.
		holder.tvBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing.
				if (flashSaleAdapterInterface != null) {
					flashSaleAdapterInterface.clickBuy((RushGoodListModel) v.getTag(R.id.TAG));
				}
			}
		});
	}

	private void findView(ViewHolder holder, View convertView) {
		holder.imgGood = (ImageView) convertView.findViewById(R.id.imgGood);
		holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
		holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
		holder.tvBuy = (TextView) convertView.findViewById(R.id.tvBuy);
	}

	private class ViewHolder {
		ImageView imgGood;
		TextView tvName, tvPrice, tvBuy;
	}
}
