/*
 * Binds shops from a list of Shoporgood_list items into rows inflated from listitem_shop_first,
 * and opens detail screens when a row or one of its goods is tapped. getView inflates a row and
 * looks up its views once through findView into a ViewHolder kept in the row's tag, then setData
 * fills that holder on every call, whether the row is fresh or recycled. Each row shows the shop
 * image, name, average cost, distance and a star grid backed by a new SortAdapter, plus up to two
 * of the shop's children in the view0 and view1 slots. Tapping the row starts ShopDetailActivity;
 * tapping a child slot starts GoodsDetailActivity with the saved lng and lat.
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
import com.welvatro.hm_cjml.model.Shoporgood_list;
import com.welvatro.hm_cjml.myview.XtomGridView;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class MallFirsAdapter extends HemaAdapter {
    private XtomImageWorker imgWorker;
    /**
     * Holds the caller's list itself, since the constructor stores the reference without copying;
     * getCount, every bind and every child tap read from it.
     */
    private ArrayList<Shoporgood_list> tts;
    /**
     * Replaced by a new SortAdapter on each bind, so it only refers to the adapter of the row
     * bound last.
     */
    private SortAdapter adapter;

    public MallFirsAdapter(Context context, ArrayList<Shoporgood_list> tts) {
        super(context);
        this.tts = tts;
        imgWorker = new XtomImageWorker(context);
    }

    @Override
    public int getCount() {
        // The row count follows the list size, so an empty list gives no rows.
        return tts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; setData reads the shop straight from tts instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    @SuppressWarnings("null")
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is offered, so one is inflated and its views
        // are looked up once; otherwise the holder saved under R.id.TAG_VIEWHOLDER is reused and
        // findViewById is skipped.
        if (convertView == null) {
            // With a null root, the layout parameters on the row's XML root are not resolved
            // against the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_shop_first, null);
            holder = new ViewHolder();
            findView(holder, convertView);
            convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }
        // Runs for new and recycled rows alike, so setData must overwrite or hide every view a
        // previous shop may have filled.
        setData(holder, position, convertView);
        return convertView;
    }

    private void setData(final ViewHolder holder, final int position, View convertView) {
        final Shoporgood_list shoporgood_list = tts.get(position);

        // Passes 0 as the second argument here, while the two-child branch below loads the same
        // image again with R.drawable.cj_default_head.
        MyUntil.loadBitmap(shoporgood_list.getImg(), 0, holder.imgShow);

        // A missing star value counts as 0, and a decimal one shows its whole stars. For example,
        // "4" and "4.5" both give 4.
        int stars = isNull(shoporgood_list.getStar()) ? 0 : (int) Double.parseDouble(shoporgood_list.getStar());

        // Each bind builds a fresh SortAdapter for the star grid, so a recycled row never keeps
        // another shop's stars.
        adapter = new SortAdapter(mContext, stars);
        holder.gdcomplex.setAdapter(adapter);

        holder.tvName.setText(shoporgood_list.getName());

        holder.tvCostAverage.setText("人均：¥" + shoporgood_list.getAverfee());
        holder.tvDistance.setText(shoporgood_list.getDistance() + "km");
        // The tag is reset on every bind, so the row listener below always reads the shop now in
        // this row, even after recycling.
        holder.vAll.setTag(shoporgood_list);
        holder.vAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Shoporgood_list parent = (Shoporgood_list) v.getTag();

                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                // The detail screen gets the shop id and the whole Shoporgood_list object;
                // putExtra with the object only compiles if Shoporgood_list is Serializable or
                // Parcelable.
                intent.putExtra("id", parent.getId());
                intent.putExtra("object", parent);
                mContext.startActivity(intent);

            }
        });
        // Sales text views are hidden on every bind and nothing below shows them again, so the
        // sales counts written later stay out of view.
        holder.tvSellNum.setVisibility(View.GONE);
        holder.tvSellNum_second.setVisibility(View.GONE);

        // Both child slots are hidden first, so a recycled row keeps no goods of another shop;
        // the slots filled below are shown again.
        holder.view0.setVisibility(View.GONE);
        holder.view1.setVisibility(View.GONE);
        // Only the first two children are shown: a shop with none keeps both slots hidden, and a
        // third or later child is ignored. For example, three children fill view0 with child 0 and
        // view1 with child 1.
        if (tts.get(position).getChildren().size() > 0) {
            // Exactly one child fills only view0; the size > 1 check below then fails, so view1
            // stays hidden.
            if (tts.get(position).getChildren().size() == 1) {
                holder.view0.setVisibility(View.VISIBLE);
                MyUntil.loadBitmap(tts.get(position).getChildren().get(0).getImg(), 0,
                        holder.imgFood);
                holder.tvNameSecond.setText(tts.get(position).getChildren().get(0).getName());
                holder.tvPriceFirst.setText("¥" + tts.get(position).getChildren().get(0).getPresent_price());
                holder.tvShopPrice.setText("门店价：¥" + tts.get(position).getChildren().get(0).getOriginal_price());
                holder.tvSellNum.setText("已售" + tts.get(position).getChildren().get(0).getSalenum());
                holder.view0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The coordinates are read from shared preferences at tap time, not at
                        // bind time, so the detail screen gets the latest saved values.
                        String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
                        String lat = XtomSharedPreferencesUtil.get(mContext, "lat");

                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        // The child is looked up again from tts at tap time through the captured
                        // position, so it reflects what the list holds at that moment.
                        intent.putExtra("id", tts.get(position).getChildren().get(0).getId());
                        intent.putExtra("lng", lng);
                        intent.putExtra("lat", lat);
                        mContext.startActivity(intent);
                    }
                });
            }
            // Two or more children: view0 is filled just as in the one-child case, then view1 gets
            // child 1.
            if (tts.get(position).getChildren().size() > 1) {
                holder.view0.setVisibility(View.VISIBLE);
                MyUntil.loadBitmap(tts.get(position).getChildren().get(0).getImg(), 0,
                        holder.imgFood);
                holder.tvNameSecond.setText(tts.get(position).getChildren().get(0).getName());
                holder.tvPriceFirst.setText("¥" + tts.get(position).getChildren().get(0).getPresent_price());
                holder.tvShopPrice.setText("门店价：¥" + tts.get(position).getChildren().get(0).getOriginal_price());
                holder.tvSellNum.setText("已售" + tts.get(position).getChildren().get(0).getSalenum());
                holder.view0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
                        String lat = XtomSharedPreferencesUtil.get(mContext, "lat");

                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtra("id", tts.get(position).getChildren().get(0).getId());
                        intent.putExtra("lng", lng);
                        intent.putExtra("lat", lat);
                        mContext.startActivity(intent);
                    }
                });

                holder.view1.setVisibility(View.VISIBLE);
                // Loads the shop image into imgShow a second time, now with
                // R.drawable.cj_default_head in place of the 0 passed above.
                MyUntil.loadBitmap(shoporgood_list.getImg(), R.drawable.cj_default_head, holder.imgShow);
                holder.tvNameSecond_second.setText(tts.get(position).getChildren().get(1).getName());
                MyUntil.loadBitmap(tts.get(position).getChildren().get(1).getImg(), 0,
                        holder.imgFoodSecond);
                holder.tvPriceFirst_second.setText("¥" + tts.get(position).getChildren().get(1).getPresent_price());
                holder.tvShopPrice_second.setText("门店价：¥" + tts.get(position).getChildren().get(1).getOriginal_price());
                holder.tvSellNum_second.setText("已售" + tts.get(position).getChildren().get(1).getSalenum());
                // Each slot has its own listener, so view0 opens child 0 and view1 opens child 1.
                holder.view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
                        String lat = XtomSharedPreferencesUtil.get(mContext, "lat");

                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtra("id", tts.get(position).getChildren().get(1).getId());
                        intent.putExtra("lng", lng);
                        intent.putExtra("lat", lat);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Called only when a row is inflated; every view that setData touches must be found here, or
     * its holder field stays null.
     */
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
        // Keeps the nested star grid from taking focus inside the row.
        holder.gdcomplex.setFocusable(false);
    }

    /**
     * Caches a row's views so recycled rows skip findViewById; in each pair, the field with the
     * _second suffix (and imgFoodSecond) shows child 1, and the other shows child 0.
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
