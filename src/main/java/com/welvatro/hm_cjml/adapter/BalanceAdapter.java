/*
 * Shows the account balance history: each CashGet record becomes a row with a type label and a
 * signed amount chosen from its cashflag, plus its registration date string. Row views are
 * recycled through a ViewHolder kept under the R.id.TAG_VIEWHOLDER tag, so setData must rewrite
 * every field it touches on each call.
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
import com.welvatro.hm_cjml.model.CashGet;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;

public class BalanceAdapter extends HemaAdapter{

    private ArrayList<CashGet> tts;
    private XtomImageWorker imgWorker;
    public BalanceAdapter(Context context, ArrayList<CashGet> tts) {
        super(context);
        this.tts = tts;
        imgWorker=new XtomImageWorker(context);
    }

    @Override
    public int getCount() {
        // Unlike the address and cart adapters, an empty list reports zero rows and no placeholder
        // is shown.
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
        // A row is inflated and its views are looked up only when no recycled view is offered;
        // otherwise the holder stored under TAG_VIEWHOLDER is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_balance, null);
            viewHolder = new ViewHolder();
            findView(viewHolder,convertView);
            convertView.setTag(R.id.TAG_VIEWHOLDER,viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }
        // Binding runs on every call, for new and recycled rows alike, so a reused row takes on
        // this position's record.
        setData(viewHolder, position, convertView);

        return convertView;
    }

    private void setData(ViewHolder viewHolder, int position, View convertView) {
        // The score is appended as returned, with no number formatting; a score of "12.5" with an
        // incoming flag shows as "+¥12.5".
        CashGet cashGet = tts.get(position);
        String cashflag = cashGet.getCashflag();
        // A switch on a String throws NullPointerException when cashflag is null. Values outside
        // "1" to "7" set neither label nor amount. Flags "1" and "5" are outgoing and show a minus
        // sign in #3CAFFE, so a score of "50" shows "-¥50". The other flags show "+¥" in the
        // layout's #FE3B39, set again here because a recycled row may still be blue.
        viewHolder.tvNum.setTextColor(Color.parseColor("#FE3B39"));
        switch (cashflag) {
            case "1":
                viewHolder.tvType.setText("余额提现");
                viewHolder.tvNum.setTextColor(Color.parseColor("#3CAFFE"));
                viewHolder.tvNum.setText("-¥" + cashGet.getScore());
                break;
            case "2":
                viewHolder.tvType.setText("积分转化");
                viewHolder.tvNum.setText("+¥" + cashGet.getScore());
                break;
            case "3":
                viewHolder.tvType.setText("现金红包");
                viewHolder.tvNum.setText("+¥" +   cashGet.getScore() );
                break;
            case "4":
                viewHolder.tvType.setText("退款入账");
                viewHolder.tvNum.setText("+¥" + cashGet.getScore());
                break;
            case "5":
                viewHolder.tvType.setText("账户支出");
                viewHolder.tvNum.setTextColor(Color.parseColor("#3CAFFE"));
                viewHolder.tvNum.setText("-¥" +  cashGet.getScore() );
                break;
            case "6":
                viewHolder.tvType.setText("推广红包");
                viewHolder.tvNum.setText("+¥" +   cashGet.getScore() );
                break;
            case "7":
                viewHolder.tvType.setText("注册红包");
                viewHolder.tvNum.setText("+¥" +  cashGet.getScore());
                break;
        }
        // The date is set outside the switch, so every row, whatever its flag, shows regdate as
        // given.
        viewHolder.tvDate.setText(cashGet.getRegdate());

    }

    /**
     * Holds the three text views found once per inflated row, so reuse needs no further
     * findViewById calls.
     */
    private class ViewHolder{
        TextView tvType;
        TextView tvNum;
        TextView tvDate;
    }

    /**
     * The ids looked up here must exist in listitem_balance, the layout inflated in getView.
     */
    private void findView(ViewHolder viewHolder, View convertView) {
        viewHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
        viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
        viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);

    }
}
