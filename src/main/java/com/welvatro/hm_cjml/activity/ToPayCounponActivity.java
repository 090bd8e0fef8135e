/*
 * Lets the user pay an order whose id and total arrive as intent extras, picking one of four
 * channels through checkboxes that behave as a single-choice group. onCreate requests the user's
 * account record, and its fee-account balance fills tvBalance. The pay button either checks that
 * balance and opens a password popup, or asks the server for an Alipay sign, a UnionPay tn or
 * WeChat prepay fields. Each reply goes to the matching SDK: Alipay runs on a worker thread and
 * reports through a Handler, UnionPay returns through onActivityResult, and WeChat gets a PayReq.
 * Alipay and UnionPay success send a broadcast before closing, while the balance path shows a
 * dialog and closes a second later.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.welvatro.hm_cjml.model.AlipayTrade;
import com.welvatro.hm_cjml.model.ClientGet;
import com.welvatro.hm_cjml.model.UnionTrade;
import com.welvatro.hm_cjml.model.WeixinTrade;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import xtom.frame.util.XtomToastUtil;

public class ToPayCounponActivity extends MyActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private CheckBox ck0, ck1, ck2, ck3;
    /**
     * Selected channel: -1 none, 0 balance, 1 Alipay, 2 UnionPay, 3 WeChat. It is written only by
     * onCheckedChanged and read by the pay button in onClick.
     */
    private int type = -1;
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvBalance, tvHand;
    private String total, order_id;
    /**
     * Created in the constructor and used only by goWeixin, which registers the app before every
     * send.
     */
    IWXAPI msgApi;
    private TextView tv_forgetpwd, tv_cancel, tv_ok;
    /**
     * Null until the CLIENT_GET reply arrives; while it is null, the balance option in onClick
     * silently does nothing.
     */
    private ClientGet clientGet;
    private EditText editText;
    /**
     * Rebuilt on each showPwdPopWindow call and dismissed by every popup button handled in
     * onClick.
     */
    private PopupWindow mWindow;
    private ViewGroup mViewGroup;
    private String paypassword;

    public ToPayCounponActivity() {
        msgApi = WXAPIFactory.createWXAPI(this, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topaycounpon);
        super.onCreate(savedInstanceState);
        // The reply to this request fills clientGet and the balance text in
        // callBackForServerSuccess.
        getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(), MyApplication.getInstance().getCurrentUser().getId());
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int code) {

    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        // A progress dialog is shown for the account fetch and the three external-channel
        // requests, and callAfterDataBack closes it for the same four. FEEACCOUNT_PAY is in
        // neither list.
        switch (information) {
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

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case CLIENT_GET:
                // Only the first object of the array reply is used, and the balance is shown as
                // the raw string the server sent.
                clientGet = ((HemaArrayResult<ClientGet>) baseResult).getObjects().get(0);
                tvBalance.setText(clientGet.getFeeaccount());
                break;
            case WEIXINPAY:
                // The dialog is closed before handing off to WeChat; callAfterDataBack cancels it
                // again afterwards.
                cancelProgressDialog();
                goWeixin(((HemaArrayResult<WeixinTrade>) baseResult).getObjects().get(0));
                break;
            case UNIONPAY:
                UnionTrade trade = ((HemaArrayResult<UnionTrade>) baseResult).getObjects().get(0);//银联支付
                // The SDK opens its own payment screen with the server's tn, and onActivityResult
                // reads the outcome from the pay_result extra.
                UPPayAssistEx.startPayByJAR(this, com.unionpay.uppay.PayActivity.class, null, null, trade.getTn(), "00");
                break;
            case ALIPAY:
                String sign = ((HemaArrayResult<AlipayTrade>) baseResult).getObjects().get(0).getAlipaysign();
                // PayTask.pay blocks until the payment flow ends, so it runs on a separate thread
                // instead of the callback's thread.
                new AlipayThread(sign).start();

                break;
            case FEEACCOUNT_PAY:
                showTextDialog("支付成功");
                // Posting on a view delays finishAc by 1000 ms so the success dialog is visible
                // first.
                tvTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishAc(mContext);
                    }
                }, 1000);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent there is no pay_result to read, so the screen stays as it is.
        if (data == null) {
            return;
        }

        // The three known values are compared case-insensitively; any other value leaves the
        // screen unchanged and shows no message.
        String result = data.getExtras().getString("pay_result");
        if (result.equalsIgnoreCase("success")) {
            Intent intent = new Intent();
            // The Alipay handler sends this same action on success.
            intent.setAction("com.welvatro.cjml.client");
            sendBroadcast(intent);
            XtomToastUtil.showShortToast(mContext, "支付成功");
            finishAc(mContext);
        } else if (result.equalsIgnoreCase("fail")) {
            showTextDialog("支付失败！");
        } else if (result.equalsIgnoreCase("cancel")) {
            showTextDialog("取消支付");
        }

    }

    /**
     * Static nested class that keeps an explicit activity reference. It turns the raw result
     * string from AlipayThread into a PayResult and acts on its status on the thread whose looper
     * it is bound to.
     */
    private static class AlipayHandler extends Handler {
        ToPayCounponActivity activity;

        public AlipayHandler(ToPayCounponActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);

            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            String resultInfo = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultInfo) {
                case "9000":// 支付成功
                    Intent intent1 = new Intent();
                    intent1.setAction("com.welvatro.cjml.client");
                    activity.sendBroadcast(intent1);
                    XtomToastUtil.showShortToast(activity, "支付成功！");
                    // The toast shows immediately, and the activity finishes 2000 ms later through
                    // this handler's own queue.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    }, 2000);
                    break;
                // Any other status string is reported as a failure and the screen stays open.
                default:// 支付失败
                    XtomToastUtil.showShortToast(activity, "支付失败");
                    break;
            }
        }
    }

    /**
     * Started from callBackForServerSuccess with the signed order string the server returned.
     */
    private class AlipayThread extends Thread {

        String orderInfo;
        AlipayHandler alipayHandler;

        public AlipayThread(String orderInfo) {
            this.orderInfo = orderInfo;
            // The handler is built in this constructor, not in run, so it binds to the looper of
            // the thread that creates the AlipayThread rather than the worker thread.
            alipayHandler = new AlipayHandler(ToPayCounponActivity.this);
        }

        @Override
        public void run() {
            PayTask alipay = new PayTask(ToPayCounponActivity.this);
            String result = alipay.pay(orderInfo);
            log_i("result = " + result);
            Message msg = new Message();
            msg.obj = result;
            // The result string travels as msg.obj, and handleMessage casts it back to String.
            alipayHandler.sendMessage(msg);
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            // Only balance-payment failures show the server's message; failures of the other
            // requests are ignored here.
            case FEEACCOUNT_PAY:
                XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        ck0 = (CheckBox) findViewById(R.id.checkbox1);
        ck1 = (CheckBox) findViewById(R.id.checkbox2);
        ck2 = (CheckBox) findViewById(R.id.checkbox3);
        ck3 = (CheckBox) findViewById(R.id.checkbox4);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvHand = (TextView) findViewById(R.id.tvHand);
    }

    @Override
    protected void getExras() {
        // Both extras stay as strings, and total is parsed with Double.valueOf only when the
        // balance option is used.
        order_id = mIntent.getStringExtra("order_id");

        total = mIntent.getStringExtra("total");
    }

    @Override
    protected void setListener() {
        // All four boxes share one listener, which keeps at most one checked and records the
        // choice in type.
        ck0.setOnCheckedChangeListener(this);
        ck1.setOnCheckedChangeListener(this);
        ck2.setOnCheckedChangeListener(this);
        ck3.setOnCheckedChangeListener(this);
        imgBack.setOnClickListener(this);
        tvTitle.setText("支付");
        tvHand.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box unchecks the other three, and that re-enters this method with isChecked
        // false, setting type to -1. type is assigned after those calls so it ends as the new box.
        // Example: with ck0 checked, checking ck2 first resets type to -1 through ck0, then sets
        // it to 2. Unchecking the checked box directly leaves type at -1.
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
        switch (v.getId()) {
            case R.id.img_back:
                finishAc(mContext);
                break;
            case R.id.tvHand:
                switch (type) {
                    case -1:
                        XtomToastUtil.showShortToast(mContext, "请选择支付方式");
                        break;
                    case 0:
                        if (clientGet == null)
                            break;
                        // A balance that isNull reports counts as 0. Example: balance "50.00" and
                        // total "80" gives 80 > 50, so the shortfall toast appears and no popup
                        // opens.
                        double balance = isNull(clientGet.getFeeaccount()) ? 0 : Double.valueOf(clientGet.getFeeaccount());
                        double required = Double.valueOf(total);
                        if (required > balance) {
                            XtomToastUtil.showLongToast(mContext, "余额不足，请使用其他支付方式");
                            return;
                        }
                        // The popup opens only when the balance covers the total; the payment
                        // request itself is sent from the tvRight case.
                        showPwdPopWindow();

                        break;
                    case 1:
                        // Each external channel sends the order id with its own channel code, and
                        // the reply is dispatched in callBackForServerSuccess.
                        getNetWorker().alipay(MyApplication.getInstance().getCurrentUser().getToken(), "1", order_id);
                        break;
                    case 2:
                        getNetWorker().unionpay(MyApplication.getInstance().getCurrentUser().getToken(), "2", order_id);
                        break;
                    case 3:
                        getNetWorker().weixinpay(MyApplication.getInstance().getCurrentUser().getToken(), "3", order_id);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tvLeft:
                mWindow.dismiss();
                break;
            case R.id.tvRight:
                // The popup is dismissed before the password is checked, so after an empty entry
                // the user must press pay again to reopen it.
                mWindow.dismiss();
                paypassword = editText.getText().toString().trim();
                if (isNull(paypassword)) {
                    showTextDialog("请输入支付密码");
                    return;
                }
                // Success and failure of this request are handled in the FEEACCOUNT_PAY branches
                // of the server callbacks.
                getNetWorker().feeacount_pay(MyApplication.getInstance().getCurrentUser().getToken(), "3", order_id, paypassword);
                break;
            case R.id.tvInfo:
                mWindow.dismiss();
                startActivity(new Intent(mContext, CashPwdManActivity.class));
                changeAc();
                break;
            default:
                break;
        }
    }

    private void showPwdPopWindow() {

        // An open popup is dismissed and replaced, so repeated presses do not stack windows.
        // editText and the three buttons are re-bound to the new layout each time.
        if (mWindow != null) {
            mWindow.dismiss();
        }
        mWindow = new PopupWindow(mContext);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With a background set and focus enabled, the full-screen popup receives keyboard input
        // for edPwd and the back key.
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
        // The popup is shown centred over the window, and the listeners attached afterwards all
        // point back to onClick.
        mWindow.showAtLocation(mViewGroup, Gravity.CENTER, 0, 0);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
    }

    private void goWeixin(WeixinTrade trade) {
        // The app is registered on every call before sending, and every PayReq field is copied
        // from the server's prepay record.
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        PayReq req = new PayReq();
        req.appId = trade.getAppid();
        req.partnerId = trade.getPartnerid();
        req.prepayId = trade.getPrepayid();
        req.packageValue = trade.getPackageValue();
        req.nonceStr = trade.getNoncestr();
        req.timeStamp = trade.getTimestamp();
        req.sign = trade.getSign();
        msgApi.sendReq(req);
    }
}
