/*
 * Runs the checkout screen for a cart: it shows the amount passed in, loads wallet and freight
 * data and the address list, and lets the user pick a delivery slot, an address, a red packet and
 * one of four payment methods. The tvHand tap first creates the order (ORDER_ADD), and that result
 * goes straight on to the chosen payment. Balance payment goes through a password popup. Alipay
 * runs on a background thread and reports back through a Handler, UnionPay returns through
 * onActivityResult, and WeChat sends a request whose success arrives as a broadcast. After a
 * payment succeeds with no red packet applied, the screen queries redbag_list and then either
 * shows a reward popup or schedules its own finish. While an order exists but is unpaid, onResume
 * offers a popup to retry the payment or cancel the order.
 */
package com.welvatro.hm_cjml.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.Alipay.PayResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.eventbus.EventBusConfig;
import com.welvatro.hm_cjml.eventbus.EventBusModel;
import com.welvatro.hm_cjml.model.AddressList;
import com.welvatro.hm_cjml.model.AlipayTrade;
import com.welvatro.hm_cjml.model.ClientGet;
import com.welvatro.hm_cjml.model.GoodGet;
import com.welvatro.hm_cjml.model.OrderAdd;
import com.welvatro.hm_cjml.model.OrderDetail;
import com.welvatro.hm_cjml.model.RedCard;
import com.welvatro.hm_cjml.model.UnionTrade;
import com.welvatro.hm_cjml.model.WeixinTrade;
import com.welvatro.hm_cjml.untils.FinishRunnable;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xtom.frame.util.XtomToastUtil;

/**
 * Serves as the listener for the four payment checkboxes and for clicks on both the page's views
 * and the password popup's views.
 */
public class PayActivity extends MyActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTitle, tvContent, tvPrice, tvNum, tvTotalPrice,
            tvBalance, tvHand;
    private ImageView imgGood;
    /**
     * ck0 to ck3 map to type 0 to 3, which onClick dispatches as balance, Alipay, UnionPay and
     * WeChat payment.
     */
    private CheckBox ck0, ck1, ck2, ck3;
    /**
     * total is the amount string from the launching intent and must parse as a double, since
     * several paths call Double.valueOf on it; CLIENT_GET rewrites it in Double.toString form, for
     * example "88" becomes "88.0".
     */
    private String total, cartid;
    /**
     * Stays null until ORDER_ADD returns an id; once set, tvHand pays instead of creating an
     * order, and onResume may show the cancel popup.
     */
    private String order_id;
    private OrderDetail orderDetail;
    private ArrayList<AddressList> addressLists = new ArrayList<AddressList>();
    private String address_id, num;
    private TextView tv_address;
    private ClientGet clientGet;
    private View ll_address, ll_red, ll_time;
    private TextView tv_fee, tv_fee_tip, tv_red;
    /**
     * redbag_status "2" means no red packet is chosen and redbagid is empty; "1" means one came
     * back from MyRedActivity. Only "2" triggers the reward query after a successful payment. fee
     * is filled by CLIENT_GET and sent to MyRedActivity.
     */
    private String redbagid = "", redbag_status = "2", fee, remarks = "";
    private TextView tv_time;
    /**
     * Delivery slot "1" to "4" from ArriveTimeActivity, sent with OrderAdd.
     */
    private String keytype;
    private RedCard redCard;
    private String paypassword;
    private GoodGet goodGet;
    private ViewGroup mViewGroup;
    private PopupWindow mWindow;
    private TextView tv_forgetpwd, tv_cancel, tv_ok;
    private EditText editText;
    /**
     * pop is the reward popup from initActivate; pop1 is the cancel-or-retry popup from initPop.
     */
    private PopupWindow pop, pop1;
    private View popView, popView1;
    /**
     * Set to 1 by WeChat, balance and UnionPay success so that onResume stops offering the cancel
     * popup. The Alipay success path leaves it at 0, but onResume already skips type 1.
     */
    private int wx = 0;
    private RefreshReceiver mReceiver;
    /**
     * Receives the two actions registered in onCreate: the WeChat payment signal and a newly added
     * address.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Receipt of this action is taken as a successful WeChat payment; the intent is not
            // inspected further.
            if(("com.welvatro.cjml.wxin").equals(action)){
                wx = 1;
                // Same follow-up as every payment path: with no red packet used, ask the server
                // whether a reward applies; otherwise end the screen.
                if(redbag_status.equals("2")){
                    getNetWorker().redbag_list(MyApplication.getInstance().getCurrentUser().getToken(), total);
                }else{
                    XtomToastUtil.showLongToast(mContext,"支付成功！");
                    finish();
                }
            }else if(("com.welvatro.tjjt.add_address").equals(action)){
                // Reloads addresses so that the ADDRESS_LIST case picks the default address again.
                getNetWorker().addressList(MyApplication.getInstance().getCurrentUser().getToken());
            }
        }
    }
    /**
     * Created while the activity is being built on the main thread, so the result that
     * AlipayThread posts is handled where the toasts and popups can run.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.obj holds the raw string returned by PayTask.pay, which PayResult parses.
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            switch (resultStatus) {
                // Only the status "9000" counts as success; every other status, including a user
                // cancel, falls to default.
                case "9000":
                    Intent intent = new Intent();
                    // Broadcasts the client refresh action for any receiver of it, as the balance
                    // and UnionPay success paths also do.
                    intent.setAction("com.welvatro.cjml.client");
                    sendBroadcast(intent);
                    XtomToastUtil.showShortToast(PayActivity.this, "支付成功！");
                    if(redbag_status.equals("2")){
                        getNetWorker().redbag_list(MyApplication.getInstance().getCurrentUser().getToken(), total);
                    }else{
                        finish();
                    }
                    break;
                default:
                    // Reopens the retry-or-cancel popup so the user can pay again with the
                    // selected method or cancel the order.
                    initPop();
                    XtomToastUtil.showShortToast(PayActivity.this, "支付失败");
                    break;
            }
        }
    };
    /**
     * Delay in milliseconds before finishRunnable closes the screen when no reward is shown.
     */
    private final int WAIT_TIME = 1500;
    /**
     * Receives this activity; its canFinish flag can be cleared through onMessageEvent.
     */
    private FinishRunnable finishRunnable = new FinishRunnable(this);
    private Handler finishHandler = new Handler();

    /**
     * Runs on the main thread. A NEW_MESSAGE_APPOINT_TIME event both disables and unschedules the
     * pending finish, so the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel event) {
        switch (event.getType()) {
            case NEW_MESSAGE_APPOINT_TIME:
                finishRunnable.setCanFinish(false);
                finishHandler.removeCallbacks(finishRunnable);
                break;
        }
    }
    @Override
    protected void onResume() {
        // Offers retry-or-cancel on returning with an unpaid order. Because Android calls
        // onActivityResult before onResume, a UnionPay success has already set wx to 1 and
        // suppresses it; Alipay (type 1) is skipped because its Handler shows the popup on
        // failure.
        if (!isNull(order_id) && type != 1 && wx == 0) {
            initPop();
        }
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // Undoes the EventBus registration from onCreate; the receiver is unregistered only when
        // MyUntil.IsLogin() is true.
        EventBus.getDefault().unregister(this);
        if (MyUntil.IsLogin()&&mReceiver!=null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so views exist if the base class looks them up
        // there. setData below reads tvTotalPrice and total, which only findView and getExras
        // assign, and neither is called in this class.
        setContentView(R.layout.activity_pay);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mReceiver = new RefreshReceiver();
        IntentFilter filter= new IntentFilter();
        filter.addAction("com.welvatro.cjml.wxin");
        filter.addAction("com.welvatro.tjjt.add_address");
        // A new receiver is registered on every create, covering both actions handled in
        // RefreshReceiver.
        registerReceiver(mReceiver,filter);
        setData();
        // The wallet request and the address request run side by side; their results arrive in
        // callBackForServerSuccess in either order.
        getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(), MyApplication
                .getInstance().getCurrentUser().getId());
        getNetWorker().addressList(MyApplication.getInstance().getCurrentUser().getToken());
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Shows the raw intent amount until CLIENT_GET may replace it with a freight-inclusive
        // figure.
        tvTotalPrice.setText("¥" + MyUntil.formartDecimal(total));
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ORDERS_GET:
            case CLIENT_GET:
            case WEIXINPAY:
            case UNIONPAY:
            case ALIPAY:
            showProgressDialog("加载中");
            break;
        default:
            break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ORDERS_GET:
            case CLIENT_GET:
            case WEIXINPAY:
            case UNIONPAY:
            case ALIPAY:
            cancelProgressDialog();
            break;
        default:
            break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
             /*  加载订单*/
            case ORDERS_GET:
                // Stops further red packet selection once the order is being cancelled.
                ll_red.setEnabled(false);
                orderDetail = (OrderDetail) ((HemaArrayResult) baseResult).getObjects().get(0);
                 /*  显示红包*/
                try {
                    if (isNull(orderDetail.getRedbagfee())) {
                        tv_red.setText("红包抵扣：0.00元");
                    } else { 
                        tv_red.setText("红包抵扣：" + orderDetail.getRedbagfee() + "元"); 
                    }
                }catch (NullPointerException e){
                    tv_red.setText("红包抵扣：0.00元"); 
                }finally { 
                    // Operation "2" is sent here, and its ORDER_OPERATE result is reported as a
                    // cancelled order.
                    getNetWorker().orderOperate(MyApplication.getInstance().getCurrentUser().getToken(), "2", order_id);
                }
                break;
           /*  我的钱包余额*/
            case CLIENT_GET:
                clientGet= (ClientGet) ((HemaArrayResult) baseResult).getObjects().get(0);
                // The whole price and balance update runs only when the wallet balance is
                // non-empty; otherwise the screen keeps the intent amount and fee stays null.
                if(!isNull(clientGet.getFeeaccount())){
                    // money keeps the pre-freight amount for the deduction maths below.
                    double money=Double.valueOf(this.total);
                    double percent=isNull(clientGet.getPay_rate())?0:Double.valueOf(clientGet.getPay_rate());//使用金额百分比
                    double freight=isNull(clientGet.getFreight())?0:Double.valueOf(clientGet.getFreight());//运费
                    double freight_fee=isNull(clientGet.getFreight_fee())?0:Double.valueOf(clientGet.getFreight_fee());
                    // Free-shipping threshold; an empty freight_fee becomes 0, so any non-negative
                    // total takes this branch. Example: total 88, freight_fee 99, freight 10 shows
                    // ¥98 with "含运费：10.0", while total and fee stay "88.0", because freight is
                    // only added to the display.
                    if(Double.valueOf(total)>=freight_fee){
                        total=String.valueOf(Double.valueOf(total)+0);
                        fee=total;
                        tvTotalPrice.setText("¥" + MyUntil.formartDecimal(total));
                    }else {
                        total=String.valueOf(Double.valueOf(total));
                        tvTotalPrice.setText("¥" + MyUntil.formartDecimal(String.valueOf(Double.valueOf(total)+freight)));
                        fee=total;
                        tv_fee.setText("含运费："+freight);
                        tv_fee_tip.setText("满"+clientGet.getFreight_fee()+"减运费");
                    }
                    // Example: pay_rate 0.1 and money 88 give deduction 8.8.
                    String deduction=String.valueOf(percent*money);
                    String feeaccount=clientGet.getFeeaccount();
                    if(!isNull(feeaccount)){
                        // A balance above the amount shows the percentage deduction. Otherwise the
                        // whole balance is shown; for example, a balance of 50 against 88 shows
                        // 50.
                        if(Double.valueOf(feeaccount)>money){
                            tvBalance.setText("余额抵扣："+MyUntil.formartDecimal(deduction));
                        }else{
                            tvBalance.setText("余额抵扣："+MyUntil.formartDecimal(String.valueOf(Double.valueOf(feeaccount))));
                        }
                    }else{
                      tvBalance.setText("余额抵扣："+0);
                    }
                }
                break;
               /*  微信支付*/
            case WEIXINPAY:
                // Closes the dialog before handing control to WeChat; the outcome returns through
                // RefreshReceiver.
                cancelProgressDialog();
                goWeixin(((WeixinTrade) ((HemaArrayResult) baseResult).getObjects().get(0)));
                break;
               /*  银联支付*/
            case UNIONPAY:
                // Launches the UnionPay plugin with the server's trade number and the mode string
                // "00". Its answer comes back to onActivityResult as the "pay_result" extra.
                UPPayAssistEx.startPayByJAR(PayActivity.this, com.unionpay.uppay.PayActivity.class, null, null, ((UnionTrade) ((HemaArrayResult) baseResult).getObjects().get(0)).getTn(), "00");
                break;
               /*  支付宝支付*/
            case ALIPAY:
                AlipayTrade alipayTrade = (AlipayTrade) ((HemaArrayResult) baseResult).getObjects().get(0);
                String orderInfo = alipayTrade.getAlipaysign();
                // PayTask.pay blocks until the payment finishes, so it runs off the main thread.
                new AlipayThread(orderInfo).start();
                break;
               /*  余额支付*/
            case FEEACCOUNT_PAY:
                // Setting wx keeps onResume from offering cancellation after a balance payment.
                wx = 1;
                sendBroadcast(new Intent("com.welvatro.cjml.client"));
                XtomToastUtil.showShortToast(mContext, "支付成功");
                if (redbag_status.equals("2")) {
                    getNetWorker().redbag_list(MyApplication.getInstance().getCurrentUser().getToken(), total);
                } else {
                    finish();
                }
                break;
               /*  确认/取消订单*/
            case ORDER_OPERATE:
                // The only ORDER_OPERATE request here is the cancel issued from ORDERS_GET, so
                // success closes the screen.
                XtomToastUtil.showLongToast(mContext, "取消订单！");
                finishAc(mContext);
                break;
            case REDBAG_LIST:
                // Status "1" shows the reward popup, and the screen then stays open. Any other
                // status schedules the finish after WAIT_TIME, unless an event cancels it.
                RedCard card = (RedCard) (((HemaArrayResult) baseResult).getObjects().get(0));
                if (card.getStatus().equals("1")) {//满足情况下
                    initActivate(card.getPrice());
                } else {
                    finishHandler.postDelayed(finishRunnable, WAIT_TIME);
                }
                break;
               /*  地址*/
            case ADDRESS_LIST:
                addressLists = ((HemaArrayResult) baseResult).getObjects();
                // With several addresses, the first whose defaultflag is "1" is used. If none is
                // flagged, address_id keeps its previous value, possibly null. A single address is
                // used regardless of its flag, and an empty list changes nothing.
                if (addressLists.size() > 0 && addressLists.size() != 1) {
                    for (AddressList item : addressLists) {
                        if (item.getDefaultflag().equals("1")) {
                            tv_address.setText(item.getName() + "  " + item.getTel() + "\n" + item.getAddress());
                            address_id = item.getId();
                            break;
                        }
                    }
                } else if (addressLists.size() == 1) {
                    tv_address.setText(addressLists.get(0).getName() + "  " + addressLists.get(0).getTel() + "\n" + addressLists.get(0).getAddress());
                    address_id = addressLists.get(0).getId();
                    address_id = addressLists.get(0).getId();
                }
                break;
               /*  生成订单*/
            case ORDER_ADD:
                // NEW_ORDER is posted before the returned id is checked.
                EventBus.getDefault().post(new EventBusModel(EventBusConfig.NEW_ORDER));
                final OrderAdd orderAdd = (OrderAdd) ((HemaArrayResult) baseResult)
                        .getObjects().get(0);
                order_id = orderAdd.getOrder_id();
                // An empty order id is reported as a missing delivery address, and no payment
                // starts.
                if (isNull(order_id)) {
                    XtomToastUtil.showShortToast(mContext, "请选择收货地址");
                    return;
                }
                // Same dispatch by type as in onClick, so one tap both creates and pays; with type
                // -1 the order exists but stays unpaid.
                switch (type) {
                    case -1:
                        XtomToastUtil.showShortToast(mContext, "请选择支付方式");
                        break;
                    case 0:
                        // If the wallet data has not loaded, balance payment does nothing and
                        // shows no message.
                        if (clientGet == null)
                            break;
                        double totalmoney=isNull(clientGet.getFeeaccount())?0:Double.valueOf(clientGet.getFeeaccount());
                        // Compares the order amount without any display-only freight against the
                        // balance; for example, 88.0 against 50 gives the insufficient-balance
                        // toast.
                        if(Double.valueOf(total)>totalmoney){
                            XtomToastUtil.showLongToast(mContext, "余额不足，请使用其他支付方式");
                            return;
                        }
                        showPwdPopWindow();
                        break;

                    case 1:
                        String token = MyApplication.getInstance().getCurrentUser()
                                .getToken();
                        getNetWorker().alipay(token, "1" + "", order_id);
                        break;
                    case 2:
                        token = MyApplication.getInstance().getCurrentUser()
                                .getToken();
                        getNetWorker().unionpay(token, "2", order_id);
                        break;
                    case 3:
                        token = MyApplication.getInstance().getCurrentUser()
                                .getToken();
                        getNetWorker().weixinpay(token, "3", order_id);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FEEACCOUNT_PAY:
                XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
                break;
            default:
                showTextDialog(baseResult.getMsg());
                break;
        }
    }


    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
    }

    /*  得到银联支付结果*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, for example from a selection screen closed with back, is ignored.
        if (data == null) {
            return;
        }
        // pay_result is checked before requestCode, so any result carrying it is treated as a
        // UnionPay answer.
        String result = data.getExtras().getString("pay_result");
        if (!isNull(result)) {

            // Matching ignores case; any other non-empty value is ignored.
            if (result.equalsIgnoreCase("success")) {
                wx = 1;
                Intent intent = new Intent();
                intent.setAction("com.welvatro.cjml.client");
                sendBroadcast(intent);
                XtomToastUtil.showShortToast(mContext, "支付成功");

                if (redbag_status.equals("2")) {
                    getNetWorker().redbag_list(MyApplication.getInstance().getCurrentUser()
                            .getToken(), total);
                } else {
                    finish();
                }

            } else if (result.equalsIgnoreCase("fail")) {
                showTextDialog("支付失败！");
            } else if (result.equalsIgnoreCase("cancel")) {
                showTextDialog("取消支付");
            }
        } else if (requestCode == 1103) {
            // Address chosen in AddressListActivity, which was opened with flag "1".
            AddressList addressList = (AddressList) data
                    .getSerializableExtra("content");
            tv_address.setText(addressList.getName() + "  " + addressList.getTel() + "\n" + addressList.getAddress());
            address_id = addressList.getId();
        } else if (requestCode == 1003) {
            // Maps slot "1" to "4" onto label and keytype; any other value leaves both unchanged.
            String time = data.getStringExtra("content");
            remarks = data.getStringExtra("remarks");
            switch (time) {
                case "1":
                    tv_time.setText("今天上午");
                    keytype = "1";
                    break;
                case "2":
                    tv_time.setText("今天下午");
                    keytype = "2";
                    break;
                case "3":
                    tv_time.setText("明天上午");
                    keytype = "3";
                    break;
                case "4":
                    tv_time.setText("明天下午");
                    keytype = "4";
                    break;
            }
        } else if (requestCode == 20180602) {
            // A null packet resets to the no-packet state "2"; a chosen one sets "1", which later
            // suppresses the reward query.
            redCard = (RedCard) data.getSerializableExtra("content");
            if (redCard == null) {
                redbagid = "";
                redbag_status = "2";
                tv_red.setText("红包");
            } else {
                redbagid = redCard.getId();
                redbag_status = "1";
                tv_red.setText("红包抵扣：" + redCard.getPrice() + "元");
            }
        }
    }

    @Override
    protected void findView() {
        ck0 = (CheckBox) findViewById(R.id.checkbox1);
        ck1 = (CheckBox) findViewById(R.id.checkbox2);
        ck2 = (CheckBox) findViewById(R.id.checkbox3);
        ck3 = (CheckBox) findViewById(R.id.checkbox4);
        imgGood = (ImageView) findViewById(R.id.imgGood);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvHand = (TextView) findViewById(R.id.tvHand);
        ll_address = findViewById(R.id.ll_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        ll_time = findViewById(R.id.ll_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_fee_tip = (TextView) findViewById(R.id.tv_fee_tip);
        ll_red = findViewById(R.id.ll_red);
        tv_red = (TextView) findViewById(R.id.tv_red);
    }

    @Override
    protected void getExras() {
        total = mIntent.getStringExtra("total");
        cartid = mIntent.getStringExtra("cartid");
    }

    @Override
    protected void setListener() {
        // Also sets the page title and shows the raw intent amount as the item price.
        ck0.setOnCheckedChangeListener(this);
        ck1.setOnCheckedChangeListener(this);
        ck2.setOnCheckedChangeListener(this);
        ck3.setOnCheckedChangeListener(this);
        imgBack.setOnClickListener(this);
        ll_red.setOnClickListener(this);
        tvTitle.setText("支付订单");
        tvPrice.setText("¥" + total);
        tvHand.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        tv_address.setOnClickListener(this);
    }

    /**
     * -1 means no method selected; 0 to 3 follow ck0 to ck3.
     */
    private int type = -1;// 支付方式选择

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Works as a radio group by hand. Checking ck1 while ck0 is checked unchecks ck0, which
        // re-enters here with false and sets -1; the assignment after the unchecking then sets 1.
        // Boxes already unchecked fire no callback. Unchecking the selected box leaves -1.
        if (isChecked) {
            if (buttonView.getId() == ck0.getId()) {
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                type = 0;
            } else if (buttonView.getId() == ck1.getId()) {
                ck0.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                type = 1;
            } else if (buttonView.getId() == ck2.getId()) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck3.setChecked(false);
                type = 2;
            } else if (buttonView.getId() == ck3.getId()) {
                ck0.setChecked(false);
                ck2.setChecked(false);
                ck1.setChecked(false);
                type = 3;
            }
        } else {
            type = -1;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tvLeft:
                mWindow.dismiss();
                break;
            case R.id.tvRight:
                mWindow.dismiss();
                // The popup is closed before the password is checked, so an empty entry shows a
                // dialog and requires opening the popup again.
                paypassword = editText.getText().toString().trim();
                if (isNull(paypassword)) {
                    showTextDialog("请输入支付密码");
                    return;
                }
                // Sends the payment type "1", the order id and the typed password.
                getNetWorker().feeacount_pay(MyApplication.getInstance().getCurrentUser()
                        .getToken(), 1 + "", order_id, paypassword);
                break;
            case R.id.img_back:
                finishAc(mContext);
                break;
            case R.id.tv_address://收货地址
                intent = new Intent(mContext, AddressListActivity.class);
                intent.putExtra("flag", "1");
                startActivityForResult(intent, 1103);
                changeAc();
                break;
            case R.id.tvHand:
                // A delivery slot is required both to create an order and to pay an existing one.
                if (isNull(tv_time.getText().toString().trim())) {
                    XtomToastUtil.showLongToast(mContext, "请选择预约时间！");
                    return;
                }
//                生成订单
                if (isNull(order_id)) {
                    // The first tap creates the order, and the ORDER_ADD case continues into
                    // payment.
                    getNetWorker().OrderAdd(MyApplication.getInstance().getCurrentUser().getToken
                            (), cartid, address_id, keytype, redbag_status, redbagid, remarks);
                } else {
                    // With an order already created, for example after a failed payment, payment
                    // starts directly.
                    switch (type) {
                        case -1:
                            XtomToastUtil.showShortToast(mContext, "请选择支付方式");
                            break;
                        case 0:
                            if (clientGet == null)
                                break;
                            double money=Double.valueOf(total);
                            double totalmoney=isNull(clientGet.getFeeaccount())?0:Double.valueOf(clientGet.getFeeaccount());
                            if(money>totalmoney){
                                XtomToastUtil.showLongToast(mContext, "余额不足，请使用其他支付方式");
                                return;
                            }
                            showPwdPopWindow();
                            break;
                        case 1:
                            String token = MyApplication.getInstance().getCurrentUser()
                                    .getToken();
                            getNetWorker().alipay(token, "1" + "", order_id);
                            break;

                        case 2:
                            token = MyApplication.getInstance().getCurrentUser()
                                    .getToken();
                            getNetWorker().unionpay(token, "2", order_id);
                            break;
                        case 3:
                            token = MyApplication.getInstance().getCurrentUser()
                                    .getToken();
                            getNetWorker().weixinpay(token, "3", order_id);
                            break;

                    }
                }
                break;
            case R.id.tvInfo:
                // The forgot-password link closes the popup and opens CashPwdManActivity.
                mWindow.dismiss();
                startActivity(new Intent(mContext,
                        CashPwdManActivity.class));
                changeAc();
                break;
            case R.id.ll_red://红包
                intent = new Intent(mContext, MyRedActivity.class);
                // fee is null until CLIENT_GET has run with a non-empty balance.
                intent.putExtra("fee", fee);
                startActivityForResult(intent, 20180602);
                changeAc();
                break;
            case R.id.ll_time://送货时间
                intent = new Intent(mContext, ArriveTimeActivity.class);
                startActivityForResult(intent, 1003);
                changeAc();
                break;
        }
    }

    /**
     * 设置支付密码
     */
    private void showPwdPopWindow() {
        // Closes any earlier instance so that only one password popup shows; each call rebuilds it
        // and repoints editText and the button fields.
        if (mWindow != null) {
            mWindow.dismiss();
        }
        mWindow = new PopupWindow(mContext);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setFocusable(true);
        mWindow.setAnimationStyle(R.style.PopupAnimation);
        mViewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.pop_input_pwd, null);
        editText = (EditText) mViewGroup.findViewById(R.id.edPwd);
        tv_forgetpwd = (TextView) mViewGroup.findViewById(R.id.tvInfo);
        tv_forgetpwd.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_cancel = (TextView) mViewGroup.findViewById(R.id.tvLeft);
        tv_ok = (TextView) mViewGroup.findViewById(R.id.tvRight);
        tv_ok.setText("继续");
        mWindow.setContentView(mViewGroup);
        // The button listeners route to onClick, which tells them apart by view id.
        mWindow.showAtLocation(mViewGroup, Gravity.CENTER, 0, 0);
        tv_cancel.setOnClickListener(PayActivity.this);
        tv_ok.setOnClickListener(PayActivity.this);
        tv_forgetpwd.setOnClickListener(PayActivity.this);
    }


    /**
     * Initialised during construction with this activity as the context.
     */
    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * 微信支付
     */
    private void goWeixin(WeixinTrade weixinTrade) {
        // 注册应用的微信 AppID
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        // Every request field is copied from the server's trade object. This class takes the later
        // "com.welvatro.cjml.wxin" broadcast as the success signal.
        PayReq req = new PayReq();
        req.appId = weixinTrade.getAppid();
        req.partnerId = weixinTrade.getPartnerid();
        req.prepayId = weixinTrade.getPrepayid();
        req.packageValue = weixinTrade.getPackageValue();
        req.nonceStr = weixinTrade.getNoncestr();
        req.timeStamp = weixinTrade.getTimestamp();
        req.sign = weixinTrade.getSign();
        msgApi.sendReq(req);
    }

    /**
     * Shows the reward amount m. The close image only dismisses; the get image dismisses and opens
     * MyWalletActivity. Neither ends this screen.
     */
    public void initActivate(String m) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_new, null);
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_money = (TextView) popView.findViewById(R.id.tv_money);
        ImageView iv_pic = (ImageView) popView.findViewById(R.id.iv_pic);
        ImageView iv_get = (ImageView) popView.findViewById(R.id.iv_get);
        ImageView iv_img = (ImageView) popView.findViewById(R.id.iv_img);
        iv_pic.setImageResource(R.drawable.icon_full_get);
        tv_money.setText(m);
        iv_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        iv_get.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent = new Intent(mContext, MyWalletActivity.class);
                startActivity(intent);
                changeAc();
            }
        });
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }
    /**
     * Builds a fresh confirm popup on each call. The left button retries payment with the current
     * type; the right one requests the order, and the ORDERS_GET result then cancels it.
     */
    public void initPop() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popView1 = LayoutInflater.from(mContext).inflate(
                R.layout.pop_clear_tip, null);
        pop1 = new PopupWindow(popView1);
        pop1.setFocusable(true);
        pop1.setBackgroundDrawable(new BitmapDrawable());
        pop1.setOutsideTouchable(true);
        pop1.setAnimationStyle(R.style.PopupAnimation);
        pop1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvSuccess = (TextView) popView1.findViewById(R.id.tvSuccess);
        View vInfo = popView1.findViewById(R.id.vInfo);
        TextView tvTip = (TextView) popView1.findViewById(R.id.tvTip);
        EditText edPhone = (EditText) popView1.findViewById(R.id.edPhone);
        TextView tvInfo = (TextView) popView1.findViewById(R.id.tvInfo);
        TextView tvLeft = (TextView) popView1.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) popView1.findViewById(R.id.tvRight);
        tvTip.setText("确定取消该订单吗？");
        pop1.showAtLocation(popView1, Gravity.CENTER, 0, 0);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop1.dismiss();
                // Repeats the onClick payment dispatch, with the balance check against the wallet
                // amount.
                switch (type) {
                    case -1:
                        XtomToastUtil.showShortToast(mContext, "请选择支付方式");
                        break;
                    case 0:
                        if (clientGet == null)
                            break;
                        double balance=isNull(clientGet.getFeeaccount())?0:Double.valueOf(clientGet.getFeeaccount());
                        double amount=Double.valueOf(total);
                        if(amount>balance){
                            XtomToastUtil.showLongToast(mContext, "余额不足，请使用其他支付方式");
                            return;
                        }
                        showPwdPopWindow();
                        break;
                    case 1:
                        String token = MyApplication.getInstance().getCurrentUser()
                                .getToken();
                        getNetWorker().alipay(token, "1" + "", order_id);
                        break;

                    case 2:
                        token = MyApplication.getInstance().getCurrentUser()
                                .getToken();
                        getNetWorker().unionpay(token, "2", order_id);
                        break;
                    case 3:
                        token = MyApplication.getInstance().getCurrentUser()
                                .getToken();
                        getNetWorker().weixinpay(token, "3", order_id);
                        break;

                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop1.dismiss();
                // Starts the ORDERS_GET then ORDER_OPERATE chain that ends with the screen
                // finishing.
                getNetWorker().ordersGet(MyApplication.getInstance()
                        .getCurrentUser().getToken(), order_id);
            }
        });
    }
    /**
     * Carries the signed order string from the ALIPAY result into a blocking pay call.
     */
    private class AlipayThread extends Thread {
        String orderInfo;

        public AlipayThread(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        @Override
        public void run() {
            // PayTask needs the activity to show its own payment screen; pay returns only after
            // the user finishes there.
            PayTask alipay = new PayTask(PayActivity.this);
// 调用支付接口，获取支付结果
            String result = alipay.pay(orderInfo);
            log_i("result = " + result);
            // Sent with no what code, because mHandler handles only this result message.
            Message msg = new Message();
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    }
}
