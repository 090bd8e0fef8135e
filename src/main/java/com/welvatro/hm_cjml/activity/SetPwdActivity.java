/*
 * Finishes registration for a phone number passed in the "phone" extra. The user requests a
 * verification code, then enters it with a password typed twice and an invite code, and submitting
 * starts a chain of requests. Each success callback issues the next call: code verification, then
 * account creation, then login. The login success stores the user, saves the credentials and
 * replaces every open activity with FirstActivity_Commend. Requesting a code starts TimeThread,
 * which posts a 60-second countdown to TimeHandler for display.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.User;
import com.welvatro.hm_cjml.myview.ClearEditText;

import xtom.frame.XtomActivityManager;
import xtom.frame.XtomConfig;
import xtom.frame.util.Md5Util;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class SetPwdActivity extends MyActivity implements OnClickListener {
    private ImageView imgBack;
    private TextView tvTitle, tvSendCode, tvSecond;
    private EditText tvCode;
    private ClearEditText edPwd, edPwd1, edInvite;
    private Button btnHand;
    private TimeThread timeThread;
    private View vTime;

    private String phone, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setpwd);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        // Opens a progress dialog for each step of the registration chain; callAfterDataBack
        // closes it for the same four request types.
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case CODE_GET:
            case CODE_VERIFY:
            case CLIENT_ADD:
            case CLIENT_LOGIN:
                showProgressDialog("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case CODE_GET:
            case CODE_VERIFY:
            case CLIENT_ADD:
            case CLIENT_LOGIN:
                cancelProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case CODE_GET:
                // Each successful code request starts a new countdown thread, bound to a handler
                // that updates this activity's views.
                timeThread = new TimeThread(new TimeHandler(this));
                timeThread.start();
                break;
            case CODE_VERIFY:
                // The verification result carries the token as its first object. That token
                // authorises clientAdd, which also gets the phone, the password hashed as
                // md5(DATAKEY + md5(trimmed password)) and the trimmed invite code.
                String getToken = (String) ((HemaArrayResult) baseResult).getObjects().get(0);
                getNetWorker().clientAdd(getToken, phone, Md5Util.getMd5(XtomConfig.DATAKEY+Md5Util.getMd5(edPwd.getText().toString().trim())), edInvite.getText().toString().trim());
                break;
            case CLIENT_ADD:
                // Logs straight in with the phone and the same double hash used at registration,
                // so the value sent matches the one the account was created with.
                getNetWorker().clientLogin(phone, Md5Util.getMd5(XtomConfig.DATAKEY+Md5Util.getMd5(edPwd.getText().toString().trim())));
                break;
            case CLIENT_LOGIN:
                HemaArrayResult result = (HemaArrayResult) baseResult;
                User user = (User) result.getObjects().get(0);
                getApplicationContext().setUser(user);
                XtomSharedPreferencesUtil.save(mContext, "username",
                        phone);
                // The saved password is the hash, not the typed text.
                XtomSharedPreferencesUtil
                        .save(mContext,
                                "password",
                                Md5Util.getMd5(XtomConfig.DATAKEY+Md5Util.getMd5(edPwd
                                        .getText().toString().trim())));
                // Every open activity is finished before the home screen starts, so the
                // registration screens are not left behind it.
                XtomActivityManager.finishAll();
                startActivity(new Intent(SetPwdActivity.this, FirstActivity_Commend.class));
                changeAc();
                break;

            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case CODE_GET:
            case CODE_VERIFY:
            case CLIENT_ADD:
            case CLIENT_LOGIN:
                // A rejection at any step shows the server's message, and the chain stops there
                // because the next request is only sent from the success callback.
                XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask,
                                            int failedType) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        // No request type has a branch here, so a network failure shows no message.
        switch (information) {
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        vTime = findViewById(R.id.layoutTimer);
        tvCode = (EditText) findViewById(R.id.edCode);
        tvSendCode = (TextView) findViewById(R.id.txtSendCode);
        tvSecond = (TextView) findViewById(R.id.txtSecond);
        edPwd = (ClearEditText) findViewById(R.id.edPwd);
        edPwd1 = (ClearEditText) findViewById(R.id.edPwd1);
        edInvite = (ClearEditText) findViewById(R.id.edInvite);
        btnHand = (Button) findViewById(R.id.btnHand);
    }

    @Override
    protected void getExras() {
        phone = mIntent.getStringExtra("phone");
    }

    @Override
    protected void setListener() {
        tvTitle.setText("设置密码");
        imgBack.setOnClickListener(this);
        btnHand.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:// 返回
                finishAc(mContext);
                break;
            case R.id.txtSendCode:
                // Requests a code for the phone from the intent. Once the countdown starts, this
                // link is hidden until the countdown ends, which prevents repeated requests in the
                // meantime.
                getNetWorker().codeGet(phone);
                break;
            case R.id.btnHand:
                // The checks run in order and stop at the first failure with a toast. Only when
                // all pass is the code sent for verification, which starts the chain in
                // callBackForServerSuccess. Lengths are measured after trimming: a 5-character
                // password is refused, while 6 to 20 characters pass.
                if (isNull(tvCode.getText().toString().trim())) {
                    XtomToastUtil.showShortToast(mContext, "请输入验证码");
                    return;
                }
                if (isNull(edPwd.getText().toString().trim())) {
                    XtomToastUtil.showShortToast(mContext, "请设置密码");
                    return;
                }
                if (isNull(edPwd1.getText().toString().trim())) {
                    XtomToastUtil.showShortToast(mContext, "请再次输入密码");
                    return;
                }
                if (edPwd.getText().toString().trim().length() > 20
                        || edPwd.getText().toString().trim().length() < 6) {
                    XtomToastUtil.showShortToast(mContext, "请设置6～20位密码");
                    return;
                }
                if (!edPwd1.getText().toString().trim()
                        .equals(edPwd.getText().toString().trim())) {
                    XtomToastUtil.showShortToast(mContext, "两次输入密码不一致");
                    return;
                }
                getNetWorker().codeVerify(phone,
                        tvCode.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * Static, so it reaches the activity only through its own field. Built with the no-argument
     * Handler constructor, it is bound to the looper of the thread that creates it, so
     * handleMessage runs there rather than on TimeThread.
     */
    private static class TimeHandler extends Handler {
        SetPwdActivity activity;

        public TimeHandler(SetPwdActivity activity) {
            this.activity = activity;
        }

        public void handleMessage(android.os.Message msg) {
            // what carries the seconds left; -1 marks the end, hiding the timer and turning the
            // send link into a resend prompt.
            if (msg.what != -1) {
                activity.vTime.setVisibility(View.VISIBLE);
                activity.tvSendCode.setVisibility(View.GONE);
                activity.tvSecond.setText(msg.what + "");
            } else {
                activity.vTime.setVisibility(View.GONE);
                activity.tvSendCode.setText("重新发送");
                activity.tvSendCode.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Counts curr down from 60, sending each value before a one-second sleep, so the handler
     * receives 60, 59 and so on down to 1, and then -1.
     */
    private class TimeThread extends Thread {
        private TimeHandler timeHandler;
        private int curr;

        public TimeThread(TimeHandler timeHandler) {
            this.timeHandler = timeHandler;
        }

        void cancel() {
            // Setting curr to 0 ends the loop after the current sleep: the decrement takes it to
            // -1, the loop exits and the final -1 is still sent, which restores the send link.
            curr = 0;
        }

        @Override
        public void run() {
            curr = 60;
            while (curr > 0) {
                timeHandler.sendEmptyMessage(curr);
                try {
                    // An interrupt only cuts this one-second tick short, and the count carries on.
                    sleep(1000);
                } catch (InterruptedException e) {
                }

                curr--;
            }
            timeHandler.sendEmptyMessage(-1);
        }
    }
}
