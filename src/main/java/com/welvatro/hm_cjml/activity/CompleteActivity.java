/*
 * Shows the details of one finished order and lets the user delete it, call the shop, or reopen
 * the product. getExras takes the order id from the intent, and onCreate sends it in an order
 * request together with the saved longitude and latitude. The framework callbacks open and close a
 * progress dialog around each request. On success they fill the views through setData and build
 * one row per consumption code through addView. Click handlers that read order fields return early
 * until orderGet has loaded, and a delete goes through a confirmation popup built by initPop, then
 * broadcasts an action and closes the screen.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.SortAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.CodeItem;
import com.welvatro.hm_cjml.model.O2OrderGet;
import com.welvatro.hm_cjml.myview.XtomGridView;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 已完成订单详情
 */
public class CompleteActivity extends MyActivity implements OnClickListener {

    private ImageView imgBack, imgCall, imgGood;
    private TextView tvTitle, tvName, tvPrice, tvNum, tvShopName, tvAddr, tvDistance,
            tvGoodInfo, tvWebView, tvOrderNumber, tvOrderTime, tvOrderNum, tvTotalPrice, tv_delete, tv_buyagain, tv_star;
    private XtomGridView gridComplex;
    private LinearLayout vHot, layout_good;
    /**
     * The most recent confirmation popup; initPop replaces it on every call, and both popup
     * buttons dismiss it through this field.
     */
    private PopupWindow pop;
    private View popView, vValue, vBottom;

    /**
     * Null until the O2ORDER_GET request succeeds; onClick checks it before any use that reads
     * order fields.
     */
    private O2OrderGet orderGet;
    /**
     * orderid comes from the "orderid" intent extra; lng and lat are the saved coordinates sent
     * with the order request.
     */
    private String orderid, lng, lat;

    private ArrayList<CodeItem> codeItems = new ArrayList<CodeItem>();

    private SortAdapter adapter;
    private ImageView img_triangle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_waittovalue);
        super.onCreate(savedInstanceState);
        //获取之前保存的经纬度
        lng = XtomSharedPreferencesUtil.get(mContext, "lng");
        lat = XtomSharedPreferencesUtil.get(mContext, "lat");
        // orderid is assigned only in getExras, so that must have run before this request for it
        // to carry the order id; the reply arrives in the callbacks below.
        getNetWorker().OrderGet(MyApplication.getInstance().getCurrentUser().getToken(), orderid, lng, lat);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        // Each request type gets its own loading text; other request types show no dialog.
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case O2ORDER_GET:
                showProgressDialog("加载中");
                break;
            case ORDER_SAVEOPERATE:
                showProgressDialog("正在删除...");
                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        // Both request types close the dialog opened in callBeforeDataBack, whether the reply
        // succeeded or failed.
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case O2ORDER_GET:
            case ORDER_SAVEOPERATE:
                cancelProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case O2ORDER_GET:
                // Only the first object of the array result is used as the order.
                orderGet = (O2OrderGet) ((HemaArrayResult) baseResult).getObjects().get(
                        0);
                // The plain fields are filled first, then the code rows are rebuilt from the
                // order's code list.
                setData();
                addView(orderGet.getCodeItems());
                break;
            case ORDER_SAVEOPERATE:
                showTextDialog("删除成功");
                // Components registered for the action "com.welvatro.cjml.delete" are told the
                // order is gone before this screen finishes.
                Intent intent = new Intent();//发送删除成功广播
                intent.setAction("com.welvatro.cjml.delete");
                sendBroadcast(intent);
                finishAc(mContext);
                break;
            default:
                break;
        }

    }

    /**
     * 为View填充数据
     */
    private void setData() {
        MyUntil.loadBitmap(orderGet.getGood_img(), 0, imgGood);
        tvName.setText(orderGet.getGood_name());
        tvPrice.setText("¥" + orderGet.getTotalfee());
        tvNum.setText("数量：" + orderGet.getNum());
        tvShopName.setText(orderGet.getShop_name());
        tvAddr.setText(orderGet.getAddress());
        tvDistance.setText(orderGet.getDistance());
        tvGoodInfo.setText(orderGet.getRemark());
        tvOrderNumber.setText("订单号：" + orderGet.getOut_trade_no());
        tvOrderTime.setText("下单时间：" + orderGet.getRegdate());
        tvOrderNum.setText("数量：" + orderGet.getNum());
        tvTotalPrice.setText("总价：¥" + orderGet.getTotalfee());

        //显示评分
        vValue.setVisibility(View.VISIBLE);
        img_triangle.setVisibility(View.GONE);
        String s_star = orderGet.getStar();
        // A star string for which isNull is true counts as 0; otherwise it must parse as an int,
        // e.g. "4" gives 4 and the label "4分", while a non-numeric string makes parseInt throw
        // NumberFormatException.
        int star = Integer.parseInt(isNull(s_star) ? "0" : s_star);
        // A new SortAdapter built from the star count replaces the grid's previous adapter on
        // every load.
        adapter = new SortAdapter(mContext, star);
        gridComplex.setAdapter(adapter);
        tv_star.setText(star + "分");
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case O2ORDER_GET:
            case ORDER_SAVEOPERATE:
                // Server-side rejections show the message returned in the result.
                showTextDialog(baseResult.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        // Transport failures show a fixed message chosen by request type.
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case O2ORDER_GET:
                showTextDialog("获取数据失败");
                break;
            case ORDER_SAVEOPERATE:
                showTextDialog("删除失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        // Every view field is bound here, and the other methods use them without null checks, so
        // each id must exist in activity_waittovalue.
        layout_good = (LinearLayout) findViewById(R.id.layout_good);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgGood = (ImageView) findViewById(R.id.imgGood);
        imgCall = (ImageView) findViewById(R.id.imgCall);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        tvAddr = (TextView) findViewById(R.id.tvAddr);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvGoodInfo = (TextView) findViewById(R.id.tvGoodInfo);
        tvWebView = (TextView) findViewById(R.id.tvWebView);
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
        tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
        tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        vHot = (LinearLayout) findViewById(R.id.vHot);
        vValue = findViewById(R.id.vValue);
        vBottom = findViewById(R.id.vBottom);
        tv_delete = (TextView) findViewById(R.id.tvDel);
        tv_buyagain = (TextView) findViewById(R.id.tvBuyAgain);

        gridComplex = (XtomGridView) findViewById(R.id.gdcomplex);
        tv_star = (TextView) findViewById(R.id.tvValue);
        img_triangle = (ImageView) findViewById(R.id.img_triangle);
    }

    @Override
    protected void getExras() {
        orderid = mIntent.getStringExtra("orderid");

    }

    @Override
    protected void setListener() {
        // Besides the listeners, this sets the title and makes the bottom action bar visible.
        imgBack.setOnClickListener(this);
        tvTitle.setText("订单详情");
        vBottom.setVisibility(View.VISIBLE);
        tvWebView.setOnClickListener(this);
        imgCall.setOnClickListener(this);
        layout_good.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_buyagain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finishAc(mContext);
                break;
            case R.id.imgCall:
                // The call, web view and product clicks read orderGet, so they do nothing until
                // the order has loaded; the delete path uses only orderid and has no such check.
                if (orderGet == null) break;// 订单未加载
                initPop(1);
                break;
            case R.id.tvWebView:
                if (orderGet == null) break;
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The URL is the system web service base followed by "webview/parm/good/id/" and
                // the good id, e.g. id 17 gives the base plus "webview/parm/good/id/17".
                intent.putExtra("URL", MyApplication.getInstance().getSysInitInfo().getSys_web_service() + "webview/parm/good/id/" + orderGet.getGood_id());
                intent.putExtra("Title", "商品详情");
                startActivity(intent);
                changeAc();
                break;
            case R.id.tvDel:
                initPop(2);
                break;
            case R.id.layout_good:
            // Tapping the product row and tapping "buy again" both open the goods detail screen
            // for the same good id.
            case R.id.tvBuyAgain:
                if (orderGet == null) break;
                Intent intent1 = new Intent(mContext, GoodsDetailActivity.class);
                intent1.putExtra("id", orderGet.getGood_id());
                startActivity(intent1);
                changeAc();
                break;
            default:
                break;
        }
    }

    /**
     * @param i 1表示确认拨打电话   2 表示确认删除
     */
    public void initPop(final int i) {
        // Builds a new full-screen confirmation popup on each call; i picks the tip text and,
        // through the view tag, what the confirm button does.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_clear_tip, null);
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        // A background drawable, together with the focusable and outside-touchable settings, lets
        // a touch outside the content or the back key close the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.MATCH_PARENT);
        TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
        TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);
        // Any i other than 1 or 2 leaves the tip text at its layout default.
        if (i == 1) {

            tvTip.setText("拨打" + orderGet.getTelphone());
        } else if (i == 2) {
            tvTip.setText("确定要删除订单?");
        }
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

        // 取消
        tvLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // 确认
        tvRight.setTag(R.id.tag_btn, i);
        tvRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                int i = (Integer) v.getTag(R.id.tag_btn);
                // Mode 1 dials the order's phone number; every other mode sends the delete request
                // for orderid, whose result comes back as ORDER_SAVEOPERATE.
                if (i == 1) {
                    MyUntil.giveACall(mContext, orderGet.getTelphone());
                } else {
                    //删除订单
                    getNetWorker().order_saveoperate(MyApplication.getInstance().getCurrentUser().getToken(), orderid, "2");
                }
            }
        });
    }

    /**
     * Holds the three text views of one inflated code row; an instance lives only during one pass
     * of addView and is never reused.
     */
    private class ViewHolder {
        TextView tvCode, tvNumber, tvStatus;
    }

    /**
     * Binds a ViewHolder to the views of one listitem_code row, so those ids must exist in that
     * layout.
     */
    private void findView(ViewHolder viewHolder, View view) {
        viewHolder.tvCode = (TextView) view.findViewById(R.id.tvCode);
        viewHolder.tvNumber = (TextView) view.findViewById(R.id.tvNumber);
        viewHolder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
    }

    /**
     * 给ViewHolder赋值
     */
    private void setData(ViewHolder viewHolder, CodeItem codeItem, int position) throws ParseException {
        // position is zero-based, so the first code is labelled "消费码1: ".
        viewHolder.tvCode.setText("消费码" + (position + 1) + ": ");
        viewHolder.tvNumber.setText(codeItem.getOut_no());
        int state;
        // is_do "1", "2" and "3" map to used, unused and refunded; any other value leaves the
        // status text as the layout gives it, and a null value makes the string switch throw
        // NullPointerException.
        switch (codeItem.getIs_do()) {//是否使用
            case "1":
                state = 0;//已使用
                break;
            case "2":
                state = 1;//未使用
                break;
            case "3":
                state = 2;//已退款
                break;
            default:
                state = -1;//未定义
                break;
        }
        switch (state) {
            case 0:
                viewHolder.tvStatus.setText("已使用");
                break;
            case 1:
                viewHolder.tvStatus.setText("未使用");
                break;
            case 2:
                viewHolder.tvStatus.setText("已退款");
                break;
            default:
                break;
        }
    }

    // 为每个消费码添加一行
    private void addView(ArrayList<CodeItem> arrayList) throws ParseException {
        // Existing rows are cleared first so that a repeated load does not append duplicates.
        vHot.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            // Each row is inflated without a parent and then added to vHot in list order.
            View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_code, null);
            CodeItem codeItem = arrayList.get(i);
            ViewHolder viewHolder = new ViewHolder();
            findView(viewHolder, view);
            setData(viewHolder, codeItem, i);
            vHot.addView(view);
        }
    }

}
