/*
 * Drives the settings screen: its rows open other screens, share a link, clear the caches or begin
 * logout. Logout goes through a confirmation popup whose confirm button sends the logout request
 * with the current user's token. On success, callBackForServerSuccess hands the result to
 * cancellationSuccess, and callAfterDataBack closes the progress dialog. Cache clearing runs in
 * ClearTask off the UI thread and ends by calling setCacheSize again, so the size shown in tvCache
 * is refreshed after each clear.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaUtil;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.db.UserDBHelper;
import com.welvatro.hm_cjml.model.User;
import com.welvatro.hm_cjml.myview.ShareDialog;

import java.text.DecimalFormat;

import xtom.frame.XtomActivityManager;
import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.media.XtomVoicePlayer;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class SetActivity extends MyActivity implements
        OnClickListener {
    private ImageView imgBack;
    private TextView tvTitle, tvCache, tvLoginOut;
    private View vShare, vToCash, vclean, vAccount, vIntroduce, vFeedBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set);
        super.onCreate(savedInstanceState);
        // The label shows the image cache size at the moment the screen opens; ClearTask
        // recomputes it after each clear.
        setCacheSize();

    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        // Closes the progress dialog that the logout confirm button opened, once the request's
        // data has come back.
        cancelProgressDialog();
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        // Only CLIENT_LOGINOUT has a branch; its success clears the local session in
        // cancellationSuccess, and any other request type falls to default and is ignored.
        switch (information) {
            case CLIENT_LOGINOUT:
                cancellationSuccess();
                break;

            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        // The message is fixed to a logout failure; the logout call in initPop is the only request
        // this class's own code sends.
        XtomToastUtil.showShortToast(mContext, "退出登录失败，请检查网络");
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        // Shows whatever message the server returned with the rejected result.
        XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {

    }

    @Override
    protected void getExras() {
    }

    @Override
    protected void findView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        tvCache = (TextView) findViewById(R.id.tvCache);
        tvLoginOut = (TextView) findViewById(R.id.tvLoginOut);
        vAccount = findViewById(R.id.vAccount);
        vToCash = findViewById(R.id.vToCash);
        vShare = findViewById(R.id.vShare);
        vclean = findViewById(R.id.vclean);
        vIntroduce = findViewById(R.id.vIntroduce);
        vFeedBack = findViewById(R.id.vFeedBack);

    }

    /**
     * Clears each local trace of the session in turn: the user table, the in-memory user, the
     * saved username and password, and the third-party save flag. finishAll runs before
     * LoginActivity is started, so the new login screen is not among the activities it closes.
     */
    private void cancellationSuccess() {
        UserDBHelper dbHelper = new UserDBHelper(mContext);
        dbHelper.clear();
        MyApplication.getInstance().setUser(null);
        XtomSharedPreferencesUtil.save(mContext, "username", "");
        XtomSharedPreferencesUtil.save(mContext, "password", "");
        HemaUtil.setThirdSave(mContext, false);
        XtomActivityManager.finishAll();
        startActivity(new Intent(mContext, LoginActivity.class));
        finish(R.anim.none, R.anim.right_out);
    }

    private PopupWindow pop;
    private View popView;

    /**
     * Builds a new full-screen confirmation popup on each call, replacing pop and popView, and
     * shows it centred before wiring its buttons. The background drawable together with
     * setOutsideTouchable lets a touch outside the content dismiss it, and setFocusable lets it
     * take key events such as Back.
     */
    public void initPop() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        popView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_clear_tip, null);
        pop = new PopupWindow(popView);
        pop.setFocusable(true);

        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.MATCH_PARENT);
        TextView tvSuccess = (TextView) popView.findViewById(R.id.tvSuccess);
        View vInfo = popView.findViewById(R.id.vInfo);
        TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
        EditText edPhone = (EditText) popView.findViewById(R.id.edPhone);
        TextView tvInfo = (TextView) popView.findViewById(R.id.tvInfo);
        TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);
        tvTip.setText("确定要退出登录吗？");

        // 设置popupWindow的位置（相对屏幕中间位置）
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

        // The left button only dismisses, so logout is abandoned.
        tvLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // The right button confirms: it dismisses the popup, shows a progress dialog and sends the
        // logout request with the current user's token; the outcome arrives in the success or
        // failure callbacks above.
        tvRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                showProgressDialog("请稍后");
                User user = getApplicationContext().getCurrentUser();
                getNetWorker().clientLoginout(user.getToken());
            }
        });

    }

    @Override
    protected void setListener() {
        imgBack.setOnClickListener(this);
        tvTitle.setText("设置");
        vAccount.setOnClickListener(this);
        vToCash.setOnClickListener(this);
        vShare.setOnClickListener(this);
        vclean.setOnClickListener(this);
        vIntroduce.setOnClickListener(this);
        vFeedBack.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows that open another screen call changeAc after startActivity, while the back arrow
        // calls finishAc instead.
        switch (v.getId()) {
            case R.id.tvLoginOut:
                initPop();
                break;
            case R.id.img_back:
                finishAc(mContext);
                break;
            case R.id.vAccount:
                startActivity(new Intent(mContext, ChangePwdActivity.class));
                changeAc();
                break;
            case R.id.vFeedBack:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                changeAc();
                break;
            case R.id.vIntroduce:
                startActivity(new Intent(mContext, SoftWareActivity.class));
                changeAc();
                break;
            case R.id.vShare:
                // The share link is the server's plugin base path with share/sdk.php?id=0
                // appended; it is passed to ShareDialog along with the invite message from the
                // same init info.
                String serviceUrl = getApplicationContext().getSysInitInfo()
                        .getSys_plugins() + "share/sdk.php?id=0";
                new ShareDialog(mContext, serviceUrl, "优鲜果蔬", MyApplication
                        .getInstance().getSysInitInfo().getMsg_invite()).show();

                break;
            case R.id.vToCash:
                startActivity(new Intent(mContext, CashPwdManActivity.class));
                changeAc();
                break;
            case R.id.vclean:
                // A fresh task is created per click because an AsyncTask instance can be executed
                // only once.
                new ClearTask().execute();
                break;
            default:
                break;
        }

    }

    /**
     * doInBackground runs off the UI thread and onPostExecute back on it, so deleting files does
     * not block the screen and the label update can touch views.
     */
    private class ClearTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            XtomImageCache.getInstance(mContext).deleteCache();
            XtomVoicePlayer player = XtomVoicePlayer.getInstance(mContext);
            player.deleteCache();
            player.release();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            cancelProgressDialog();
            XtomToastUtil.showShortToast(mContext, "清除缓存成功！");
            // Only the image cache is measured here, so the voice cache just deleted does not
            // affect the shown number.
            setCacheSize();
        }
    }

    /**
     * Divides the byte count by 1024 until it is at most 1024, counting the divisions in grade,
     * which picks the unit. Example: 1,572,864 bytes becomes 1536, then 1.5 with grade 2, and is
     * shown as 1.5MB. Because the test is strictly greater, exactly 1024 bytes stays at grade 0
     * and shows as 1024.0B. Every grade from 3 up is labelled GB.
     */
    private void setCacheSize() {
        double unit = 1024;
        int grade = 0;
        double size = XtomImageCache.getInstance(mContext).getCacheSize();

        while (size > unit) {
            size /= unit;
            grade++;
        }

        DecimalFormat df = new DecimalFormat("0.0");
        String unitStr = "";
        switch (grade) {
            case 0:
                unitStr = df.format(size) + "B";
                break;
            case 1:
                unitStr = df.format(size) + "KB";
                break;
            case 2:
                unitStr = df.format(size) + "MB";
                break;
            default:
                unitStr = df.format(size) + "GB";
                break;
        }
        tvCache.setText(unitStr + "   ");
    }
}
