/*
 * Shows goods that can be bought with points; each row has an image, a name, a price followed by
 * 积分, and an exchange button. Rows are recycled through a holder stored under TAG_VIEWHOLDER and
 * rebound by setData on every getView call. Tapping the exchange button sends a signed-out user to
 * LoginActivity and otherwise passes the row's GoodsList to PointsExchangeActivity.initPop.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.LoginActivity;
import com.welvatro.hm_cjml.activity.PointsExchangeActivity;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.GoodsList;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;
import xtom.frame.image.load.XtomImageWorker;

public class PointsExchangeAdapter extends XtomAdapter {
    private ArrayList<GoodsList> tts;
    private XtomImageWorker imageWorker;
    private PointsExchangeActivity activity;
    private String city;

    public PointsExchangeAdapter(Context context, ArrayList<GoodsList> tts, PointsExchangeActivity activity, String city) {
        super(context);
        this.tts = tts;
        this.activity = activity;
        imageWorker = new XtomImageWorker(context);
        this.city = city;
    }

    @Override
    public int getCount() {
        // Requires a non-null list. There is no empty-view row here, so an empty list shows
        // nothing.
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
                    R.layout.listitem_point_exchange, null);
            holder = new ViewHolder();
            findView(holder, contentView);
            contentView.setTag(R.id.TAG_VIEWHOLDER, holder);
        } else {
            holder = (ViewHolder) contentView.getTag(R.id.TAG_VIEWHOLDER);
        }
        setData(holder, position, contentView);
        return contentView;
    }

    private void setData(ViewHolder holder, final int position,
                         View contentView) {
        // Captured as final so the click handler, rebuilt on every bind, always refers to the
        // goods now shown in this row, even after recycling.
        final GoodsList goods = tts.get(position);
        MyUntil.loadBitmap(goods.getImgurl(), R.drawable.cj_default_head, holder.imgGood);
        holder.tvName.setText(goods.getName());
        // The goods price field is shown as a points amount, so 200 becomes 200积分.
        holder.tvPoint.setText(goods.getGoodsprice() + "积分");
        holder.imgExchange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login check runs at tap time, not at bind time, so signing in after the list
                // is shown takes effect without rebinding.
                if (!MyUntil.IsLogin()) {
                    // 跳转登录
                    Intent intents = new Intent(mContext,
                            LoginActivity.class);
                    mContext.startActivity(intents);
                    // Returning here keeps initPop from running for a signed-out user.
                    return;
                }
                activity.initPop(goods);
            }
        });
    }

    private void findView(ViewHolder holder, View contentView) {
        holder.imgGood = (ImageView) contentView.findViewById(R.id.imgGood);
        holder.tvName = (TextView) contentView
                .findViewById(R.id.tvName);
        holder.tvPoint = (TextView) contentView
                .findViewById(R.id.tvPoint);
        holder.imgExchange = (ImageView) contentView
                .findViewById(R.id.imgExchange);
    }

    /**
     * Caches the four views that findView looks up once per inflated row.
     */
    private class ViewHolder {
        ImageView imgGood;
        TextView tvName;
        TextView tvPoint;
        ImageView imgExchange;
    }

}
