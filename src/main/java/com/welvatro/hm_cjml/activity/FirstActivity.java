/*
 * Runs a home screen where a logged-in user taps a figure, a sequence of GIF frames plays, a prize
 * request is sent with the saved city, and the reply picks which popup or screen follows. Network
 * replies arrive through the base activity's callbacks, keyed by MyHttpInformation, and share the
 * prizeGet and view fields with delayed runnables and popup listeners. On each resume a logged-in
 * user gets push setup and an unread-notice request, and both the success and the failure of that
 * request chain into a client request that fills the balance text. A broadcast receiver registered
 * in onCreate and removed in onDestroy repeats the unread refresh on demand.
 */
package com.welvatro.hm_cjml.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.getui.GeTuiIntentService;
import com.welvatro.hm_cjml.model.ClientGet;
import com.welvatro.hm_cjml.model.PrizeGet;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class FirstActivity extends MyActivity implements OnClickListener {
    private String first_tip;
    private ImageView img0, imgGift, imgPersonal, imgScan;
    private String onClickOrNot = "0";
    private View vPeople;
    /**
     * The popup currently tracked. Each popup builder replaces pop and popView, and every popup
     * listener dismisses through this field, so only the most recently built popup is reachable.
     */
    private PopupWindow pop;
    private View popView;
    private GifImageView imgGif;
    /**
     * Result of the latest PrizeGet success. The delayed runnable reads it to choose the popup,
     * and it is passed as the "object" extra to the follow-up screens.
     */
    private PrizeGet prizeGet;
    /**
     * Time in milliseconds of the last accepted tap on the figure. It starts at 0, so the first
     * tap always passes the debounce check.
     */
    private long lastClickTime;
    /**
     * Loaded once in onCreate from shared preferences and sent with every PrizeGet request; it is
     * not reloaded on resume.
     */
    private String city;
    private TextView tvNum;
    private ClientGet clientGet;
    private String unRead;
    private RefreshReceiver mReceiver;

    /**
     * Request code for the storage and phone-state request made from checkPermission. Its result
     * only sets permissionAnswered.
     */
    private static final int REQUEST_PERMISSION = 0;
    private boolean permissionAnswered; // 用户已答复权限请求（拒绝后 onResume 不再重复请求）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // hideTitleBar and setContentView run before super.onCreate, so the layout is in place
        // before the base activity's own onCreate work.
        hideTitleBar();
        setContentView(R.layout.activity_first);
        super.onCreate(savedInstanceState);
        city = XtomSharedPreferencesUtil.get(mContext, "city");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Stores the screen width in pixels as a string under "w", e.g. "1080" on a
        // 1080-pixel-wide display, for other screens to read.
        XtomSharedPreferencesUtil.save(mContext, "w", String.valueOf(width));
        mReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welvatro.cjml.client");
        // Registered here and unregistered in onDestroy, so broadcasts refresh this screen for its
        // whole lifetime, including while it is in the background.
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        // Only a logged-in user gets the push setup and the unread request; the unread reply then
        // chains into the balance request.
        if (MyUntil.IsLogin()) {
            checkPermission();
            // 小红点
            getNetWorker().NoticeUnRead(MyApplication.getInstance().getCurrentUser().getToken());
        } else {
            // Logged-out users see a zero balance instead of a value left from an earlier session.
            tvNum.setText("0.00");
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; unregistering a receiver that was never registered
        // throws.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        // Every task handled by this screen is expected to carry a MyHttpInformation. No case here
        // does any work before the data arrives.
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case RED_BAG_GET:
                break;
            case PRIZE_GET:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        // No request needs work after its data arrives; RED_BAG_GET is listed with an empty case.
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case RED_BAG_GET:
                break;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case PRIZE_GET:
                onClickOrNot = "0";
                // Takes the first object of the array result, so the server reply must hold at
                // least one prize.
                prizeGet = ((HemaArrayResult<PrizeGet>) baseResult).getObjects().get(0);
                GifDrawable drawable = null;
                try {
                    // gif_3 replaces the gif_2 frame set by the tap handler once the result is in.
                    drawable = new GifDrawable(getResources(), R.drawable.gif_3);
                    imgGif.setImageDrawable(drawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The popup waits one second so the result animation plays first. The runnable
                // reads the prizeGet field when it fires, not when it is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Server type codes map onto swapped popup codes: type "1" opens
                        // initPointsPop("2") and type "2" opens initPointsPop("1"). For example,
                        // type "2" with score "50" shows "50积分" and a button leading to
                        // GetPointActivity. A null or "0" score falls back to the no-prize popup.
                        // Types outside 1 to 4 match no case and leave the views as the tap set
                        // them.
                        switch (prizeGet.getType()) {
                            //现金红包
                            case "1":
                                if (isNull(prizeGet.getScore()) || prizeGet.getScore().equals("0")) {
                                    initUnGetPop();
                                } else {
                                    initPointsPop("2");
                                }
                                break;
                            //积分
                            case "2":
                                if (isNull(prizeGet.getScore()) || prizeGet.getScore().equals("0")) {
                                    initUnGetPop();
                                } else {
                                    initPointsPop("1");
                                }
                                break;
                            //未中
                            case "3":
                                initUnGetPop();
                                break;
                            // Type "4" restores the idle figure and opens GussActivity with the
                            // prize, showing no popup.
                            case "4":
                                vPeople.setVisibility(View.VISIBLE);
                                img0.setVisibility(View.VISIBLE);
                                imgGif.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(mContext, GussActivity.class);
                                intent.putExtra("object", prizeGet);
                                startActivity(intent);
                                break;
                        }
                    }
                }, 1000);

                break;
            case NOTICE_UNREAD:
                // The unread count arrives as a string; e.g. "3" gives the red-dot icon and "0"
                // the plain one.
                unRead = ((HemaArrayResult<String>) baseResult).getObjects().get(0);
                if (Double.valueOf(unRead) > 0) {
                    imgPersonal.setImageResource(R.drawable.cj_personal_red_point);
                } else {
                    imgPersonal.setImageResource(R.drawable.cj_personal_info);
                }
                // The balance is fetched only after the unread reply: here on success, and in
                // callBackForServerFailed on failure, so both paths refresh tvNum.
                getClient();
                break;
            case CLIENT_GET:
                clientGet = ((HemaArrayResult<ClientGet>) baseResult).getObjects().get(0);
                // A missing wealth value shows as "0.00", matching the logged-out display.
                if (isNull(clientGet.getWealth())) {
                    tvNum.setText("0.00");
                } else {
                    tvNum.setText(clientGet.getWealth());
                }
                break;
            case RED_BAG_GET:
                XtomToastUtil.showShortToast(mContext, "领取成功！");
                break;
        }
    }

    /**
     * Requests the current user's client record with the token and id. getCurrentUser is
     * dereferenced directly, so a user must be logged in.
     */
    private void getClient(){
        getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(), MyApplication.getInstance().getCurrentUser().getId());
    }
    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case NOTICE_UNREAD:
                // Keeps the balance refresh going even when the unread request fails.
                getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(), MyApplication.getInstance().getCurrentUser().getId());
                break;
            case PRIZE_GET:
                // Shows the figure again so the user can retry after the server refuses the draw.
                vPeople.setVisibility(View.VISIBLE);
                XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
                break;
            // A failure of the request sent by saveDevice shows the server message as a long
            // toast.
            case DEVICE_SAVE:
                XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case PRIZE_GET:
                // On a transport failure the figure becomes tappable again; unlike the
                // server-failure path, no toast is shown.
                vPeople.setVisibility(View.VISIBLE);
                onClickOrNot = "0";
                break;
        }
    }

    @Override
    protected void findView() {
        // img0 is the image shown while idle and imgGif shows the draw animation; tvNum is the
        // balance text.
        img0 = (ImageView) findViewById(R.id.img0);
        imgGif = (GifImageView) findViewById(R.id.imgGif);
        imgGift = (ImageView) findViewById(R.id.imgGift);
        imgPersonal = (ImageView) findViewById(R.id.imgPersonal);
        vPeople = findViewById(R.id.vPeople);
        imgScan = (ImageView) findViewById(R.id.imgScan);
        tvNum = (TextView) findViewById(R.id.tvNum);
    }

    @Override
    protected void getExras() {
    }

    @Override
    protected void setListener() {
        imgPersonal.setOnClickListener(this);
        imgGift.setOnClickListener(this);
        imgScan.setOnClickListener(this);
        // Tapping the figure drives the draw. Logged-out users go to login. Otherwise the figure
        // is hidden, gif_1 plays, gif_2 replaces it at 800 ms, and PrizeGet is sent at 1000 ms
        // with the saved city.
        vPeople.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View view) {
                if (!MyUntil.IsLogin()) {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                    changeAc();
                } else {
                    // Hiding the figure first blocks further taps while a draw is in progress; a
                    // reply, a failure or a popup dismissal makes it visible again.
                    vPeople.setVisibility(View.GONE);
                    if (isFastDoubleClick()) {
                        XtomToastUtil.showShortToast(mContext, "请勿快速重复点击");
                        return;
                    }
                    imgGif.setVisibility(View.VISIBLE);
                    img0.setVisibility(View.INVISIBLE);
                    GifDrawable drawable = null;
                    try {
                        // GifDrawable can throw IOException while reading the resource; in that
                        // case the previous image stays and the sequence continues.
                        drawable = new GifDrawable(getResources(), R.drawable.gif_1);
                        imgGif.setImageDrawable(drawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            GifDrawable drawable = null;
                            try {
                                // If gif_2 fails to load, drawable stays null and the image is
                                // cleared.
                                drawable = new GifDrawable(getResources(), R.drawable.gif_2);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            imgGif.setImageDrawable(drawable);
                        }
                    }, 800);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Runs 200 ms after gif_2 appears; the reply lands in
                            // callBackForServerSuccess under PRIZE_GET.
                            getNetWorker().PrizeGet(MyApplication.getInstance().getCurrentUser().getToken(), city);
                        }
                    }, 1000);
                }
           }
        });

    }

    /**
     * Request code handled in onRequestPermissionsResult to open the scanner once the first
     * requested permission is granted.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A denial also counts as answered, so checkPermission stops asking on later resumes
            // and goes straight to push setup.
            case REQUEST_PERMISSION:
                // 结果为空表示请求被中断，用户尚未答复
                permissionAnswered = grantResults.length > 0;
                break;
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result is checked, so the request is expected to list the
                // permission the scanner needs first.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    startActivity(intent);
                } else {
                    // Permission Denied
                    XtomToastUtil.showLongToast(mContext, "获取权限失败，无法扫描");
                }

                break;
            default:
                // Other request codes go to the base implementation.
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // The scanner and the personal page require login and otherwise redirect to LoginActivity;
        // the gift screen opens for anyone. Each navigation is followed by changeAc.
        int id = v.getId();
        if (id == R.id.imgScan) {
            if (MyUntil.IsLogin()) {
                Intent intent = new Intent(mContext, (CaptureActivity.class));
                startActivity(intent);
                changeAc();
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                changeAc();
            }
        } else if (id == R.id.imgGift) {
            Intent intent = new Intent(mContext, FirstActivity_Commend.class);
            startActivity(intent);
            changeAc();
        } else if (id == R.id.imgPersonal) {
            if (MyUntil.IsLogin()) {
                Intent intent = new Intent(mContext, PersonalActivity.class);
                startActivity(intent);
                changeAc();
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                changeAc();
            }
        }

    }

    //积分/现金红包弹窗
    public void initPointsPop(String type) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_get_somtthing, null);
        // Builds a full-screen focusable popup. The empty BitmapDrawable background together with
        // setOutsideTouchable lets a touch outside, or the back key, dismiss it.
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView imgClose = (ImageView) popView.findViewById(R.id.imgClose);
        TextView tvCompany = (TextView) popView.findViewById(R.id.tvCompany);
        TextView tvScore = (TextView) popView.findViewById(R.id.tvNum);
        ImageView imgGet = (ImageView) popView.findViewById(R.id.imgGet);
        // Shows the shop name from the prize, so prizeGet must be set before this is called.
        tvCompany.setText(prizeGet.getShopname());
        // Type "1" labels the score as points with the to-get button; any other value labels it as
        // a cash red packet with the open button.
        if ("1".equals(type)) {
            tvScore.setText(prizeGet.getScore() + "积分");
            imgGet.setImageResource(R.drawable.cj_to_get);
        } else {
            tvScore.setText(prizeGet.getScore() + "现金红包");
            imgGet.setImageResource(R.drawable.cj_open_look);
        }
        // Every dismissal, however it is triggered, returns the screen to idle: the figure and
        // img0 are shown and the animation is hidden.
        pop.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                vPeople.setVisibility(View.VISIBLE);
                img0.setVisibility(View.VISIBLE);
                imgGif.setVisibility(View.INVISIBLE);
            }
        });
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vPeople.setVisibility(View.VISIBLE);
                img0.setVisibility(View.VISIBLE);
                imgGif.setVisibility(View.INVISIBLE);
                pop.dismiss();
            }
        });
        // The popup type travels on the button's tag and is read back on click, choosing
        // GetPointActivity for "1" and GetMoneyActivity for "2".
        imgGet.setTag(R.id.tag_btn, type);
        imgGet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first triggers the dismiss listener, so the view resets below repeat
                // it before navigation.
                pop.dismiss();
                String tagObj = (String) view.getTag(R.id.tag_btn);
                switch (tagObj) {
                    case "1":
                        vPeople.setVisibility(View.VISIBLE);
                        img0.setVisibility(View.VISIBLE);
                        imgGif.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent(mContext, GetPointActivity.class);
                        intent.putExtra("object", prizeGet);
                        startActivity(intent);
                        changeAc();
                        break;
                    case "2":
                        vPeople.setVisibility(View.VISIBLE);
                        img0.setVisibility(View.VISIBLE);
                        imgGif.setVisibility(View.INVISIBLE);
                        Intent intent2 = new Intent(mContext, GetMoneyActivity.class);
                        intent2.putExtra("object", prizeGet);
                        startActivity(intent2);
                        changeAc();
                        break;
                }
            }
        });
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

    //未中奖
    public void initUnGetPop() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_unget_something, null);
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        // This local tvNum is the popup's view and shadows the balance field of the same name.
        TextView tvNum = (TextView) popView.findViewById(R.id.tvNum);
        ImageView imgGet = (ImageView) popView.findViewById(R.id.imgGet);
        // Unlike the points popup, the figure is shown as soon as this popup is built.
        vPeople.setVisibility(View.VISIBLE);
        pop.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                vPeople.setVisibility(View.VISIBLE);
                img0.setVisibility(View.VISIBLE);
                imgGif.setVisibility(View.INVISIBLE);
            }
        });
        imgGet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss listener already restores the idle views; the two lines after this
                // one repeat part of that work.
                pop.dismiss();
                img0.setVisibility(View.VISIBLE);
                imgGif.setVisibility(View.INVISIBLE);
            }
        });
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

    //激活
    public void initActivate() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The only button dismisses, and the dismiss listener returns the screen to idle.
        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_activate, null);
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);

        ImageView imgGet = (ImageView) popView.findViewById(R.id.imgGet);
        pop.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                vPeople.setVisibility(View.VISIBLE);
                img0.setVisibility(View.VISIBLE);
                imgGif.setVisibility(View.INVISIBLE);
            }
        });
        imgGet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

    /**
     * 是否快速点击(双击)
     */
    private boolean isFastDoubleClick() {
        // Compares against the last accepted tap only. Taps at 10000, 10600 and 11100 ms give gaps
        // of 10000, 600 and 1100, so the second tap is rejected without updating lastClickTime and
        // the third passes. A clock moving backwards gives a non-positive gap, which also passes.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes this screen; it only shows a toast.
        XtomToastUtil.showShortToast(mContext, "press it");
    }

    //首次使用提示弹窗
    public void initPop() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_clear_tip, null);
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        TextView tvSuccess = (TextView) popView.findViewById(R.id.tvSuccess);
        View vInfo = popView.findViewById(R.id.vInfo);
        View vMid = popView.findViewById(R.id.vMid);
        TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
        EditText edPhone = (EditText) popView.findViewById(R.id.edPhone);
        TextView tvInfo = (TextView) popView.findViewById(R.id.tvInfo);
        TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);
        tvTip.setText("点击人物摇取红包");
        // Only the right button remains visible; tvLeft and the divider vMid are hidden.
        tvLeft.setVisibility(View.GONE);
        vMid.setVisibility(View.GONE);
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                // Records first_tip as "1" in shared preferences when the user confirms the tip.
                XtomSharedPreferencesUtil.save(mContext, "first_tip", "1");
            }
        });
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

    private Class userPushService;

    private void checkPermission() {
        // Set to the push SDK's PushService on every call before being passed to initialize.
        userPushService = PushService.class;

        PackageManager pkgManager = getPackageManager();

        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // Operator precedence groups this as: not answered AND ((API 23+ and storage missing) OR
        // phone state missing). For example, on API 22 with phone state granted it is false and
        // push starts at once; on API 23 with storage missing and no answer yet, it asks. After
        // any answer the request is skipped for this activity instance.
        if (!permissionAnswered && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission)) {
            // The result arrives in onRequestPermissionsResult under REQUEST_PERMISSION; push
            // setup in this call goes ahead anyway through the lines below.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        }

        // 初始化个推并注册接收推送数据的 IntentService
        PushManager.getInstance().initialize(mContext.getApplicationContext(), PushService.class);
        // Push initialization and the registration of GeTuiIntentService run on every call,
        // whichever branch ran above.
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiIntentService.class);

    }

    public void saveDevice(String dToken) {
        // The device token is sent only when a user is logged in; otherwise it is dropped without
        // notice.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            getNetWorker().deviceSave(MyApplication.getInstance().getCurrentUser().getToken(), dToken);
        }
    }

    /**
     * Listens for the client-refresh action. When a user is logged in it reruns the unread
     * request, which then chains into the balance update.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.welvatro.cjml.client".equals(action) && MyUntil.IsLogin()) {
                getNetWorker().NoticeUnRead(MyApplication.getInstance().getCurrentUser().getToken());
            }
        }
    }

}
