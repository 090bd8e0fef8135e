package com.welvatro.hm_cjml.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaUtil;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.ClientGet;
import com.welvatro.hm_cjml.myview.ShareDialog;

import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

/**
 * Profile screen: loads the current user's profile on open and reloads it whenever one of the four
 * registered broadcasts arrives.
 */
public class PersonalActivity extends MyActivity implements View.OnClickListener {
    private ImageView imgClose, imgNew;
    private ImageView imgHead;
    private TextView tvPhone, tvInviteCode, tvMoney, tvScore;
    private TextView tv0, tv1;
    private View vMsg,//消息中心
            vCollect,//收藏管理
            vScan,//浏览记录
            vOrder,//订单管理
            vBalance,//余额
            vAddress,//地址管理
            vBind, //上级手机号
            vExchange,//兑换记录
            vInvite,//邀请注册
            vSet;//设置
    private View vShare;

    private View vwallet;

    private ClientGet clientGet;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because flag, read a few lines below, must
        // already be filled from the intent by the time super.onCreate returns.
        setContentView(R.layout.activity_my);
        super.onCreate(savedInstanceState);
        mReceiver = new RefreshReceiver();

        // Each of these actions triggers the same profile reload in RefreshReceiver. PhoneActivity
        // sends the first one after a successful bind.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welvatro.cjml.client");
        filter.addAction("com.welvatro.cjml.client_save");
        filter.addAction("com.welvatro.cjml.aliwithdraw");
        filter.addAction("com.welvatro.cjml.pay");
        registerReceiver(mReceiver, filter);
        getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(), MyApplication.getInstance().getCurrentUser().getId());
        // A non-empty "flag" extra opens the share dialog straight away, with the same path and
        // title as tapping vShare.
        if(!isNull(flag)){
            String sharepath=getApplicationContext().getSysInitInfo().getSys_plugins()+"share/sdk.php?id=0";
            ShareDialog shareDialog = new ShareDialog(mContext, sharepath, "优鲜果蔬",MyApplication.getInstance().getSysInitInfo().getMsg_invite());
            shareDialog.show();

        }
    }

    @Override
    public void onDestroy() {
        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        // Only the profile load shows a progress dialog. The unread-count request that follows it
        // runs without one.
        switch (information) {
            case CLIENT_GET:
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
            case CLIENT_GET:
                cancelProgressDialog();
                break;

            default:
                break;
        }
    }

    /**
     * A profile load that succeeds always chains an unread-count request, so every broadcast
     * refresh also refreshes the badge.
     */
    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case CLIENT_GET:
                // Only the first object of the result is used.
                clientGet = ((HemaArrayResult<ClientGet>) baseResult).getObjects().get(0);
                setDate(clientGet);
                getNetWorker().NoticeUnRead(MyApplication.getInstance().getCurrentUser().getToken());
                break;
            case NOTICE_UNREAD:
                unRead = ((HemaArrayResult<String>) baseResult).getObjects().get(0);
                // The count is parsed as a number. "3" shows the badge, while "0" or a negative
                // value hides it. INVISIBLE keeps its space in the layout, and text that is not
                // numeric throws NumberFormatException.
                if (Double.valueOf(unRead) > 0) {
                    imgNew.setVisibility(View.VISIBLE);
                } else {
                    imgNew.setVisibility(View.INVISIBLE);
                }
                break;
        }

    }

    private String unRead;

    /**
     * Fills the header from the loaded profile.
     */
    private void setDate(ClientGet clientGet) {
        XtomImageWorker imageWorker = new XtomImageWorker(mContext);
        try {
            imageWorker.loadImage(new XtomImageTask(imgHead, new URL(
                    clientGet.getAvatar()), mContext));
        } catch (MalformedURLException e) {
            imgHead.setImageBitmap(null);
        }
        tvPhone.setText(HemaUtil.hide(clientGet.getAccount(), "1"));
        tvInviteCode.setText("邀请码:" + clientGet.getReferee_code());
        // An empty balance or score is shown as "0" rather than blank.
        if (isNull(clientGet.getFeeaccount())) {
            tvMoney.setText("0");
        } else {
            tvMoney.setText(clientGet.getFeeaccount());
        }
        if (isNull(clientGet.getScore())) {
            tvScore.setText("0");
        } else {
            tvScore.setText(clientGet.getScore());
        }
    }

    /**
     * Failures leave whatever profile is already on screen unchanged.
     */
    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case CLIENT_GET:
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
        switch (information) {
            case CLIENT_GET:
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        // Every view wired in setListener must be found here. A missing id gives null and a crash
        // when its listener is set.
        imgClose = (ImageView) findViewById(R.id.imgClose);
        imgHead = (ImageView) findViewById(R.id.imgHead);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvInviteCode = (TextView) findViewById(R.id.tvInviteCode);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvScore = (TextView) findViewById(R.id.tvScore);
        vBind = findViewById(R.id.vBind);
        vExchange = findViewById(R.id.vExchange);
        vInvite = findViewById(R.id.vInvite);
        vSet = findViewById(R.id.vSet);
        tv0 = (TextView) findViewById(R.id.tv0);
        tv1 = (TextView) findViewById(R.id.tv1);
        vMsg = findViewById(R.id.vMsg);
        imgNew = (ImageView) findViewById(R.id.imgNew);
        vOrder = findViewById(R.id.vOrder);
        vScan = findViewById(R.id.vScan);
        vCollect = findViewById(R.id.vCollect);
        vwallet=findViewById(R.id.vwallet);
        vBalance = findViewById(R.id.vBalance);
        vAddress = findViewById(R.id.vAddress);
        vShare = findViewById(R.id.vShare);

    }

    @Override
    protected void getExras() {
        flag=mIntent.getStringExtra("flag");
    }

    @Override
    protected void setListener() {
        imgClose.setOnClickListener(this);
        vBind.setOnClickListener(this);
        vSet.setOnClickListener(this);
        vExchange.setOnClickListener(this);
        vInvite.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        tv0.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tvMoney.setOnClickListener(this);
        tvScore.setOnClickListener(this);
        vMsg.setOnClickListener(this);
        vCollect.setOnClickListener(this);
        vScan.setOnClickListener(this);
        vOrder.setOnClickListener(this);
        vBalance.setOnClickListener(this);
        vAddress.setOnClickListener(this);
        vShare.setOnClickListener(this);
        vwallet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                finishAc(mContext);
                break;
            case R.id.imgHead:
                // clientGet stays null until the first CLIENT_GET succeeds, so a tap before then
                // passes null as the "object" extra.
                Intent intent2 = new Intent(mContext,
                        AddPersonalInfoActivity.class);
                intent2.putExtra("object", clientGet);
                startActivity(intent2);
                changeAc();
                break;
            case R.id.vInvite:
                startActivity(new Intent(mContext, InviteToRegisterActivity.class));
                changeAc();
                break;
            // The label and the amount open the same screen. vBalance below also opens
            // MyBalanceActivity.
            case R.id.tv0:
            case R.id.tvMoney:
                startActivity(new Intent(mContext, MyBalanceActivity.class));
                changeAc();
                break;
            case R.id.tv1:
            case R.id.tvScore:
                startActivity(new Intent(mContext, MypointActivity.class));
                changeAc();
                break;
            case R.id.vBind:
                startActivity(new Intent(mContext, PhoneActivity.class));
                changeAc();
                break;
            case R.id.vMsg:
                startActivity(new Intent(mContext, NoticeActivity.class));
                changeAc();
                break;
            case R.id.vSet:
                startActivity(new Intent(mContext, SetActivity.class));
                changeAc();
                break;
            case R.id.vExchange:
                startActivity(new Intent(mContext, ExchangeRecordActivity.class));
                changeAc();
                break;
            case R.id.vAddress:
                startActivity(new Intent(mContext, AddressListActivity.class));
                changeAc();
                break;
            case R.id.vBalance:
                startActivity(new Intent(mContext, MyBalanceActivity.class));
                changeAc();
                break;
            case R.id.vScan:
                startActivity(new Intent(mContext, ScanRecordActivity.class));
                changeAc();
                break;
            case R.id.vCollect:
                startActivity(new Intent(mContext, CollectManagementActivity.class));
                changeAc();
                break;
            case R.id.vOrder:
                Intent intent = new Intent(mContext, OrderManagementActivity.class);
                // The position is passed as the string "0", not an int, so the receiver must read
                // it with getStringExtra.
                intent.putExtra("position", "0");
                startActivity(intent);
                changeAc();
                break;
            case R.id.vShare:
                String sharepath=getApplicationContext().getSysInitInfo().getSys_plugins()+"share/sdk.php?id=0";
                ShareDialog shareDialog = new ShareDialog(mContext, sharepath, "优鲜果蔬",MyApplication.getInstance().getSysInitInfo().getMsg_invite());
                shareDialog.show();
                break;

            case R.id.vwallet:
                startActivity(new Intent(mContext, MyWalletActivity.class));
                changeAc();
                break;
        }

    }

    private RefreshReceiver mReceiver;

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every handled action reloads the whole profile, and other actions are ignored.
            switch (action) {
                case "com.welvatro.cjml.client":
                case "com.welvatro.cjml.client_save":
                case "com.welvatro.cjml.aliwithdraw":
                case "com.welvatro.cjml.pay":
                    getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(), MyApplication.getInstance().getCurrentUser().getId());
                    break;
            }
        }
    }
}
