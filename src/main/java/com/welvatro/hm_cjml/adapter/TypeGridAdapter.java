/*
 * Fills the right-hand grid of the category page with one cell per hot item of the selected store,
 * each showing its image and name. TypeActivity passes the list in through setTs, and each cell
 * click goes back to the activity's toMallSecond with that item's own id and name. The adapter
 * therefore keeps no selection state. Cells are reused through a ViewHolder stored under the
 * TAG_VIEWHOLDER tag.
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
import com.welvatro.hm_cjml.activity.TypeActivity;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.HotgGoodList;

import java.util.ArrayList;

/**
 * 全部分类右侧宫格：选中分类门店的热销项（图片、名称），点击由页面进入商家列表。
 */
public class TypeGridAdapter extends HemaAdapter {
	private ArrayList<HotgGoodList> ts = new ArrayList<HotgGoodList>();
	private TypeActivity activity;

	public TypeGridAdapter(Context context, TypeActivity activity) {
		super(context);
		this.activity = activity;
	}

	/**
	 * shopId：这些项所属的门店 id（点击只用各项自己的 id）
	 */
	public void setTs(ArrayList<HotgGoodList> ts, String shopId) {
		// The list is kept by reference, not copied. setTs does not call notifyDataSetChanged, so
		// the caller must refresh the grid after handing over new data.
		this.ts = ts;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of throwing, so setTs may be called with null.
		return ts == null ? 0 : ts.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_type_goods, null);
			holder = new ViewHolder();
			holder.vAll = convertView.findViewById(R.id.vAll);
			holder.imgGood = (ImageView) convertView.findViewById(R.id.imgGood);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		// getView is only asked for positions below getCount, so when this line runs ts is
		// non-null and position is in range.
		HotgGoodList good = ts.get(position);
		MyUntil.loadBitmap(good.getImg(), R.drawable.cj_default_head, holder.imgGood);
		holder.tvName.setText(good.getName());
		// The item is stored on the tapped view rather than captured by the listener, so a
		// recycled cell always opens the item it currently shows.
		holder.vAll.setTag(R.id.TAG, good);
		holder.vAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotgGoodList good = (HotgGoodList) v.getTag(R.id.TAG);
				activity.toMallSecond(good.getId(), good.getName());
			}
		});
		return convertView;
	}

	private class ViewHolder {
		View vAll;
		ImageView imgGood;
		TextView tvName;
	}
}
