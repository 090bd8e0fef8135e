/*
 * Drives the left-hand list of top-level categories and keeps one of them marked as selected. The
 * selection lives in two places that must agree: each Classify's flag, which getView uses for
 * colour, and the infor field, which getShopId reads. setDs takes the first flagged item as infor.
 * A tap rewrites every flag, sets infor, redraws the list and asks TypeActivity to load the grid
 * for that category's shop_id.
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
import com.welvatro.hm_cjml.activity.TypeActivity;
import com.welvatro.hm_cjml.model.Classify;

import java.util.ArrayList;

/**
 * 全部分类左侧的一级分类列表。选中项保存在 flag 和 infor 中，点击后由页面加载该分类门店（shop_id）的商品宫格。
 */
public class TypeListAdapter extends HemaAdapter {
	private ArrayList<Classify> ds = new ArrayList<Classify>();
	private TypeActivity activity;
	/**
	 * 当前选中的一级分类
	 */
	public Classify infor;

	public TypeListAdapter(Context context, TypeActivity activity) {
		super(context);
		this.activity = activity;
	}

	/**
	 * 设置数据，已标记 flag 的一项为当前选中项
	 */
	public void setDs(ArrayList<Classify> ds) {
		this.ds = ds;
		// Only the first flagged item becomes infor. If none is flagged, infor keeps its previous
		// value, which is null on a new adapter. A null list makes this loop throw a
		// NullPointerException, although getCount accepts null.
		for (Classify classify : ds) {
			if (classify.isFlag()) {
				infor = classify;
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 当前选中分类对应的门店 id
	 */
	public String getShopId() {
		// Returns null until some item has been selected, for example after setDs received a list
		// with no flagged item.
		return infor == null ? null : infor.getShop_id();
	}

	@Override
	public int getCount() {
		return ds == null ? 0 : ds.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_type_name, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		Classify classify = ds.get(position);
		holder.tvName.setText(classify.getName());
		// 选中项红字白底，其余灰黑字灰底
		if (classify.isFlag()) {
			holder.tvName.setTextColor(Color.parseColor("#FE3B39"));
			holder.tvName.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			holder.tvName.setTextColor(Color.parseColor("#3B3B3B"));
			holder.tvName.setBackgroundColor(Color.parseColor("#F2F2F2"));
		}
		// Tagging the view with its item keeps clicks correct after the row is recycled for
		// another position.
		holder.tvName.setTag(R.id.TAG, classify);
		holder.tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Classify clicked = (Classify) v.getTag(R.id.TAG);
				// Items are compared by reference, so tapping the second of three items leaves
				// flags false, true, false even if two items hold equal data.
				for (Classify classify : ds) {
					classify.setFlag(classify == clicked);
				}
				infor = clicked;
				// Redraws so the new highlight appears at once, then passes the clicked category's
				// shop_id to the page, which reloads the grid.
				notifyDataSetChanged();
				activity.setGridAdapter(clicked.getShop_id());
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
	}
}
