/*
 * Shows a user's collected goods (LoveList items) as listitem_goods rows for MyCollectFragment.
 * getCount reports one row for an empty list so that getView can return the base adapter's empty
 * view. Otherwise getView reuses convertView through a ViewHolder kept under R.id.TAG_VIEWHOLDER,
 * and setData fills it in. Tapping a row opens GoodsDetailActivity for that item, and tapping
 * delete asks the fragment for its delete popup with type 1.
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
import com.welvatro.hm_cjml.activity.CollectManagementActivity;
import com.welvatro.hm_cjml.activity.GoodsDetailActivity;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.fragment.MyCollectFragment;
import com.welvatro.hm_cjml.model.LoveList;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;

/**
 * 商品
 *
 */
public class MyCollectGoodsAdapter extends HemaAdapter {
    private ArrayList<LoveList> tts;
    private XtomImageWorker imgWorker;
    private MyCollectFragment fragment;

    public MyCollectGoodsAdapter(Context context, ArrayList<LoveList> tts, MyCollectFragment fragment) {
        super(context);
        this.tts = tts;
        imgWorker = new XtomImageWorker(context);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give one row. For example, 0 items give 1 row (the
        // empty view) and 3 items give 3 rows.
        int count = tts == null ? 0 : tts.size();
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
        // This check calls size directly, so the list must be non-null here even though getCount
        // accepts null.
        if (tts.size() == 0) return getEmptyView(parent);
        ViewHolder holder;
        // Rows are recycled, so setData must set every field on each bind. The holder is kept
        // under a keyed tag, which leaves the plain tag free for the item.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_goods, null);
            holder = new ViewHolder();
            findView(holder, convertView);
            convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
        } else {
            holder = (ViewHolder) convertView
                    .getTag(R.id.TAG_VIEWHOLDER);
        }
        setData(holder, position, convertView);
        return convertView;
    }

    private void setData(ViewHolder holder, int position, View view) {
        final LoveList loveList = tts.get(position);
        MyUntil.loadBitmap(loveList.getImg(), 0, holder.imgFood);
        holder.tvNameSecond.setText(loveList.getName());
        // Prices are appended exactly as given. For example, present_price "12.5" shows "¥12.5"
        // and original_price "20" shows "门店价：¥20".
        holder.tvPriceFirst.setText("¥" + loveList.getPresent_price());
        holder.tvShopPrice.setText("门店价：" + "¥" + loveList.getOriginal_price());
        holder.tvSellNum.setText("已售" + loveList.getSalenum());
        // The sold count text is filled in but the view is then hidden.
        holder.tvSellNum.setVisibility(View.GONE);
        // The click handler reads the item back from this tag at click time. A recycled row
        // therefore opens the item it currently shows, not one bound to it earlier.
        view.setTag(loveList);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoveList loveList = (LoveList) v.getTag();
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("id", loveList.getId());
                mContext.startActivity(intent);
            }
        });
        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be a CollectManagementActivity. Type
                // 1 marks goods, while MyCollectShopAdapter passes 0 for shops.
                fragment.initDelPop((CollectManagementActivity) mContext, 1,
                        loveList.getId());
            }
        });
    }

    private void findView(ViewHolder holder, View view) {
        holder.imgFood = (ImageView) view.findViewById(R.id.imgFood);
        holder.tvNameSecond = (TextView) view.findViewById(R.id.tvNameSecond);
        holder.tvPriceFirst = (TextView) view.findViewById(R.id.tvPriceFirst);
        holder.tvShopPrice = (TextView) view.findViewById(R.id.tvShopPrice);
        holder.tvSellNum = (TextView) view.findViewById(R.id.tvSellNum);
        holder.tvDel = (TextView) view.findViewById(R.id.tvDel);
    }

    private class ViewHolder {
        ImageView imgFood;
        TextView tvNameSecond, tvPriceFirst, tvShopPrice, tvSellNum;
        TextView tvDel;
    }
}
