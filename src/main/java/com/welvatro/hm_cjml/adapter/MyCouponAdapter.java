/*
 * Lists coupon cards (CardList) as listitem_coupon rows, each with an image, name, score plus
 * price, expiry date and an exchange button. A keytype of "1" caps the list at four rows, and an
 * empty or null list gives one row that getView turns into the base adapter's empty view. Both the
 * exchange button and the whole row open CouponDetailActivity with the card id, and the button
 * also records the card in cardInfor.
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
import com.welvatro.hm_cjml.activity.CouponDetailActivity;
import com.welvatro.hm_cjml.model.CardList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

public class MyCouponAdapter extends HemaAdapter {
    /**
     * The constructor replaces this initial list with its argument, which may be null. isEmpty and
     * getCount both handle null.
     */
    private ArrayList<CardList> lists = new ArrayList<CardList>();
    private XtomImageWorker imgWorker;
    /**
     * Public field holding the card whose exchange button was tapped last. It stays null until a
     * tap happens.
     */
    public CardList cardInfor;
    /**
     * In this adapter only the value "1" changes behaviour, by capping getCount at 4.
     */
    private String keytype;

    public MyCouponAdapter(Context context, ArrayList<CardList> lists, String keytype) {
        super(context);
        imgWorker = new XtomImageWorker(context);
        this.lists = lists;
        this.keytype = keytype;
    }

    @Override
    public boolean isEmpty() {
        return lists==null || lists.size() == 0;
    }

    @Override
    public int getCount() {
        int count = lists == null? 0:lists.size();
        // With keytype "1", 7 cards give 4 rows, 3 give 3 and 0 give 1. With any other keytype, 7
        // cards give 7 rows and 0 give 1.
        if ("1".equals(keytype)) {
            return count > 4 ? 4: (count == 0?1:count);
        } else {
            return count == 0?1:count;
        }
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
        // The single placeholder row that getCount reports for an empty list ends up here.
        if(isEmpty()) return getEmptyView(parent);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_coupon, null);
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
        final CardList cardList = this.lists.get(position);
        try {
            // An image string that is not a valid URL throws MalformedURLException, and the row
            // then shows the default head drawable.
            URL url = new URL(cardList.getImgurl());
            XtomImageTask task = new XtomImageTask(holder.iv_good, url, mContext);
            imgWorker.loadImage(task);
        } catch (MalformedURLException e) {
            holder.iv_good.setImageResource(R.drawable.cj_default_head);
        }
        holder.tv_name.setText(cardList.getName());
        // Score and price are joined as given. For example, score "100" and price "5" show "100 +
        // ￥5".
        holder.tv_price.setText(cardList.getScore() + " + ￥" + cardList.getPrice());
        holder.tv_slod_num.setText("已售" + cardList.getConvertnum());
        // The sold count text is filled in but the view is then hidden.
        holder.tv_slod_num.setVisibility(View.GONE);
        holder.tv_date.setText("有效期至：" + cardList.getEnd_regdate());
        // Cards are stored under keyed tags, R.id.TAG on the button and R.id.tv0 on vAll, so they
        // do not clash with TAG_VIEWHOLDER. Each click reads the card bound most recently to that
        // recycled row.
        holder.tv_exchange.setTag(R.id.TAG, cardList);
        holder.tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardInfor = (CardList) v.getTag(R.id.TAG);
                Intent intent = new Intent(mContext, CouponDetailActivity.class);
                intent.putExtra("id", cardInfor.getId());
                mContext.startActivity(intent);
            }
        });
        holder.vAll.setTag(R.id.tv0, cardList);
        // Opens the same screen as the exchange button but leaves cardInfor unchanged.
        holder.vAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardList cardList = (CardList) v.getTag(R.id.tv0);
                Intent intent = new Intent(mContext, CouponDetailActivity.class);
                intent.putExtra("id", cardList.getId());
                mContext.startActivity(intent);
            }
        });

    }

    private void findView(ViewHolder holder, View view) {
        holder.vAll = view.findViewById(R.id.vAll);
        holder.iv_good = (ImageView) view.findViewById(R.id.iv_good);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        holder.tv_slod_num = (TextView) view.findViewById(R.id.tv_slod_num);
        holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
        holder.tv_exchange = (TextView) view.findViewById(R.id.tv_exchange);
    }

    private class ViewHolder {
        View vAll;
        ImageView iv_good;
        TextView tv_name, tv_price, tv_slod_num, tv_date, tv_exchange;
    }
}
