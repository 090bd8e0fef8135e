/*
 * Binds a list of District entries to city rows in a list view, one row per entry, and hands the
 * tapped District back to the owning SelectCityActivity through its itemclick method. Rows are
 * recycled: getView inflates listitem_city only when no old view is passed, keeps the TextView in
 * a holder stored under TAG_VIEWHOLDER, and setData rebinds the text and click handler on each
 * call.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.SelectCityActivity;
import com.welvatro.hm_cjml.model.District;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;

public class OpenedAdapter extends XtomAdapter {
    private ArrayList<District> tts;
    private SelectCityActivity activity;

    public OpenedAdapter(Context context, ArrayList<District> tts, SelectCityActivity activity) {
        super(context);
        this.tts = tts;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must be non-null; an empty
        // list simply shows no rows.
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
    public View getView(int position, View contentView, ViewGroup v) {
        ViewHolder holder = null;
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_city, null);
            holder = new ViewHolder();
            findView(holder, contentView);
            contentView.setTag(R.id.TAG_VIEWHOLDER, holder);
        } else {
            holder = (ViewHolder) contentView.getTag(R.id.TAG_VIEWHOLDER);
        }
        setData(holder, position, contentView);
        return contentView;
    }

    private void setData(ViewHolder holder, final int position, View contentView) {
        holder.tvCity.setText(tts.get(position).getName());
        // The listener is replaced on every bind, so a recycled row always reports the District at
        // its current position.
        holder.tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.itemclick(tts.get(position));
            }
        });
    }

    private void findView(ViewHolder holder, View contentView) {
        holder.tvCity = (TextView) contentView.findViewById(R.id.tvCity);
    }

    private class ViewHolder {
        TextView tvCity;
    }

}
