/*
 * Runs the payment screen for an existing order. It reads the amount and order id from the
 * launching intent, then asks the server for the order, the client account and the address list,
 * and fills the page from each reply in callBackForServerSuccess. The user ticks one of four
 * checkboxes as the payment method and taps the pay button. Balance payment goes through a
 * password popup; Alipay, UnionPay and WeChat first fetch a signed trade from the server and hand
 * it to the matching SDK. Each channel reports success by its own route (server reply,
 * onActivityResult, AlipayHandler or a broadcast), and each then either looks up a red bag when
 * none was applied or finishes after WAIT_TIME. Arrival time, address and red bag are chosen in
 * other activities started for a result.
 */
package com.welvatro.hm_cjml.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
 * * 支付订单
 */
public class PayActivity_Order extends MyActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private ImageView imgGood, imgBack;
    private TextView tvTitle, tvContent, tvPrice, tvNum, tvTotalPrice, tvBalance, tvHand;
    /**
     * Only one of these is checked at a time; onCheckedChanged enforces that and mirrors the
     * choice into type.
     */
    private CheckBox ck0, ck1, ck2, ck3;    //选中支付方式
    /**
     * Selected payment method: -1 none, 0 balance, 1 Alipay, 2 UnionPay, 3 WeChat. The pay button
     * branches on this value.
     */
    private int type = -1;
    private View ll_address, ll_time, ll_red;

    /**
     * Order amount as a decimal string from the intent. The CLIENT_GET reply rewrites it through
     * String.valueOf(double), so "30" becomes "30.0".
     */
    private String total;
    private String num;
    /**
     * Set from the intent and replaced by an ORDER_ADD reply; every payment request sends it.
     */
    private String order_id;
    private GoodGet goodGet;

    private ViewGroup mViewGroup;
    private PopupWindow mWindow;
    private TextView tv_cancel;
    private TextView tv_ok;
    private EditText editText;
    private String paypassword;
    private TextView tv_forgetpwd;
    private ClientGet clientGet;
    /**
     * Id of the chosen address, set from the address list reply or from the address picker result.
     */
    private String address_id;
    private ArrayList<AddressList> addressLists = new ArrayList<>();
    private TextView tv_address;
    private TextView tv_fee;
    private TextView tv_fee_tip;
    private TextView tv_time;
    private String keytype;

    private String redbagid = "";  //红包码id
    /**
     * Stays "2" until the red bag picker returns a card. With "2", every successful payment
     * queries redbag_list; with "1", it goes straight to the delayed finish.
     */
    private String redbag_status = "2"; //红包状态 1:领取  2:未领取
    private PopupWindow pop;
    private View popView;
    private RedCard redCard;
    private TextView tv_red;
    private RefreshReceiver mReceiver;

    /**
     * Created while the activity is built on the UI thread, so finishRunnable posted through it
     * runs on that thread.
     */
    private Handler finishHandler = new Handler();
    private FinishRunnable finishRunnable = new FinishRunnable(this);
    /**
     * Amount passed to the red bag picker. It stays null until a CLIENT_GET reply with a non-empty
     * balance account sets it.
     */
    private String fee;

    /**
     * setData reads total and tvTotalPrice, so both must already be filled when it runs. Each of
     * the three requests at the end is answered separately in callBackForServerSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RefreshReceiver.ACTION_WEIXINPAY);
        filter.addAction("com.welvatro.tjjt.add_address");
        setData();
        // Android 13 and later take an export flag here. RECEIVER_NOT_EXPORTED keeps out
        // broadcasts from other apps, so both actions must be sent from inside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        getNetWorker().ordersGet(MyApplication.getInstance().getCurrentUser().getToken(), order_id);
        getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(), MyApplication.getInstance().getCurrentUser().getId());
        getNetWorker().addressList(MyApplication.getInstance().getCurrentUser().getToken());
    }

    /**
     * A NEW_MESSAGE_APPOINT_TIME event removes a finish already queued after payment and clears
     * the runnable's flag through setCanFinish(false), so the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel model) {
        switch (model.getType()) {
            case NEW_MESSAGE_APPOINT_TIME:
                finishRunnable.setCanFinish(false);
                finishHandler.removeCallbacks(finishRunnable);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The receiver is unregistered only while MyUntil.IsLogin() returns true.
        if (MyUntil.IsLogin()) {
            if (mReceiver != null)
                unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    private void setData() {
        tvTotalPrice.setText("¥" + MyUntil.formartDecimal(total));
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask hemaNetTask) {
        MyHttpInformation information = (MyHttpInformation) hemaNetTask.getHttpInformation();
        switch (information) {
            // All four cases fall through to one progress dialog. callAfterDataBack closes it for
            // the same four, so the two lists must change together.
            case CLIENT_GET:
            case WEIXINPAY:
                //微信支付
            case UNIONPAY:
                //银联支付
            case ALIPAY:
                //支付宝支付
                showProgressDialog("加载中");
                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask hemaNetTask) {
        MyHttpInformation information = (MyHttpInformation) hemaNetTask.getHttpInformation();
        switch (information) {
            case CLIENT_GET:
            case ALIPAY:
            case UNIONPAY:
            case WEIXINPAY:
                cancelProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Single dispatcher for successful replies. Every case except ADDRESS_LIST reads the object at
     * index 0; ADDRESS_LIST takes the whole list.
     */
    @Override
    protected void callBackForServerSuccess(HemaNetTask hemaNetTask,
                                            HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) hemaNetTask.getHttpInformation();
        switch (information) {
            case CLIENT_GET:
                clientGet = (ClientGet) ((HemaArrayResult) baseResult).getObjects().get(0);
                // Prices and balance are updated only when the account field is non-empty;
                // otherwise total and fee keep their earlier values.
                if (!isNull(clientGet.getFeeaccount())) {

                    // total0 keeps the amount read before total is rewritten below, and it feeds
                    // both the deduction and the balance comparison. Double.valueOf throws if
                    // total is not a number.
                    double total0 = Double.valueOf(total);
                    double rate = 0;

                    if (!isNull(clientGet.getPay_rate())) {
                        rate = Double.valueOf(clientGet.getPay_rate());
                    }

                    double freight = 0;   //含运费
                    if (!isNull(clientGet.getFreight())) {
                        freight = Double.valueOf(clientGet.getFreight());
                    }

                    //满多少
                    double freight_fee = 0;
                    if (!isNull(clientGet.getFreight_fee())) {
                        freight_fee = Double.valueOf(clientGet.getFreight_fee());
                    }

                    // Example with freight_fee 50 and freight 5: total 80 takes this branch, so
                    // fee = 80.0 and no freight line is shown. Total 30 takes the else branch,
                    // which shows freight 5.0 and gives fee = 30.0 - 5 = 25.0. An amount equal to
                    // 50 also takes the else branch.
                    if (Double.valueOf(total) > freight_fee) {
                        // Adding 0 leaves the value unchanged; the assignment only puts the string
                        // into double form.
                        total = String.valueOf(Double.valueOf(total) + 0);
                        fee = total;
                        tvTotalPrice.setText("¥" + MyUntil.formartDecimal(total));
                    } else {
                        total = String.valueOf(Double.valueOf(total));

                        tvTotalPrice.setText("¥" + MyUntil.formartDecimal(total));
                        //含运费
                        tv_fee.setText("含运费：" + freight);
                        fee = String.valueOf(Double.valueOf(total) - freight);
                        // The tip shows the server's string as it was sent, not the parsed
                        // freight_fee.
                        tv_fee_tip.setText("满" + clientGet.getFreight_fee() + "减运费");
                    }

                    // Deduction is the rate share of the original amount; for example, rate 0.1 on
                    // total 100 gives 10.
                    double deduction = rate * total0;

                    String feeaccount = clientGet.getFeeaccount();
                    if (isNull(feeaccount)) {
                        tvBalance.setText("余额抵扣：0");
                    } else {
                        double balance = Double.valueOf(feeaccount);
                        // When the balance exceeds the amount, the rate share is shown; otherwise
                        // the whole balance is shown. For example, balance 80 against total 100
                        // shows 80.
                        if (balance > total0) {
                            tvBalance.setText("余额抵扣：" + MyUntil.formartDecimal(String.valueOf(deduction)));
                        } else {
                            tvBalance.setText("余额抵扣：" + MyUntil.formartDecimal(String.valueOf(balance)));
                        }
                    }
                }
                break;
            case WEIXINPAY:
                //微信支付
                cancelProgressDialog();
                // The WeChat trade carries the signed fields that goWeixin copies into PayReq.
                WeixinTrade order = (WeixinTrade) ((HemaArrayResult) baseResult).getObjects().get(0);
                goWeixin(order);
                break;
            case UNIONPAY:
                //银联支付
                UnionTrade unionTrade = (UnionTrade) ((HemaArrayResult) baseResult).getObjects().get(0);
                String tn = unionTrade.getTn();
                // The UnionPay plugin reports back through onActivityResult with a pay_result
                // extra.
                UPPayAssistEx.startPayByJAR(PayActivity_Order.this, com.unionpay.uppay.PayActivity.class, null, null, tn, "00");
                break;
            case ALIPAY:
                //支付宝支付
                AlipayTrade alipayTrade = (AlipayTrade) ((HemaArrayResult) baseResult).getObjects().get(0);
                String alipaysign = alipayTrade.getAlipaysign();
                // PayTask.pay blocks until the Alipay flow ends, so it runs on a separate thread;
                // AlipayHandler brings the result back.
                AlipayThread thread = new AlipayThread(alipaysign);
                thread.start();
                break;
            case FEEACCOUNT_PAY:
                //余额支付
                sendBroadcast(new Intent("com.welvatro.cjml.client"));
                XtomToastUtil.showShortToast(mContext, "支付成功");
                // Shared post-payment step: with no red bag applied ("2"), ask the server whether
                // one can be collected for this amount; otherwise finish after WAIT_TIME ms.
                if (redbag_status.equals("2")) {
                    getNetWorker().redbag_list(MyApplication.getInstance().getCurrentUser().getToken(), total);
                } else {
                    finishHandler.postDelayed(finishRunnable, WAIT_TIME);
                }
                break;
            case ORDERS_GET:
                orderDetail = (OrderDetail) ((HemaArrayResult) baseResult).getObjects().get(0);
                // The catch covers a null orderDetail and shows the same zero text as an empty red
                // bag fee.
                try {
                    if (isNull(orderDetail.getRedbagfee())) {
                        tv_red.setText("红包抵扣：0.00元");
                    } else {
                        tv_red.setText("红包抵扣：" + orderDetail.getRedbagfee() + "元");
                    }
                } catch (NullPointerException e) {
                    tv_red.setText("红包抵扣：0.00元");
                }
                break;
            case REDBAG_LIST:
                // 可获取红包
                RedCard card = (RedCard) ((HemaArrayResult) baseResult).getObjects().get(0);
                // Status "1" shows the collect popup and queues no finish; any other status
                // finishes after WAIT_TIME.
                if (card.getStatus().equals("1")) {
                    initActivate(card.getPrice());
                } else {
                    finishHandler.postDelayed(finishRunnable, WAIT_TIME);
                }
                break;
            case ADDRESS_LIST:
                addressLists = ((HemaArrayResult) baseResult).getObjects();
                // A single address is used directly; with several, the first whose default flag is
                // "1" wins. An empty list, or several addresses with none flagged, leaves
                // tv_address and address_id unchanged.
                if (addressLists.size() > 0) {
                    if (addressLists.size() == 1) {
                        tv_address.setText(addressLists.get(0).getName() + "  " + addressLists.get(0).getTel() + "\n" + addressLists.get(0).getAddress());
                        address_id = addressLists.get(0).getId();
                        address_id = addressLists.get(0).getId();
                    } else {
                        for (AddressList addressList : addressLists) {
                            if (addressList.getDefaultflag().equals("1")) {
                                tv_address.setText(addressList.getName() + "  " + addressList.getTel() + "\n" + addressList.getAddress());
                                address_id = addressList.getId();
                                break;
                            }
                        }
                    }
                }
                break;
            case ORDER_ADD:
                OrderAdd orderAdd = (OrderAdd) ((HemaArrayResult) baseResult).getObjects().get(0);
                // Payment requests made after this use the new id.
                order_id = orderAdd.getOrder_id();
                break;
            default:
                break;
        }
    }

    //获取银联支付回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // Serves both the UnionPay plugin and the three pickers. A non-empty pay_result extra is
        // taken as a UnionPay outcome whatever the request code; the picker codes are checked only
        // when that extra is absent. A null intent returns early.
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String result = bundle.getString("pay_result");
        if (!isNull(result)) {
            /*
             * pay_result标识支付结果 success 成功 fail 失败 cancel 取消
			 */
            if (result.equalsIgnoreCase("success")) {
                Intent intent2 = new Intent();
                intent2.setAction("com.welvatro.cjml.client");
                sendBroadcast(intent2);
                XtomToastUtil.showShortToast(mContext, "支付成功");
                // 可获取红包
                if (redbag_status.equals("2")) {
                    getNetWorker().redbag_list(MyApplication.getInstance().getCurrentUser().getToken(), total);
                } else {
                    finishHandler.postDelayed(finishRunnable, WAIT_TIME);
                }
            } else if (result.equalsIgnoreCase("fail")) {
                showTextDialog("支付失败！");
            } else if (result.equalsIgnoreCase("cancel")) {
                showTextDialog("取消支付");
            }
        } else {
            // These request codes match the ones passed to startActivityForResult in onClick.
            switch (requestCode) {
                case 1103:
                    AddressList addressList = (AddressList) intent.getSerializableExtra("content");
                    tv_address.setText(addressList.getName() + "  " + addressList.getTel() + "\n" + addressList.getAddress());
                    address_id = addressList.getId();
                    break;
                case 1003:
                    String timeString = intent.getStringExtra("content");
                    // Values "1" to "4" each map to a label and all set keytype to "1"; any other
                    // value leaves the time text as it was.
                    switch (timeString) {
                        case "1":
                            tv_time.setText("明天上午");
                            keytype = "1";
                            break;
                        case "2":
                            tv_time.setText("明天下午");
                            keytype = "1";
                            break;
                        case "3":
                            tv_time.setText("后天上午");
                            keytype = "1";
                            break;
                        case "4":
                            tv_time.setText("后天下午");
                            keytype = "1";
                            break;
                        default:
                            break;
                    }
                    break;
                case 20180602:
                    redCard = (RedCard) intent.getSerializableExtra("content");
                    // A null card means the picker cleared the choice, which restores the
                    // no-red-bag state. A card sets redbag_status to "1", which skips the
                    // post-payment red bag lookup.
                    if (redCard == null) {
                        redbagid = "";
                        redbag_status = "2";
                        tv_red.setText("红包");
                    } else {
                        redbagid = redCard.getId();
                        redbag_status = "1";
                        tv_red.setText("红包抵扣：" + redCard.getPrice() + "元");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, final int failedType) {

    }

    @Override
    protected void callBackForServerFailed(HemaNetTask hemaNetTask,
                                           HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) hemaNetTask.getHttpInformation();
        // Only balance payment failures are shown, using the server's message; failures of other
        // requests show nothing here.
        switch (information) {
            case FEEACCOUNT_PAY:
                //余额支付
                XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        // Checkbox ids checkbox1 to checkbox4 map to ck0 to ck3, and so to type values 0 to 3.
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
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_fee_tip = (TextView) findViewById(R.id.tv_fee_tip);
        ll_red = findViewById(R.id.ll_red);
        tv_red = (TextView) findViewById(R.id.tv_red);
    }

    @Override
    protected void getExras() {
        // total must be a number string, because setData formats it and the CLIENT_GET and pay
        // paths parse it.
        total = mIntent.getStringExtra("total");
        order_id = mIntent.getStringExtra("order_id");
    }

    @Override
    protected void setListener() {
        ck0.setOnCheckedChangeListener(this);
        ck1.setOnCheckedChangeListener(this);
        ck2.setOnCheckedChangeListener(this);
        ck3.setOnCheckedChangeListener(this);
        imgBack.setOnClickListener(this);
        // Along with the listeners, this sets the title and shows the unformatted total in
        // tvPrice.
        tvTitle.setText("支付订单");
        tvPrice.setText("¥" + total);
        tvHand.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        ll_red.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other boxes calls back into this method with isChecked false, which sets
        // type to -1. That is why type is assigned only after those calls; in the reverse order,
        // type would always end as -1. Unchecking the current box also gives -1.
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
        // Handles both the page's views and the password popup's buttons, which use this listener
        // once showPwdPopWindow has set it.
        switch (v.getId()) {
            case R.id.img_back:
                finishAc(mContext);
                break;
            case R.id.tvHand:
                // An arrival time must be chosen before any payment method is tried.
                if (isNull(tv_time.getText().toString().trim())) {
                    XtomToastUtil.showLongToast(mContext, "请选择预约时间！");
                    return;
                }
                switch (type) {
                    case -1:
                        XtomToastUtil.showShortToast(mContext, "请选择支付方式");
                        break;
                    case 0:
                        //余额支付
                        if (clientGet == null)
                            break;
                        // Without a CLIENT_GET reply the balance is unknown, and the case above
                        // makes the tap do nothing.
                        double balance = isNull(clientGet.getFeeaccount()) ? 0 : Double.valueOf(clientGet.getFeeaccount());
                        double total0 = Double.valueOf(total);
                        // The balance must cover the whole amount: total 120 against balance 100
                        // is refused, while equal values go on to the password popup.
                        if (total0 > balance) {
                            XtomToastUtil.showLongToast(mContext, "余额不足，请使用其他支付方式");
                            return;
                        }
                        showPwdPopWindow();
                        break;
                    case 1:
                        //支付宝支付
                        getNetWorker().alipay(MyApplication.getInstance().getCurrentUser().getToken(),
                                "1", order_id);
                        break;
                    case 2:
                        //银联支付
                        getNetWorker().unionpay(MyApplication.getInstance().getCurrentUser().getToken(),
                                "2", order_id);
                        break;
                    case 3:
                        //微信支付
                        getNetWorker().weixinpay(MyApplication.getInstance().getCurrentUser().getToken(),
                                "3", order_id);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.ll_time:
                intent = new Intent(mContext, ArriveTimeActivity.class);
                startActivityForResult(intent, 1003);
                changeAc();
                break;
            case R.id.tv_address:
                intent = new Intent(mContext, AddressListActivity.class);
                intent.putExtra("flag", "1");
                startActivityForResult(intent, 1103);
                changeAc();
                break;
            case R.id.ll_red:
                intent = new Intent(mContext, MyRedActivity.class);
                intent.putExtra("fee", fee);
                startActivityForResult(intent, 20180602);
                changeAc();
                break;
            // tvInfo, tvLeft and tvRight are found only in the password popup, so mWindow is set
            // whenever these cases run.
            case R.id.tvInfo:
                //忘记支付密码
                mWindow.dismiss();
                startActivity(new Intent(mContext, CashPwdManActivity.class));
                changeAc();
                break;
            case R.id.tvLeft:
                mWindow.dismiss();
                break;
            case R.id.tvRight:
                // The popup closes before the check, so an empty password needs another tap on the
                // pay button.
                mWindow.dismiss();
                paypassword = editText.getText().toString().trim();
                if (isNull(paypassword)) {
                    showTextDialog("请输入支付密码");
                    return;
                }
                // The server settles balance payments; its reply reaches FEEACCOUNT_PAY or
                // callBackForServerFailed.
                getNetWorker().feeacount_pay(MyApplication.getInstance().getCurrentUser().getToken(), "1", order_id, paypassword);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new password popup on each call and closes any earlier one first, so editText and
     * the button fields always point at the popup on screen. Making it focusable lets the EditText
     * take keyboard input.
     */
    private void showPwdPopWindow() {
        if (mWindow != null)
            mWindow.dismiss();
        mWindow = new PopupWindow(mContext);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setFocusable(true);
        mWindow.setAnimationStyle(R.style.PopupAnimation);
        mViewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.pop_input_pwd, null);
        editText = (EditText) mViewGroup.findViewById(R.id.edPwd);
        tv_forgetpwd = (TextView) mViewGroup.findViewById(R.id.tvInfo);
        tv_forgetpwd.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_cancel = (TextView) mViewGroup.findViewById(R.id.tvLeft);
        tv_ok = (TextView) mViewGroup.findViewById(R.id.tvRight);
        tv_ok.setText("继续");
        mWindow.setContentView(mViewGroup);
        mWindow.showAtLocation(mViewGroup, Gravity.CENTER, 0, 0);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
    }

    /**
     * Copies the server-signed trade into a PayReq and hands it to the WeChat app. The outcome
     * comes back later through the ACTION_WEIXINPAY broadcast, not here.
     */
    private void goWeixin(WeixinTrade order) {
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        msgApi.sendReq(req);
    }

    /**
     * Created while the activity object is built, before onCreate, and used by goWeixin.
     */
    IWXAPI msgApi = WXAPIFactory.createWXAPI(PayActivity_Order.this,
            null);

    /**
     * A non-static inner class, so it can read redbag_status and total and reach the network
     * worker; it is registered in onCreate.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        public static final String ACTION_WEIXINPAY = "com.welvatro.cjml.wxin";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action is handled as a completed WeChat payment, and no
            // extras are read. The success toast appears only on the branch without a red bag
            // lookup.
            if (ACTION_WEIXINPAY.equals(intent.getAction())) {
                // 微信支付
                if (redbag_status.equals("2")) {
                    getNetWorker().redbag_list(MyApplication.getInstance().getCurrentUser().getToken(), total);
                } else {
                    XtomToastUtil.showLongToast(mContext, "支付成功！");
                    finishHandler.postDelayed(finishRunnable, WAIT_TIME);
                }
            } else if ("com.welvatro.tjjt.add_address".equals(intent.getAction())) {
                // 添加地址
                getNetWorker().addressList(MyApplication.getInstance().getCurrentUser().getToken());
            }
        }
    }

    /**
     * 设置领取红包界面
     */
    public void initActivate(String money) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        popView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_new, null);

        // Full-screen popup showing the collectable amount. The close image only dismisses it,
        // while the collect image also opens the wallet; neither path queues the delayed finish.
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
        tv_money.setText(money);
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
                PayActivity_Order.this.changeAc();
            }
        });

        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

    /**
     * Worker for the blocking Alipay call. The handler is built in the constructor, which runs on
     * the thread of callBackForServerSuccess, so Handler binds to that thread's Looper and
     * handleMessage runs there, not on this worker.
     */
    private class AlipayThread extends Thread {
        String orderInfo;
        AlipayHandler alipayHandler;

        public AlipayThread(String orderInfo) {
            this.orderInfo = orderInfo;
            alipayHandler = new AlipayHandler(PayActivity_Order.this, order_id);
        }

        @Override
        public void run() {
            PayTask alipay = new PayTask(PayActivity_Order.this);
            // pay blocks until the Alipay flow finishes and returns its raw result string, which
            // PayResult parses.
            String result = alipay.pay(orderInfo);
            log_i("result = " + result);
            Message msg = new Message();
            msg.obj = result;
            alipayHandler.sendMessage(msg);

        }
    }

    /**
     * A static nested handler that reaches the screen only through its explicit activity field.
     */
    private static class AlipayHandler extends Handler {
        PayActivity_Order activity;
        String order_id;

        public AlipayHandler(PayActivity_Order activity, String order_id) {
            this.activity = activity;
            this.order_id = order_id;
        }

        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            PayResult payResult = new PayResult(result);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                case "9000":
                    Intent intent2 = new Intent();
                    intent2.setAction("com.welvatro.cjml.client");
                    activity.sendBroadcast(intent2);
                    XtomToastUtil.showShortToast(activity, "支付成功！");
                    // 领取红包
                    if (activity.redbag_status.equals("2")) {
                        activity.getNetWorker().redbag_list(MyApplication.getInstance().getCurrentUser().getToken(), activity.total);
                    } else {
                        activity.finishHandler.postDelayed(activity.finishRunnable, WAIT_TIME);
                    }
                    break;
                default:
                    XtomToastUtil.showShortToast(activity, "支付失败");
                    break;
            }
        }
    }

    private OrderDetail orderDetail;
    /**
     * Delay in milliseconds between a successful payment and the queued finish.
     */
    public static final int WAIT_TIME = 1500;

}
