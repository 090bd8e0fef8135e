package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;

import xtom.frame.util.XtomToastUtil;

/**
 * @description 绑定手机号
 */
public class PhoneActivity extends MyActivity implements View.OnClickListener {
    private TimeThread timeThread;

    private ImageView imgBack;
    private TextView tvTitle, tvSendCode, tvSecond;
    private EditText tvCode, edPhone;
    private View vTime,vCode;
    private ImageView imgHand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first because vCode is used right after super.onCreate. By then
        // findView must have run.
        setContentView(R.layout.activity_phone);
        super.onCreate(savedInstanceState);
        // The verification code row is hidden, so only the single input field is used.
        vCode.setVisibility(View.GONE);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case REFEREE_SAVE:
                showProgressDialog("请稍后");
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case REFEREE_SAVE:
                cancelProgressDialog();
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case REFEREE_SAVE:
                // This broadcast is one of the actions PersonalActivity listens for. Sending it
                // makes that screen reload the profile, so the new binding shows when this one
                // finishes.
                Intent intent = new Intent();
                intent.setAction("com.welvatro.cjml.client");
                sendBroadcast(intent);
                finishAc(mContext);
                XtomToastUtil.showShortToast(mContext, "绑定成功");
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case REFEREE_SAVE:
                // The server's own message is shown as is.
                XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
                break;

        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask,
                                            int failedType) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        // Network-level failures are silent apart from the progress dialog being closed.
        switch (information) {
            case REFEREE_SAVE:
                break;

        }
    }

    @Override
    protected void findView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        vTime = findViewById(R.id.layoutTimer);
        vCode = findViewById(R.id.vCode);
        edPhone = (EditText) findViewById(R.id.edPhone);
        imgHand = (ImageView) findViewById(R.id.imgHand);
    }

    @Override
    protected void getExras() {
    }

    @Override
    protected void setListener() {
        // The title and hint are set here, so the layout's defaults are overridden on every open.
        tvTitle.setText("绑定上级");
        imgBack.setOnClickListener(this);
        imgHand.setOnClickListener(this);
        edPhone.setHint("请输入推荐码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finishAc(mContext);
                break;
            case R.id.imgHand:
                // The trimmed input must be non-empty and exactly 11 digits. "12345678901" passes,
                // while "1234567890" or "1234 5678901" is rejected with a toast and nothing is
                // sent.
                if(isNull(edPhone.getText().toString().trim())){
                    XtomToastUtil.showShortToast(mContext,"请填写手机号");
                    break;
                }
                if(!edPhone.getText().toString().trim().matches("\\d{11}")){
                    XtomToastUtil.showShortToast(mContext,"您输入的手机号不正确");
                    break;
                }
                // The trimmed text is sent unchanged as the bind value.
                getNetWorker().Bind(MyApplication.getInstance().getCurrentUser().getToken(),edPhone.getText().toString().trim());
        }

    }

    // ---------------倒计时------------------
    private static class TimeHandler extends Handler {
        PhoneActivity activity;

        public TimeHandler(PhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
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

    private class TimeThread extends Thread {
        private int curr;
        private TimeHandler timeHandler;

        public TimeThread(TimeHandler timeHandler) {
            this.timeHandler = timeHandler;
        }

        void cancel() {
            curr = 0;
        }

        @Override
        public void run() {
            curr = 60;
            while (curr > 0) {
                timeHandler.sendEmptyMessage(curr);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                curr--;
            }
            timeHandler.sendEmptyMessage(-1);
        }
    }
}
