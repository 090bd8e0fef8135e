/*
 * Shows collected shops as listitem_shop_collect rows, following the same pattern as
 * MyCollectGoodsAdapter. An empty list gives one placeholder row, rows are recycled through a
 * tagged ViewHolder, a tap opens ShopDetailActivity, and delete is passed to MyCollectFragment
 * with type 0. Each row shows the image, name, average cost per person and distance.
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
import com.welvatro.hm_cjml.activity.ShopDetailActivity;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.fragment.MyCollectFragment;
import com.welvatro.hm_cjml.model.LoveList;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;

public class MyCollectShopAdapter extends HemaAdapter {
    private ArrayList<LoveList> tts;
    private XtomImageWorker imgWorker;
    private MyCollectFragment fragment;

    public MyCollectShopAdapter(Context context, ArrayList<LoveList> tts, MyCollectFragment fragment) {
        super(context);
        this.tts = tts;
        imgWorker = new XtomImageWorker(context);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 1 row, which getView turns into the empty view. For example,
        // 5 shops give 5 rows.
        int count = tts == null?0:tts.size();
        return count == 0 ? 1 :count;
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
        // This check calls size directly, so the list must be non-null here.
        if (tts.size() == 0) return getEmptyView(parent);
        ViewHolder holder;
        // Recycled rows keep their ViewHolder under R.id.TAG_VIEWHOLDER, so setData must overwrite
        // every field and listener on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_shop_collect, null);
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
           MyUntil.loadBitmap(loveList.getImg(), 0, holder.imgShow);
           holder.tvName.setText(loveList.getName());
           // Values are appended exactly as given, with no rounding. For example, averfee "30"
           // shows "人均：¥30", and distance "1.2" on the next line shows "1.2km".
           holder.tvCostAverage.setText("人均：" + "¥" + loveList.getAverfee());
           holder.tvDistance.setText(loveList.getDistance()+"km");
           // The click handler reads the item from this plain tag at click time, so a recycled row
           // opens the shop it currently shows.
           view.setTag(loveList);
           view.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   LoveList loveList1 = (LoveList) v.getTag();
                   Intent intent = new Intent(mContext, ShopDetailActivity.class);
                   intent.putExtra("id", loveList1.getId());
                   mContext.startActivity(intent);
               }
           });
       holder.tvDel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The cast requires the adapter's context to be a CollectManagementActivity. Type 0
               // marks shops. The listener is replaced on each bind, so the captured item is
               // always the row's current one.
               fragment.initDelPop((CollectManagementActivity) mContext,0,loveList.getId());
           }
       });
    }

    private void findView(ViewHolder holder, View view) {
        holder.imgShow = (ImageView) view.findViewById(R.id.imgShow);
        holder.tvName = (TextView) view.findViewById(R.id.tvName);
        holder.tvCostAverage = (TextView) view.findViewById(R.id.tvCostAverage);
        holder.tvDistance = (TextView) view.findViewById(R.id.tvDistance);
        holder.tvDel = (TextView) view.findViewById(R.id.tvDel);
    }

    private class ViewHolder {
        ImageView imgShow;
        TextView tvName, tvCostAverage, tvDistance;
        TextView tvDel;
    }
}
