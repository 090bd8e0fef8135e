/*
 * Shows one coupon's details and lets a logged-in user exchange points plus money for a chosen
 * number of coupons. onCreate requests the coupon by the intent's "id" and, when a user is logged
 * in, that user's client record; the responses fill infor and client. The exchange button checks
 * login, then that client and infor are loaded, then compares the points needed (coupon score
 * times count) with the user's score, opening either an insufficient-points popup or a
 * confirmation popup. Confirming sends cardOrderAdd, whose response opens ToPayCounponActivity
 * with the order id and total price and closes this screen.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.HemaWebView;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.CardGet;
import com.welvatro.hm_cjml.model.ClientGet;
import com.welvatro.hm_cjml.model.OrderAdd;
import com.welvatro.hm_cjml.model.User;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import xtom.frame.image.load.XtomImageTask;

/**
 * 优惠券详情功能
 *
 */
public class CouponDetailActivity extends MyActivity implements
        View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView img_avatar;
    private TextView tv_name;
    private TextView tv_validate;
    private TextView tv_sale_count;
    private ImageView img_minus;
    private TextView tv_count;
    private ImageView img_plus;
    private TextView tv_price;
    private TextView tv_exchange;
    private TextView tv_stock;
    // 积分不足提示
    private PopupWindow pop;
    private View popView;

    /**
     * Coupon id read from the intent in getExras; used for the detail request and the web page
     * URL.
     */
    private String id;
    /**
     * Coupon details, null until CARD_GET succeeds; exchange does nothing while it is null.
     */
    private CardGet infor;

    /**
     * Number of coupons to buy; starts at 1 and the minus button keeps it from going below 1.
     */
    private int buycount = 1;
    /**
     * The user's client record with their current score, null until CLIENT_GET succeeds.
     */
    private ClientGet client;

    private HemaWebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_coupondetail);
        super.onCreate(savedInstanceState);
        // Uses id, so the intent extra must already have been read.
        getDetail();
        User user = MyApplication.getInstance().getCurrentUser();
        // With no logged-in user, client stays null and is fetched later when exchange is tapped
        // after login.
        if (user != null) {
            getClient(user.getToken(), user.getId());
        }
    }

    private void getDetail() {
        getNetWorker().cardGet(id);
    }

    private void getClient(String token, String userid) {
        getNetWorker().ClientGet(token, userid);
    }
    private void setdata() {
        try {
            // An unparseable image URL falls back to the default head image instead of failing.
            URL url = new URL(infor.getImgurl());
            XtomImageTask task = new XtomImageTask(img_avatar, url, mContext);
            imageWorker.loadImage(task);
        } catch (MalformedURLException e) {
            img_avatar.setImageResource(R.drawable.cj_default_head);
        }
        tv_name.setText(infor.getName());
        tv_validate.setText("有效期至：" + infor.getEnd_regdate());
        tv_sale_count.setText("已售：" + infor.getConvertnum());
        tv_sale_count.setVisibility(View.GONE);
        // Shows points and money together, e.g. score "100" and price "5" give "100+ ￥5".
        String pricescore = infor.getScore() + "+ ￥" + infor.getPrice();
        tv_price.setText(pricescore);
        tv_stock.setText("库存：" + infor.getStock());
        // The description comes from a web page built from the system web service base plus the
        // coupon id.
        String url = MyApplication.getInstance().getSysInitInfo().getSys_web_service() + "webview/parm/card/id/" + id;
        webView.loadUrl(url);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        // Both lookups share one "please wait" dialog; order submission gets its own message.
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case CARD_GET:
            case CLIENT_GET:
                showProgressDialog("请稍后...");
                break;
            case CARDORDER_ADD:
                showProgressDialog("正在提交订单");
                break;
        }

    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case CARD_GET:
            case CLIENT_GET:
            case CARDORDER_ADD:
                cancelProgressDialog();
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int code) {
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case CARD_GET:
            case CLIENT_GET:
                showTextDialog("抱歉，获取信息失败");
                break;
            case CARDORDER_ADD:
                showTextDialog("提交订单失败");
                break;
        }

    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case CARD_GET:
                // Takes the first object, so the response is expected to hold at least one coupon.
                infor = ((HemaArrayResult<CardGet>) baseResult).getObjects()
                        .get(0);
                setdata();
                break;
            case CLIENT_GET:
                // Stored for the later points comparison in onClick.
                client = ((HemaArrayResult<ClientGet>) baseResult).getObjects()
                        .get(0);
                break;
            case CARDORDER_ADD:
                String order_id = ((HemaArrayResult<OrderAdd>) baseResult)
                        .getObjects().get(0).getOrder_id();
                Intent intent = new Intent(mContext, ToPayCounponActivity.class);
                intent.putExtra("order_id", order_id);
                // Total is price times count, e.g. price "12.5" and count 3 give 37.5, passed as
                // "37.50"; a price that isNull reports counts as 0.
                intent.putExtra("total", get2double(Double.parseDouble(
                        isNull(infor.getPrice())?"0":infor.getPrice()) * buycount));
                intent.putExtra("keytype", "3");
                startActivity(intent);
                changeAc();
                finishAc(mContext);
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case CARD_GET:
            case CLIENT_GET:
            case CARDORDER_ADD:
                // Server-side failures of any of the three requests show the server's message.
                showTextDialog(baseResult.getMsg());
                break;
        }

    }
    @Override
    protected void findView() {
        iv_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tvtitle);
        tv_right = (TextView) findViewById(R.id.tvright);
        img_avatar = (ImageView) findViewById(R.id.iv_good);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_validate = (TextView) findViewById(R.id.tv_date);
        tv_sale_count = (TextView) findViewById(R.id.tv_slod_num);
        img_minus = (ImageView) findViewById(R.id.imageLess);
        tv_count = (TextView) findViewById(R.id.txtCount);
        img_plus = (ImageView) findViewById(R.id.imageMore);
        tv_price = (TextView) findViewById(R.id.tvTotalPrice);
        webView = (HemaWebView) findViewById(R.id.webview);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
    }

    @Override
    protected void getExras() {
        // The only value taken from the intent.
        id = mIntent.getStringExtra("id");
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        tv_title.setText("优惠券详情");
        tv_right.setVisibility(View.INVISIBLE);
        img_minus.setOnClickListener(this);
        img_plus.setOnClickListener(this);
        tv_exchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageLess:
                // At a count of 1 the minus press only shows a notice and leaves the count
                // unchanged.
                if (buycount == 1) {
                    showTextDialog("抱歉，优惠券数量最少为1");
                } else {
                    buycount--;
                    tv_count.setText(String.valueOf(buycount));
                }
                break;
            case R.id.imageMore:
                buycount++;
                tv_count.setText(String.valueOf(buycount));
                break;
            case R.id.img_back:
                finishAc(mContext);
                break;
            // tvLeft and tvRight belong to the confirmation popup, which routes its buttons here;
            // the insufficient-points popup has its own listeners.
            case R.id.tvLeft:
                mWindow.dismiss();
                break;
            case R.id.tvRight:
                mWindow.dismiss();
                // Submits the order with the count at the time of confirmation, which is the count
                // the popup described.
                getNetWorker().cardOrderAdd(MyApplication.getInstance()
                        .getCurrentUser().getToken(), infor.getId(), String.valueOf(buycount));
                break;
            case R.id.tv_exchange:// 兑换优惠券
                // Not logged in: goes to login first.
                if (!MyUntil.IsLogin()) {// 未登陆
                    Intent login = new Intent(mContext, LoginActivity.class);
                    startActivity(login);
                    changeAc();
                } else if (client == null) {// 登录回来或获取失败时还没有用户信息，先获取
                    // Logged in but without a client record yet (after returning from login or
                    // after a failed fetch): loads it, and the user taps again.
                    getClient(MyApplication.getInstance().getCurrentUser().getToken(), MyApplication.getInstance().getCurrentUser().getId());
                } else if (infor != null) {// 优惠券详情取到后才能兑换
                    String curscore = client.getScore();
                    // Needed points are coupon score times count, e.g. "20" times 3 is 60; against
                    // a user score of "50" that exceeds it and opens the insufficient-points
                    // popup. Both strings must parse as integers.
                    int score = Integer.parseInt(isNull(infor.getScore())?"0":infor.getScore()) * buycount;
                    if (score > Integer.parseInt(curscore)) {
                        showPop();
                    } else {
                        showInfoWindow();
                    }
                }

                break;
        }
    }

    /**
     * Formats with at least one integer digit and exactly two decimals, e.g. 3.456 gives "3.46";
     * any zero input prints as "0.00".
     */
    private String get2double(Double num) {
        DecimalFormat df = new DecimalFormat("###0.00");
        String ret = df.format(num);
        if(num==0){
            ret = "0.00";
        }
        return ret;
    }

    /**
     * Confirmation popup; kept as a field so onClick can dismiss it when its buttons are pressed.
     */
    private PopupWindow mWindow;
    private ViewGroup mViewGroup;
    private TextView tv_cancel;
    private TextView tv_ok;
    private TextView tv_hint;

    private void showInfoWindow() {
        // Dismisses an earlier confirmation before building a new one, so only one is shown.
        if (mWindow != null) {
            mWindow.dismiss();
        }
        mWindow = new PopupWindow(mContext);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setFocusable(true);
        mWindow.setAnimationStyle(R.style.PopupAnimation);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mViewGroup = (ViewGroup) inflater.inflate(
                R.layout.pop_change_coupon, null);
        tv_hint = (TextView) mViewGroup.findViewById(R.id.tvSuccess);
        tv_cancel = (TextView) mViewGroup.findViewById(R.id.tvLeft);
        tv_ok = (TextView) mViewGroup.findViewById(R.id.tvRight);
        tv_ok.setText("确认支付");
        mWindow.setContentView(mViewGroup);
        mWindow.showAtLocation(mViewGroup, Gravity.CENTER, 0, 0);
        // 积分
        int score = Integer.parseInt(isNull(infor.getScore())?"0":infor.getScore()) * buycount;
        double price = Double.parseDouble(isNull(infor.getPrice())?"0":infor.getPrice())
                * buycount;
        String answer = "将扣除您" + score + "积分，" + "您还需要支付￥"+get2double(price)+"\n优惠券即可生效";
        tv_hint.setText(answer);
        // Both buttons go to onClick, where tvLeft cancels and tvRight submits the order.
        tv_cancel.setOnClickListener(CouponDetailActivity.this);
        tv_ok.setOnClickListener(CouponDetailActivity.this);
    }

    /**
     * 显示popupWindow
     */
    private void showPop() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        popView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_clear_tip, null);
        // Insufficient-points popup, built anew each time it is shown.
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
        tvTip.setText("积分不足！");
        final TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
        final TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
        // Both buttons of this popup only close it; no request is sent.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

}
