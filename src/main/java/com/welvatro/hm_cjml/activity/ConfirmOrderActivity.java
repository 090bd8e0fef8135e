/*
 * Confirms an immediate purchase of one good that arrives as a serialized "object" extra. setData
 * shows the good, starts the count at 1 and sets the total to the unit price. The plus and minus
 * buttons change BuyCount and recompute total, keeping the count text and the total label in step.
 * The confirm button hands the total, good id and count to PayActivity_Now, while an ORDER_ADD
 * success opens PayActivity with the returned order id and closes this screen.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.GoodGet;
import com.welvatro.hm_cjml.model.OrderAdd;

import java.math.BigDecimal;

/**
 * 立即下单确认界面
 */
public class ConfirmOrderActivity extends MyActivity implements
        OnClickListener {
    /**
     * Starts at 1 to match the "1" that setData writes into tvNum; the minus button never takes it
     * below 1.
     */
    private int BuyCount = 1;

    private ImageView imgBack, imgGood, imageLess, imageMore;
    private TextView tvTitle, tvName, tvPrice, tvSell, tvShopPrice, tvNum, tvConfirm, tvTotalPrice;

    private GoodGet goodGet;
    private OrderAdd add;
    /**
     * The price for BuyCount items: set from the unit price in setData, recomputed on each count
     * change, and passed on as a string.
     */
    private double total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirmorder);
        super.onCreate(savedInstanceState);
        // goodGet is assigned only in getExras, so that must have run before setData reads it.
        setData();
    }

    /**
     * 为View填充数据
     */
    private void setData() {
        MyUntil.loadBitmap(goodGet.getImg(), R.drawable.cj_default_head, imgGood);
        tvName.setText(goodGet.getName());
        tvPrice.setText("¥" + goodGet.getPresent_price());
        tvShopPrice.setText("门店价：¥" + goodGet.getOriginal_price());
        tvSell.setText("已售" + goodGet.getSalenum());
        // The sold count is filled in but then hidden.
        tvSell.setVisibility(View.GONE);
        tvNum.setText("1");
        tvTotalPrice.setText("¥" + goodGet.getPresent_price());
        // Double.valueOf parses the present price, e.g. "12.5" gives 12.5 for one item; a
        // non-numeric price throws NumberFormatException.
        total = Double.valueOf(goodGet.getPresent_price());
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case ORDER_ADD:
                // ORDER_ADD shows a progress dialog with empty text, which callAfterDataBack
                // closes again.
                showProgressDialog("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case ORDER_ADD:
                cancelProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case ORDER_ADD:
                // Only the first returned object is used; its order id and the current total go to
                // the pay screen, and this screen finishes so that back skips it.
                add = (OrderAdd) ((HemaArrayResult) baseResult).getObjects().get(0);
                Intent intent = new Intent(mContext, PayActivity.class);
                intent.putExtra("total", String.valueOf(total));
                intent.putExtra("order_id", add.getOrder_id());
                startActivity(intent);
                changeAc();
                finishAc(mContext);
                break;
            default:
                break;
        }

    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        // Server and transport failures for ORDER_ADD show nothing, though callAfterDataBack still
        // closes the dialog.
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case ORDER_ADD:
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case ORDER_ADD:
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        // tvNum is bound to txtCount, the count text that the plus and minus buttons update.
        tvNum = (TextView) findViewById(R.id.txtCount);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgGood = (ImageView) findViewById(R.id.imgGood);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        imageLess = (ImageView) findViewById(R.id.imageLess);
        imageMore = (ImageView) findViewById(R.id.imageMore);
        tvConfirm = (TextView) findViewById(R.id.tvHand);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvSell = (TextView) findViewById(R.id.tvSell);
        tvShopPrice = (TextView) findViewById(R.id.tvShopPrice);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvName = (TextView) findViewById(R.id.tvName);
    }

    @Override
    protected void getExras() {
        goodGet = (GoodGet) mIntent.getSerializableExtra("object");

    }

    @Override
    protected void setListener() {
        imgBack.setOnClickListener(this);
        tvTitle.setText("提交订单");
        tvConfirm.setOnClickListener(this);
        imageLess.setOnClickListener(this);
        imageMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finishAc(mContext);
                break;
            case R.id.tvHand:
                //立刻购买
                String buycount = tvNum.getText().toString().trim();
                Intent intent = new Intent(mContext, PayActivity_Now.class);
                // total is sent in Double's string form, e.g. 37.5 becomes "37.5".
                intent.putExtra("total", String.valueOf(total));
                intent.putExtra("goodsid", goodGet.getId());
                intent.putExtra("buycount", buycount);
                startActivity(intent);
                changeAc();
                break;

            case R.id.imageMore:
                tvNum.setText(String.valueOf(++BuyCount));
                // The total is recomputed from the unit price each time rather than adjusted. For
                // example, price "12.5" and count 3 give 37.5, shown as "¥37.5" in Double's own
                // string form. The product is taken in decimal, so 29.90 and count 3 give 89.7.
                total = new BigDecimal(goodGet.getPresent_price()).multiply(new BigDecimal(BuyCount)).doubleValue();
                tvTotalPrice.setText("¥" + total);
                break;

            case R.id.imageLess:
                // At count 1 a minus tap does nothing, so total and both labels stay as they are;
                // above 1 the count drops first and the total uses the new count, e.g. going from
                // 3 to 2 at "12.5" gives 25.0.
                if (BuyCount > 1) {
                    tvNum.setText(String.valueOf(--BuyCount));
                    total = new BigDecimal(goodGet.getPresent_price()).multiply(new BigDecimal(BuyCount)).doubleValue();
                    tvTotalPrice.setText("¥" + total);
                }
                break;
        }
    }
}
