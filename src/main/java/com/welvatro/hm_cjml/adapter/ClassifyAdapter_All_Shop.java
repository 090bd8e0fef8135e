/*
 * Shows the category choices of a pop-up list for ShopListActivity, drawing the item whose flag is
 * set in red and the rest in dark gray. A tap on a name flags every item with that id, clears the
 * others, reports each flagged one through activity.setType and redraws. Rows are recycled via a
 * ViewHolder stored under R.id.TAG_VIEWHOLDER.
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
import com.welvatro.hm_cjml.activity.ShopListActivity;
import com.welvatro.hm_cjml.model.Classify;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;

/**
 * 分类
 */
public class ClassifyAdapter_All_Shop extends HemaAdapter {
    private ArrayList<Classify> tts;
    private ShopListActivity activity;
    private XtomImageWorker imgWorker;
    private String type;

    public ClassifyAdapter_All_Shop(Context context, ArrayList<Classify> tts, ShopListActivity activity, String type) {
        super(context);
        this.tts = tts;
        this.activity = activity;
        imgWorker = new XtomImageWorker(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        // Zero categories give zero rows; no empty view is substituted.
        return tts.size();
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
        ViewHolder viewHolder;
        // Inflation and the findView lookup run only for a new row; recycled rows reuse the tagged
        // holder and are rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.pop_listitem, null);
            viewHolder = new ViewHolder();
            findView(viewHolder, convertView);
            convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }
        setData(viewHolder, position, convertView);

        return convertView;
    }

    private void setData(ViewHolder viewHolder, final int position, View convertView) {

        viewHolder.tvPop.setText(tts.get(position).getName());
        // Both branches set a color so a recycled row never shows the color of the item it last
        // held.
        if (tts.get(position).isFlag()) {
            viewHolder.tvPop.setTextColor(Color.parseColor("#FE3B39"));
        } else {
            viewHolder.tvPop.setTextColor(Color.parseColor("#3B3B3B"));
        }

        viewHolder.tvPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Classify classify : tts) {
                    // The comparison is by id, not position: with ids 2, 4, 2, tapping the third
                    // row flags rows 0 and 2 and calls setType twice.
                    if (classify.getId().equals(tts.get(position).getId())) {
                        classify.setFlag(true);
                        activity.setType(classify);
                    } else {
                        classify.setFlag(false);
                    }
                }
                notifyDataSetChanged();
            }
        });

    }


    private class ViewHolder {
        TextView tvPop;
    }


    private void findView(ViewHolder viewHolder, View convertView) {
        viewHolder.tvPop = (TextView) convertView.findViewById(R.id.tvPop);
    }
}
