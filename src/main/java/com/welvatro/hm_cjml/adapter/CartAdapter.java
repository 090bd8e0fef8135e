/*
 * Drives the shopping cart list for CartActivity_S. Items of one shop sit next to each other, and
 * the first item of each run shows the shop header. Each CartList carries two flags: flag for the
 * item's own tick and selectAll for its shop's group tick, kept the same on every item of that
 * shop. Ticks, group clicks, selectAll and deselectAll change these flags, then redraw and let the
 * activity recheck the overall tick and recount the price. Quantity buttons only send
 * operateShopCart requests with codes "4", "1" or "3".
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.view.RoundedImageView;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CartActivity_S;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.CartList;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;

/**
 * 购物车页面的适配器
 */
public class CartAdapter extends HemaAdapter implements CompoundButton.OnCheckedChangeListener {
    private XtomImageWorker imageWorker;
    private int BuyCount = 1;
    private CartActivity_S activity_s;
    private ArrayList<CartList> tts;

    public CartAdapter(Context context, CartActivity_S activity_s, ArrayList<CartList> tts) {
        super(context);
        this.tts = tts;
        imageWorker = new XtomImageWorker(context);
        this.activity_s = activity_s;

    }

    @Override
    public int getCount() {
        // Null or empty lists report one row so getView can return the empty view; 4 items give 4.
        int count = (tts == null ? 0 : tts.size());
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

    /**
     * 购物车列表选择全部
     */
    public void selectAll() {
        // Sets both flags on every item, so each item box and each shop header box show ticked
        // after the redraw.
        for (CartList cartList : tts) {
            cartList.setFlag(true);
            cartList.setSelectAll(true);
        }
        notifyDataSetChanged();
    }

    /**
     * 购物车列表选择全不选
     */
    public void deselectAll() {
        for (CartList cartList : tts) {
            cartList.setFlag(false);
            cartList.setSelectAll(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (tts == null || tts.size() == 0) {
            return this.getEmptyView(parent);
        } else {
            // Every call inflates a fresh row, so hiding v_all for one position never carries over
            // to another position's row.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_cart, null);
            ViewHolder viewHolder = new ViewHolder();
            findView(convertView, viewHolder);
            setData(position, viewHolder);
            convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView tvContent;
        private TextView tvPrice;
        private TextView txtCount;
        private ImageView imageLess;
        private ImageView imageMore;
        private CheckBox checkbox1;
        private CheckBox ck_all;
        private RoundedImageView imgGood;
        private ImageView imgCx;
        private TextView tv_type;
        private View v_all;
    }

    private void findView(View convertView, ViewHolder viewHolder) {
        viewHolder.tvContent = (TextView) convertView
                .findViewById(R.id.tvContent);
        viewHolder.tvPrice = (TextView) convertView
                .findViewById(R.id.tvPrice);
        viewHolder.txtCount = (TextView) convertView
                .findViewById(R.id.txtCount);
        viewHolder.imageLess = (ImageView) convertView
                .findViewById(R.id.imageLess);
        viewHolder.imageMore = (ImageView) convertView
                .findViewById(R.id.imageMore);
        viewHolder.checkbox1 = (CheckBox) convertView
                .findViewById(R.id.checkbox1);
        viewHolder.ck_all = (CheckBox) convertView
                .findViewById(R.id.ck_all);
        viewHolder.imgGood = (RoundedImageView) convertView
                .findViewById(R.id.imgGood);
        viewHolder.imgCx = (ImageView) convertView.findViewById(R.id.imgCx);
        viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        viewHolder.v_all = convertView.findViewById(R.id.v_all);
    }

    private void setData(final int position, ViewHolder viewHolder) {
        final CartList cartList = tts.get(position);

        viewHolder.imgGood.setCornerRadius(10);
        MyUntil.loadBitmap(cartList.getImgurl(),0, viewHolder.imgGood);
        viewHolder.tv_type.setText(cartList.getShopname());

        viewHolder.tvContent.setText(cartList.getName());
        // Buycount is a String here, as the Integer.valueOf calls below show, so setText displays
        // it as text.
        viewHolder.txtCount.setText(cartList.getBuycount());

        viewHolder.imageLess.setTag(cartList);
        viewHolder.imageMore.setTag(cartList);

        // The shop header stays visible on position 0 and hides on any row whose shop_id equals
        // the previous row's; TextUtils.equals treats two nulls as equal. Shops A, A, B show
        // headers on rows 0 and 2.
        if (position > 0) {
            if (TextUtils.equals(tts.get(position).getShop_id(), tts.get(position - 1).getShop_id())) {
                viewHolder.v_all.setVisibility(View.GONE);
            }
        }
        // Items with no shop id or shop id "0" get no quantity buttons; INVISIBLE keeps their
        // space so the row layout does not shift.
        if (isNull(cartList.getShop_id()) || "0".equals(cartList.getShop_id())) {
            viewHolder.imageLess.setVisibility(View.INVISIBLE);
            viewHolder.imageMore.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imageLess.setVisibility(View.VISIBLE);
            viewHolder.imageMore.setVisibility(View.VISIBLE);
        }
        viewHolder.tvPrice.setText("¥"
                + MyUntil.formartDecimal(cartList.getPrice()));

        viewHolder.checkbox1.setTag(cartList);

        viewHolder.v_all.setTag(cartList);


        if (cartList.isFlag()) {
            viewHolder.checkbox1.setChecked(true);
        } else {
            viewHolder.checkbox1.setChecked(false);
        }
        // The listener is attached after setChecked, so binding a ticked item does not run
        // onCheckedChanged (and notifyDataSetChanged) from inside getView.
        viewHolder.checkbox1.setOnCheckedChangeListener(this);//单选框监听

        // The header box shows this item's copy of the group flag, which the group methods set
        // alike on every item of a shop.
        if (cartList.isSelectAll()) {
            viewHolder.ck_all.setChecked(true);
        } else {
            viewHolder.ck_all.setChecked(false);
        }
        viewHolder.ck_all.setTag(cartList);
        // A click listener is used here, and selectKindAll toggles from the stored selectAll value
        // rather than the box's new state; isAll runs after the group flags change.
        viewHolder.ck_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectKindAll(v);//全选该店铺的商品
                activity_s.isAll();
            }
        });


        //减少商品数量
        viewHolder.imageLess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CartList cartList = (CartList) v.getTag();

                // A count above 1 sends "4" to reduce it and a count of exactly 1 sends "1" to
                // remove the item, so "3" becomes a decrease and "1" a removal; 0 or below sends
                // nothing.
                if (Integer.valueOf(cartList.getBuycount()) > 1) {
                    activity_s.operateShopCart(cartList, "4");//减商品数量接口
                } else if (Integer.valueOf(cartList.getBuycount()) == 1) {
                    activity_s.operateShopCart(cartList, "1");//删除购物车中的商品接口
                }
            }

        });

        //增加商品数量
        viewHolder.imageMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CartList cartList1 = (CartList) v.getTag();

                Integer.valueOf(cartList1.getBuycount());

                // The increase request "3" is sent whatever the current count is.
                activity_s.operateShopCart(cartList1, "3");

            }
        });

    }

    /**
     * check状态改变时监听
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        CartList cartlist = (CartList) buttonView.getTag();

        cartlist.setFlag(isChecked);

        // Unticking hands the item to activity_s.addDate and clears its shop's group flag; ticking
        // sets the group flag if it completes the shop.
        if (!isChecked) {
            activity_s.addDate(cartlist);//添加要删除的商品进入ArrayList集合中
            kindFalse(cartlist);
        } else {
            isKindSelectAll(cartlist);
        }

        activity_s.isAll();//判断是否全选

        // Redraws so header boxes show the updated group flags, then asks the activity to recount
        // the price.
        notifyDataSetChanged();
        activity_s.CountPrice();
    }


    /**
     * 判断是否选择这一类的商品的时候判断是否全选
     * @param cartlist 选中的商品
     */
    private void isKindSelectAll(CartList cartlist) {

        // Two passes: the first checks that every item sharing the shop id is ticked, the second
        // sets selectAll on all of them. With shop A items ticked and unticked, ticking the second
        // sets both selectAll true; this method never clears the flag, kindFalse does.
        boolean result = true;
        for (int i = 0; i < tts.size(); i++) {
            if (TextUtils.equals(cartlist.getShop_id(), tts.get(i).getShop_id())) {//判断同一个shopid
                if (!tts.get(i).isFlag()) {//判断该商品是否被选中
                    result = false;
                }
            }
        }
        if (result) {
            for (int i = 0; i < tts.size(); i++) {
                if (TextUtils.equals(cartlist.getShop_id(), tts.get(i).getShop_id())) {
                    tts.get(i).setSelectAll(true);
                }
            }
        }

    }


    /**
     * 判断是否全选
     * @return 是否全部选中
     */
    private boolean isSelectAll() {

        // Returns true only when every item's flag is set; an empty list gives true.
        boolean result = true;

        for (CartList c : tts) {
            if (!c.isFlag()) {
                result = false;
            }
        }
        return result;

    }

    /**
     * 设置某组checkbox为false
     * @param cartlist 商品
     */
    private void kindFalse(CartList cartlist) {

        // Clears selectAll on every item of the shop but leaves each item's own flag alone.
        for (int i = 0; i < tts.size(); i++) {
            if (TextUtils.equals(cartlist.getShop_id(), tts.get(i).getShop_id())) {//判断同一个shopid
                tts.get(i).setSelectAll(false);
            }
        }
    }

    /**
     * 全选该类商品
     * @param v 某组View
     */
    private void selectKindAll(View v) {

        CartList cartlist = (CartList) v.getTag();

        // The clicked item's group flag is flipped first, then copied into both flags of every
        // item of the same shop. If shop A's group flag was false, all A items become ticked with
        // selectAll true.
        if (cartlist.isSelectAll()) {//判断全选的状态
            cartlist.setSelectAll(false);
        } else {
            cartlist.setSelectAll(true);
        }

        for (int i = 0; i < tts.size(); i++) {
            if (TextUtils.equals(tts.get(i).getShop_id(), cartlist.getShop_id())) {
                tts.get(i).setSelectAll(cartlist.isSelectAll());
                tts.get(i).setFlag(cartlist.isSelectAll());
            }
        }
        notifyDataSetChanged();
        activity_s.CountPrice();

    }

}
