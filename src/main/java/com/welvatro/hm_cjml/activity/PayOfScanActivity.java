/*
 * Runs the payment screen for a scanned order: it shows the amount, loads the user's balance, and
 * sends the order through one of four channels chosen with mutually exclusive checkboxes. Each
 * network reply arrives in callBackForServerSuccess or callBackForServerFailed, switched on the
 * request kind. Balance payment goes through a password popup. Alipay runs its blocking SDK call
 * on a worker thread and reports back through a handler. The UnionPay result returns in
 * onActivityResult, and the WeChat result returns as a local broadcast to RefreshReceiver. On
 * success the user goes to PaySuccessActivity_Scan, or a reward popup appears once WEALTH_GET
 * replies.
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
import com.welvatro.hm_cjml.model.AlipayTrade;
import com.welvatro.hm_cjml.model.ClientGet;
import com.welvatro.hm_cjml.model.UnionTrade;
import com.welvatro.hm_cjml.model.WealthGet;
import com.welvatro.hm_cjml.model.WeixinTrade;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import xtom.frame.util.XtomToastUtil;

/**
 * 扫码支付界面
 */
public class PayOfScanActivity extends MyActivity implements CheckBox.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Amount string from the launching intent; it is shown twice and parsed with Double.valueOf
     * for the balance check, so a non-numeric value throws there.
     */
    private String total;
    /**
     * Selected channel: -1 none, 0 balance, 1 Alipay, 2 UnionPay, 3 WeChat, kept in step with
     * ck0..ck3 by onCheckedChanged.
     */
    private int type = -1;
    private TextView tvTitle, tvHand, tvPrice, tvTotalPrice, tvBalance;
    private ImageView imgBack;
    private CheckBox ck0, ck1, ck2, ck3;
    private TextView tv_forgetpwd, tv_cancel, tv_ok;
    private ViewGroup mViewGroup;
    private EditText editText;
    private ClientGet clientGet;
    private PopupWindow mWindow;// 密码弹框
    /**
     * Order id from the intent; it is sent with every pay request and passed on to the success
     * screen as "orderid".
     */
    private String order_id;

    //微信支付
    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Listens for the WeChat completion action; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    private RefreshReceiver mReceiver;
    private PopupWindow pop;
    private View popView;
    /**
     * Filled only by the WEALTH_GET reply and read by initPointsPop right after, so that popup
     * must not be shown before the reply arrives.
     */
    private WealthGet wealth;
    private String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payofscan);
        super.onCreate(savedInstanceState);
        mReceiver = new RefreshReceiver();//创建广播
        IntentFilter filter = new IntentFilter();//定义过滤器
        filter.addAction("com.welvatro.cjml.wxin");
        // From API 33 on, a receiver registered at runtime must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);//注册广播
        } else {
            registerReceiver(mReceiver, filter);//注册广播
        }
        // Relies on tvTotalPrice and total having been filled by findView and getExras before this
        // point, or it throws a NullPointerException.
        setData();
        // The balance request; its reply fills clientGet, and until then choosing balance payment
        // does nothing.
        getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(),
                MyApplication.getInstance().getCurrentUser().getId());
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered only when the user is still logged in and it was created.
        if (MyUntil.IsLogin()) {
            if (mReceiver != null)
                unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    private void setData() {
        tvTotalPrice.setText("¥" + total);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {

        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            default:
                break;
        }

    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        // Every reply is read as a HemaArrayResult and its first object is taken, so an empty list
        // would throw IndexOutOfBoundsException.
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case CLIENT_GET:
                HemaArrayResult clientResult = (HemaArrayResult) baseResult;
                clientGet = (ClientGet) clientResult.getObjects().get(0);
                tvBalance.setText(clientGet.getFeeaccount());
                break;
            case WEIXINPAY://微信支付
                // The progress dialog is closed before leaving for WeChat. Completion is not read
                // here; it comes back later as the "com.welvatro.cjml.wxin" broadcast.
                cancelProgressDialog();
                HemaArrayResult weixinResult = (HemaArrayResult) baseResult;
                WeixinTrade weixintrade = (WeixinTrade) weixinResult.getObjects().get(0);
                goWeixin(weixintrade);
                break;
            case UNIONPAY://银联支付
                HemaArrayResult unionResult = (HemaArrayResult) baseResult;
                UnionTrade unionTrade = (UnionTrade) unionResult.getObjects().get(0);
                // Starts the UnionPay plugin with the trade number from the server; its outcome
                // comes back through onActivityResult as the "pay_result" extra.
                UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, unionTrade.getTn(), "00");
                break;
            case ALIPAY://支付宝支付
                HemaArrayResult alipayResult = (HemaArrayResult) baseResult;
                AlipayTrade alipay = (AlipayTrade) alipayResult.getObjects().get(0);
                final String payInfo = alipay.getAlipaysign();
                // PayTask.pay blocks until the user finishes in Alipay, so it runs on AlipayThread
                // rather than the UI thread.
                AlipayThread alipayThread = new AlipayThread(payInfo);
                alipayThread.start();
                break;
            case WEALTH_GET:
                HemaArrayResult wealthResult = (HemaArrayResult) baseResult;
                wealth = (WealthGet) wealthResult.getObjects().get(0);
                initPointsPop();
                break;
            case FEEACCOUNT_PAY://	余额支付
                // Server success for a password payment jumps straight to the success screen and
                // closes this one; a server failure shows the pay-fail popup instead.
                Intent intent0 = new Intent(mContext, PaySuccessActivity_Scan.class);
                intent0.putExtra("orderid",order_id);
                intent0.putExtra("type", "1");
                startActivity(intent0);
                finishAc(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        // Handles only the UnionPay return. A result other than success, fail or cancel is ignored
        // silently.
        String result = data.getExtras().getString("pay_result");
        if (result.equalsIgnoreCase("success")) {
            // On success other screens listening for "com.welvatro.cjml.client" are told to refresh
            // before this one closes.
            Intent intent = new Intent();
            intent.setAction("com.welvatro.cjml.client");
            sendBroadcast(intent);
            XtomToastUtil.showShortToast(mContext,"支付成功");
            finishAc(mContext);
            // The wealth request is sent after finishAc, so the reward popup depends on its reply
            // still reaching this activity.
            getWealth();
        } else if (result.equalsIgnoreCase("fail")) {
            showTextDialog("支付失败！");
        } else if (result.equalsIgnoreCase("cancel")) {
            showTextDialog("取消支付");
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            // Only a failed balance payment gets a popup here; failures of the other request kinds
            // are not shown to the user.
            case FEEACCOUNT_PAY://	余额支付
                initUnGetPop();
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

    }

    @Override
    protected void findView() {
        ck0 = (CheckBox) findViewById(R.id.checkbox1);
        ck1 = (CheckBox) findViewById(R.id.checkbox2);
        ck2 = (CheckBox) findViewById(R.id.checkbox3);
        ck3 = (CheckBox) findViewById(R.id.checkbox4);

        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvHand = (TextView) findViewById(R.id.tvHand);
    }

    @Override
    protected void getExras() {
        // Both extras may be absent; nothing here checks for null before total is displayed and
        // parsed.
        total = mIntent.getStringExtra("total");
        order_id=mIntent.getStringExtra("order_id");
    }

    @Override
    protected void setListener() {
        ck0.setOnCheckedChangeListener(this);
        ck1.setOnCheckedChangeListener(this);
        ck2.setOnCheckedChangeListener(this);
        ck3.setOnCheckedChangeListener(this);
        imgBack.setOnClickListener(this);
        tvTitle.setText("支付订单");
        tvPrice.setText("¥" + total);
        tvHand.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checking a box unchecks the others, and each of those calls back here with isChecked
        // false and sets type to -1. That is why type is assigned after the unchecks: for example,
        // switching from ck1 to ck2 runs type=-1 for ck1, then type=2.
        if (isChecked) {
            if (compoundButton.getId() == ck0.getId()) {
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                type = 0;
            } else if (compoundButton.getId() == ck1.getId()) {
                ck0.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                type = 1;
            } else if (compoundButton.getId() == ck2.getId()) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck3.setChecked(false);
                type = 2;
            } else if (compoundButton.getId() == ck3.getId()) {
                ck0.setChecked(false);
                ck2.setChecked(false);
                ck1.setChecked(false);
                type = 3;
            }
        } else {
            // Tapping the checked box again clears the choice, so pressing tvHand then asks the
            // user to pick a method.
            type = -1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finishAc(mContext);
                break;
            // Dispatches on type. The Alipay, UnionPay and WeChat choices only request a signed
            // trade from the server, and the SDK step starts when that reply arrives in
            // callBackForServerSuccess.
            case R.id.tvHand:
                switch (type) {
                    case -1:
                        XtomToastUtil.showShortToast(mContext, "请选择支付方式");
                        return;
                    case 0:
                        // Both values are parsed as doubles and only a strictly larger amount is
                        // refused, so a total of "10.00" with a balance of "10" goes through to
                        // the password step. Before the balance has loaded nothing happens, and an
                        // empty balance counts as 0.
                        if (clientGet == null)
                            break;
                        double balance = isNull(clientGet.getFeeaccount()) ? 0 : Double.valueOf(clientGet.getFeeaccount());
                        double amount = Double.valueOf(total);
                        if (amount > balance) {
                            XtomToastUtil.showLongToast(mContext, "余额不足，请使用其他支付方式");
                            return;
                        }
                        showPwdPopWindow();
                        break;
                    case 1:
                        //支付宝支付
                        getNetWorker().alipay(MyApplication.getInstance().getCurrentUser().getToken(), "1", order_id);
                        break;
                    case 2:
                        //银联支付
                        getNetWorker().unionpay(MyApplication.getInstance().getCurrentUser().getToken(), "2", order_id);
                        break;
                    case 3:
                        //微信支付
                        getNetWorker().weixinpay(MyApplication.getInstance().getCurrentUser().getToken(), "3", order_id);
                        break;
                }
                break;
            // tvInfo, tvLeft and tvRight exist only inside the password popup, whose views get
            // this activity as their listener in showPwdPopWindow.
            case R.id.tvInfo:
                //   忘记密码
                startActivity(new Intent(mContext, CashPwdManActivity.class));
                changeAc();
                break;
            case R.id.tvLeft:
                // mWindow is set only by showPwdPopWindow, so this click can only come after that
                // popup exists.
                mWindow.dismiss();//关闭dialog
                break;
            case R.id.tvRight:
                // An empty or whitespace-only password stops here, and no request is sent.
                String pwd = editText.getText().toString().trim();
                if (isNull(pwd)) {
                    showTextDialog("请输入支付密码");
                    return;
                }
                getNetWorker().feeacount_pay(MyApplication.getInstance().getCurrentUser().getToken(), "2", order_id, pwd);
                break;
        }
    }

    /**
     * The WEALTH_GET reply stores the result in wealth and opens initPointsPop.
     */
    private void getWealth() {
        getNetWorker().wealthGet(MyApplication.getInstance().getCurrentUser().getToken(),order_id);

    }

    /**
     * 显示输入密码对话框
     */
    private void showPwdPopWindow() {
        // The previous popup is dismissed so that repeated taps never stack two password windows;
        // editText and the button fields then point at the new one.
        if (mWindow != null) {
            mWindow.dismiss();
        }
        mWindow = new PopupWindow(mContext);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable lets the EditText take keyboard input; the background drawable lets back and
        // outside touches dismiss the window.
        mWindow.setFocusable(true);
        mWindow.setAnimationStyle(R.style.PopupAnimation);
        mViewGroup = (ViewGroup) (LayoutInflater.from(mContext)
                .inflate(R.layout.pop_input_pwd, null));
        editText = (EditText) mViewGroup.findViewById(R.id.edPwd);
        tv_forgetpwd = (TextView) mViewGroup.findViewById(R.id.tvInfo);
        tv_forgetpwd.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tv_cancel = (TextView) mViewGroup.findViewById(R.id.tvLeft);
        tv_ok = (TextView) mViewGroup.findViewById(R.id.tvRight);
        tv_ok.setText("继续");

        // The popup is shown full screen and centred, anchored to its own inflated view.
        mWindow.setContentView(mViewGroup);
        mWindow.showAtLocation(mViewGroup, Gravity.CENTER
                , 0, 0);

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
    }

    //跳到微信支付
    private void goWeixin(WeixinTrade weixintrade) {
        // Registers the app with the WeChat API before each request, then copies every signed
        // field from the server trade into PayReq unchanged.
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
        PayReq request = new PayReq();
        request.appId = weixintrade.getAppid();
        request.partnerId = weixintrade.getPartnerid();
        request.prepayId = weixintrade.getPrepayid();
        request.packageValue = weixintrade.getPackageValue();
        request.nonceStr = weixintrade.getNoncestr();
        request.timeStamp = weixintrade.getTimestamp();
        request.sign = weixintrade.getSign();
        msgApi.sendReq(request);
    }

    /**
     * Static, so it holds no hidden reference to an outer instance; the activity and order id are
     * passed in explicitly.
     */
    private static class AlipayHandler extends Handler {
        PayOfScanActivity activity;
        String order_id;

        public AlipayHandler(PayOfScanActivity activity, String order_id) {
            this.activity = activity;
            this.order_id = order_id;
        }

        /**
         * Runs on the looper of the thread that built AlipayThread, not on the worker thread, so
         * it can show toasts and start activities.
         */
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            String resultInfo = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultInfo) {
                case "9000":
                    activity.getWealth();
                    Intent intent = new Intent();
                    intent.setAction("com.welvatro.cjml.client");
                    activity.sendBroadcast(intent);
                    XtomToastUtil.showShortToast(activity, "支付成功！");
                    Intent intent0 = new Intent(activity, PaySuccessActivity_Scan.class);
                    intent0.putExtra("orderid",order_id);
                    intent0.putExtra("type", "1");
                    activity.startActivity(intent0);
                    // The 2000 ms delay lets the success toast and the new screen appear before
                    // this activity finishes. The pending Runnable keeps the handler and activity
                    // alive until then.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    },2000);

                    break;
                default:
                    // 判断resultStatus 为非9000则代表可能支付失败
                    XtomToastUtil.showShortToast(activity, "支付失败");
                    break;
            }
        }
    }

    /**
     * An inner, non-static class, so it can reach order_id and use the activity as the PayTask
     * context.
     */
    private class AlipayThread extends Thread {
        String orderInfo;
        AlipayHandler alipayHandler;

        public AlipayThread(String orderInfo) {
            this.orderInfo = orderInfo;
            // The handler is created here in the constructor, so it binds to the caller's looper;
            // creating it inside run() would bind to the worker thread, which has no looper.
            alipayHandler = new AlipayHandler(PayOfScanActivity.this, order_id);
        }

        @Override
        public void run() {
            // The raw result string is passed to the handler as msg.obj, and PayResult reads the
            // status from it there.
            PayTask alipay = new PayTask(PayOfScanActivity.this);
            String result = alipay.pay(orderInfo);

            log_i("result = " + result);
            Message msg = new Message();
            msg.obj = result;
            alipayHandler.sendMessage(msg);
        }
    }

    /**
     * 广播接收
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the WeChat action is handled; on it the success screen opens and this activity
            // finishes, whatever result WeChat reported.
            if ("com.welvatro.cjml.wxin".equals(action)) {
                Intent intent0 = new Intent(mContext, PaySuccessActivity_Scan.class);
                intent0.putExtra("orderid",order_id);
                intent0.putExtra("type", "1");
                startActivity(intent0);
                finish();
            }
        }
    }

    /**
     * 支付失败
     */
    public void initUnGetPop() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_fail
                , null);
        // Each call builds a new popup and overwrites pop and popView, which are shared with
        // initPointsPop.
        pop = new PopupWindow(popView);
        //点击返回键和外部事件，弹窗自动消失
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        //设置弹窗的进出动画
        pop.setAnimationStyle(R.style.PopupAnimation);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置弹窗的宽和高
        pop.setWidth(width);
        pop.setHeight(height);

        TextView tvNum = (TextView) popView.findViewById(R.id.tvNum);//积分数量
        ImageView imgGet = (ImageView) popView.findViewById(R.id.imgGet);//领取积分
        //popWindow消失监听方法
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // The only control wired in the fail popup; it just dismisses it, and tvNum is looked up
        // but left as the layout has it.
        imgGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

    /**
     * 支付成功弹窗
     */
    public void initPointsPop() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_success
                , null);
        pop = new PopupWindow(popView);
        //点击返回键和外部事件，弹窗自动消失
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        //设置弹窗的进出动画
        pop.setAnimationStyle(R.style.PopupAnimation);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置弹窗的宽和高
        pop.setWidth(width);
        pop.setHeight(height);
        ImageView imgClose = (ImageView) popView.findViewById(R.id.imgClose);//关闭弹窗
        TextView tvCompany = (TextView) popView.findViewById(R.id.tvCompany);//积分公司
        TextView tvNum = (TextView) popView.findViewById(R.id.tvNum);//积分数量
        // Shows the points returned by WEALTH_GET, for example a wealth of 20 reads "20点".
        tvNum.setText(wealth.getWealth()+"点");
        ImageView imgGet = (ImageView) popView.findViewById(R.id.imgGet);//领取积分
        //popWindow消失监听方法
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Close only dismisses the popup and leaves the payment screen open.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pop.dismiss();


            }
        });
        // Collecting the points dismisses the popup and also finishes this activity.
        imgGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                finishAc(mContext);
            }
        });

        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

}
