/*
 * Runs the points mall screen, which shows the user's point balance, an advert pager, a grid of
 * goods that can be bought with points and a short coupon list. onCreate starts several requests
 * at once: coupons, goods, adverts of type "4" and, for a logged-in user, the client record
 * holding the score. Each reply passes through the callBefore/callAfter/callBackFor* hooks, which
 * switch on its MyHttpInformation value. GOODS_LIST and CARD_LIST successes rebuild both adapters
 * through freshData, and an ADVERTISE_LIST success fills the pager and asks for goods again.
 * Buying goes through initPop, which collects a phone number and sends goodsExchange. A GOODS_GET
 * success opens the success popup, and a failure message about too few points opens initShare. The
 * three popup builders share the pop and popView fields, and the location callback stores the city
 * that freshData hands to the goods adapter.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.FirstVpAdapter;
import com.welvatro.hm_cjml.adapter.MyCouponAdapter;
import com.welvatro.hm_cjml.adapter.PointsExchangeAdapter;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyLocationActivity;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.Advertise;
import com.welvatro.hm_cjml.model.CardList;
import com.welvatro.hm_cjml.model.ClientGet;
import com.welvatro.hm_cjml.model.GoodsList;
import com.welvatro.hm_cjml.model.Test;
import com.welvatro.hm_cjml.model.User;
import com.welvatro.hm_cjml.myview.MyListView;
import com.welvatro.hm_cjml.myview.ShareDialog;
import com.welvatro.hm_cjml.myview.SwViewPager_Ad;
import com.welvatro.hm_cjml.myview.XtomGridView;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 积分商城
 */
public class PointsExchangeActivity extends MyLocationActivity implements View.OnClickListener, LocationSource {
    private ImageView imgBack, imgPersonal, imgGift;
    private TextView tvTitle, tv_score_count;
    private RefreshLoadmoreLayout refreshLoadmoreLayout;
    private View vpView;
    private ProgressBar bar;
    private MapView mapView;
    private AMap aMap;
    private AMapLocation aMapLocation;
    private SwViewPager_Ad vPager;
    private TextView tv_list, tv_more;
    private FirstVpAdapter adAdapter;
    private ArrayList<Test> tts = new ArrayList<>();
    private PointsExchangeAdapter padApter;
    private RadioGroup rg;
    private XtomGridView gd;
    private User user;
    private ArrayList<Advertise> ads = new ArrayList<>();
    private ArrayList<GoodsList> goodsLists = new ArrayList<>();
    private ArrayList<CardList> couponList = new ArrayList<>();
    /**
     * Reassigned by initPop, initPopSuccess and initShare. The click listeners inside each builder
     * read this field rather than a local, so a click dismisses whichever popup was built last.
     */
    private PopupWindow pop;
    private View popView;
    /**
     * Set by initPop and read only by initShare for its tip text. It holds the price of the last
     * goods opened in initPop, or null if none was opened yet.
     */
    private String goodsPrice;
    /**
     * Null until the first onLocationChanged call, and overwritten on each later fix.
     */
    private String city;
    /**
     * The first object of the latest CLIENT_GET reply; its score fills tv_score_count.
     */
    private ClientGet infor;
    private MyCouponAdapter adapter;
    private MyListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. tv_score_count, used a few lines below, is
        // assigned in findView, which this method does not call itself.
        setContentView(R.layout.activity_pointexchange);
        super.onCreate(savedInstanceState);
        initAMap();//初始化地图
        // These requests are not chained, so their replies can come back in any order. Both
        // GOODS_LIST and CARD_LIST replies rebuild both adapters, so whichever lands last shows
        // the current state of both lists.
        getNetWorker().card_list();
        getNetWorker().goodList();
        getNetWorker().advertiseList("4");
        this.user = MyApplication.getInstance().getCurrentUser();
        // A guest sees a balance of "0", and no CLIENT_GET request is sent, so infor stays null.
        if (user==null){
            tv_score_count.setText("0");
        }else{
            getNetWorker().ClientGet(user.getToken(), user.getId());
        }
    }
/*****************************************PopupWindow***************************************************/
    /**
     * pop dialog
     *
     * @param goodsList
     */
    public void initPop(final GoodsList goodsList) {
        // Kept so that a later initShare can say how many points this goods costs.
        goodsPrice = goodsList.getGoodsprice();
        DisplayMetrics d = new DisplayMetrics();
        PointsExchangeActivity.this.getWindowManager().getDefaultDisplay().getMetrics(d);

        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_tip, null);
        // A full-screen popup. The background drawable, together with focusable and
        // outside-touchable, lets outside touches and the back key dismiss it.
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        TextView tvSuccess = (TextView) popView.findViewById(R.id.tvSuccess);
        View vInfo = popView.findViewById(R.id.vInfo);
        TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
        final EditText edPhone = (EditText) popView.findViewById(R.id.edPhone);
        TextView tvInfo = (TextView) popView.findViewById(R.id.tvInfo);
        final TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);
        // The second call replaces the first, so SOFT_INPUT_ADJUST_RESIZE is the mode in effect
        // when the keyboard opens for edPhone.
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

        // The left button only closes the popup; nothing is sent.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // A blank phone number keeps the popup open and shows a toast. Any non-blank text
            // closes the popup and sends the exchange; its format is not checked here.
            if (isNull(edPhone.getText().toString().trim())){
                XtomToastUtil.showShortToast(mContext,"请填写有效的手机号码");
            }else{
                pop.dismiss();
                // The token is read from the current user at click time, not from the user field
                // set in onCreate.
                getNetWorker().goodsExchange(MyApplication.getInstance().getCurrentUser().getToken(), goodsList.getGoodsid(), edPhone.getText().toString().trim());
            }
            }
        });
    }

    /**
     * 网络访问前
     */
    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        // The cast relies on every task started by this activity carrying a MyHttpInformation
        // value.
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        // Only these five requests show the progress dialog. Any other request, such as the
        // exchange, runs without one.
        switch (information) {
            case GOODS_LIST:
            case GOODS_GET:
            case ADVERTISE_LIST:
            case CLIENT_GET:
            case CARD_LIST:
                showProgressDialog("");
        }
    }

    /**
     * 网络访问后
     */
    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        // Runs after success and after failure alike. The first of these replies to arrive swaps
        // the loading bar for the content layout.
        switch (information) {
            case GOODS_LIST:
            case GOODS_GET:
            case ADVERTISE_LIST:
            case CLIENT_GET:
            case CARD_LIST:
                cancelProgressDialog();
                bar.setVisibility(View.INVISIBLE);
                refreshLoadmoreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 成功返回
     */
    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case GOODS_LIST:
                // Ends the pull-to-refresh started by StartListener, and also runs for the
                // GOODS_LIST replies triggered by onCreate and by adverts.
                refreshLoadmoreLayout.refreshSuccess();
                HemaArrayResult goodsResult = (HemaArrayResult) baseResult;
                // The list is replaced outright rather than merged, because loading more is turned
                // off and each reply carries the full goods list.
                goodsLists = goodsResult.getObjects();
                freshData();
                break;
            case GOODS_GET:
               // A GOODS_GET success only shows the success popup; the points balance is not
               // requested again here.
               initPopSuccess();//气泡
                break;
            case ADVERTISE_LIST:
                HemaArrayResult adresult = (HemaArrayResult) baseResult;
                // ads is refilled in place rather than replaced, so the list object given to
                // FirstVpAdapter on the first setVpData call is the one that gets updated.
                ads.clear();
                ads.addAll(adresult.getObjects());
                setVpData(ads);//设置vp
                // Every advert reply sends one more goods request, on top of the one sent from
                // onCreate.
                getNetWorker().goodList();
                break;
            case CLIENT_GET:
                // Only the first object of the reply is used, and its score string is shown as it
                // is.
                infor=(ClientGet) ((HemaArrayResult) baseResult).getObjects().get(0);
                tv_score_count.setText(infor.getScore());
               break;
            case CARD_LIST:
                HemaArrayResult couponResult = (HemaArrayResult) baseResult;
                couponList = couponResult.getObjects();
                // The "more" link appears at four or more coupons. For example, 3 coupons hides
                // it, 4 shows it, and a null list hides it.
                if (couponList != null && couponList.size() >= 4) {
                    tv_more.setVisibility(View.VISIBLE);
                } else {
                    tv_more.setVisibility(View.GONE);
                }
                freshData();
                break;
        }
    }

    /**
     * Both adapters are rebuilt on every GOODS_LIST and CARD_LIST reply. The city value
     * is taken at this moment, so a location fix that arrives later reaches the grid only on the
     * next of these replies.
     */
    private void freshData() {
        // A new adapter is made on each call instead of notifying the old one, so the grid always
        // picks up the current goodsLists and city.
        padApter = new PointsExchangeAdapter(mContext, goodsLists,this, city);
        gd.setAdapter(padApter);

        adapter = new MyCouponAdapter(mContext, couponList, "1");//优惠券
        adapter.setEmptyString("抱歉，暂时没有优惠券");
        listView.setAdapter(adapter);
    }

    /**
     * 获取城市
     */
    public String getCity() {
        // Returns null until a location fix has arrived.
        return city;
    }

    /**
     * 失败返回
     */
    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        // CLIENT_GET and CARD_LIST failures are not listed, so they end the progress dialog in
        // callAfterDataBack but show no message.
        switch (information) {
            case GOODS_LIST:
            case GOODS_GET:
            case ADVERTISE_LIST:
                refreshLoadmoreLayout.refreshFailed();
                String msg=baseResult.getMsg();
                // A server message containing "积分不足" (not enough points) opens the share popup
                // instead of a toast. Any other message is shown as a short toast.
                if (msg.contains("积分不足")){
                    initShare();
                }else{
                    XtomToastUtil.showShortToast(mContext,baseResult.getMsg());
                }

                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        // Only a failed goods request gets a message; other transport failures pass without one.
        switch ((MyHttpInformation) netTask.getHttpInformation()) {
            case GOODS_LIST:
                refreshLoadmoreLayout.refreshFailed();
                XtomToastUtil.showShortToast(mContext, "获取数据失败");
                break;
        }
    }


    @Override
    protected void getExras() {
    }


    @Override
    protected void findView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        refreshLoadmoreLayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        bar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (MyListView) findViewById(R.id.listview);

        vpView = findViewById(R.id.vp_view);
        vPager = (SwViewPager_Ad) findViewById(R.id.viewpager);
        rg = (RadioGroup) findViewById(R.id.radiogroup);
        gd = (XtomGridView) findViewById(R.id.gd);
        imgGift = (ImageView) findViewById(R.id.imgGift);
        imgPersonal = (ImageView) findViewById(R.id.imgPersonal);
        tv_score_count = (TextView) findViewById(R.id.tv_points);
        tv_list = (TextView) findViewById(R.id.tv_list);
        tv_more = (TextView) findViewById(R.id.tv_more);
    }

    @Override
    protected void setListener() {
        tvTitle.setText("积分商城");
        imgBack.setOnClickListener(this);
        imgGift.setOnClickListener(this);
        imgPersonal.setOnClickListener(this);
        // Keeps the grid from taking focus inside the refresh layout.
        gd.setFocusable(false);
        refreshLoadmoreLayout.setOnStartListener(new StartListener());
        // Only pull-to-refresh is used; StartListener leaves onStartLoadmore empty.
        refreshLoadmoreLayout.setLoadmoreable(false);
        tv_list.setOnClickListener(this);
        tv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both the gift icon and the back arrow close this screen.
            case R.id.imgGift:
                finishAc(mContext);
                break;
            case R.id.imgPersonal:
                // The personal page and the exchange record need a login and send guests to
                // LoginActivity. The coupon list below has no such check.
                if (!MyUntil.IsLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }else{
                    startActivity(new Intent(mContext, PersonalActivity.class));
                    changeAc();
                }
                break;
            case R.id.img_back:
                finishAc(mContext);
                break;
            case R.id.tv_list:
                if (!MyUntil.IsLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }else{
                    startActivity(new Intent(mContext, ExchangeRecordActivity.class));
                    changeAc();
                }
                break;
            case R.id.tv_more:
                startActivity(new Intent(mContext, CouponListActivity.class));
                changeAc();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the pager from moving on by itself before the base class tears the activity down.
        vpDestroy();
        super.onDestroy();
    }

    /********************************************abMap*******************************************************/
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }
    @Override
    public void deactivate() {
    }





    /**************************************定位*************************************************/
    @Override
    public void onLocationChanged(AMapLocation location) {
        aMapLocation = location;
        // The new city reaches the goods grid only at the next freshData call.
        city=location.getCity();

    }

    /**
     * vp回收
     */
    public void vpDestroy() {
        vPager.stopNext();
    }

    /**********************************FirstPage*************************************************/

    /**
     * 设置ViewPager数据
     */
    private void setVpData(ArrayList<Advertise> ads) {
        // The adapter is built once, on the first advert reply. Later replies reuse it and only
        // call notifyDataSetChanged.
        if (adAdapter == null) {
            adAdapter = new FirstVpAdapter(mContext, vpView,
                    ads, getNetWorker());
            vPager.setAdapter(adAdapter);
            vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (adAdapter == null) {

                    } else {
                        // Page index i selects child i of the indicator group, so the radio
                        // buttons must follow page order. A missing indicator or child is skipped.
                        ViewGroup ind = adAdapter.getIndicator();
                        if (ind != null) {
                            RadioButton rb = (RadioButton) ind.getChildAt(i);
                            if (rb != null) {
                                rb.setChecked(true);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            adAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drives pull-to-refresh for the whole page, but only the goods list is fetched again.
     */
    private class StartListener implements XtomRefreshLoadmoreLayout.OnStartListener {

        @Override
        public void onStartRefresh(
                XtomRefreshLoadmoreLayout xRefreshLoadmoreLayout) {
            // 在此实现刷新
            getNetWorker().goodList();
        }

        @Override
        public void onStartLoadmore(
                XtomRefreshLoadmoreLayout xRefreshLoadmoreLayout) {

        }
    }


    /**
     * 使气泡显示在屏幕中央
     */
    public void initPopSuccess() {
        // Shown after a GOODS_GET success. The left button closes the popup and leaves this
        // screen; the right button only closes the popup.
        DisplayMetrics d = new DisplayMetrics();
        PointsExchangeActivity.this.getWindowManager().getDefaultDisplay().getMetrics(d);

        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_exchange_success, null);
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        TextView tvSuccess = (TextView) popView.findViewById(R.id.tvSuccess);
        View vInfo = popView.findViewById(R.id.vInfo);
        TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
        EditText edPhone = (EditText) popView.findViewById(R.id.edPhone);
        TextView tvInfo = (TextView) popView.findViewById(R.id.tvInfo);
        final TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                finishAc(mContext);
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * 使气泡显示在屏幕中央
     */
    public void initShare() {
        // Shown when an exchange fails for lack of points. It reuses the success layout, relabels
        // both buttons and shows the cost and the warning text.
        DisplayMetrics d = new DisplayMetrics();
        PointsExchangeActivity.this.getWindowManager().getDefaultDisplay().getMetrics(d);

        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_exchange_success, null);
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        TextView tvSuccess = (TextView) popView.findViewById(R.id.tvSuccess);
        View vInfo = popView.findViewById(R.id.vInfo);
        TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
        EditText edPhone = (EditText) popView.findViewById(R.id.edPhone);
        TextView tvInfo = (TextView) popView.findViewById(R.id.tvInfo);
        final TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);
        tvLeft.setText("分享赚积分");
        tvLeft.setTextColor(Color.parseColor("#3CAFFE"));
        tvRight.setText("抽奖赚积分");
        // With goodsPrice "200" this reads "兑换该商品将消耗您200积分". If initPop never ran, the word null
        // takes the price's place.
        tvTip.setText("兑换该商品将消耗您" +goodsPrice+ "积分");
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText("*您当前积分不足，无法兑换");
        tvTip.setTextColor(Color.parseColor("#FE3B39"));
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                // The share link is the system plugin base plus "share/sdk.php?id=0", and the
                // invite message comes from the app's system init info.
                String share_url = getApplicationContext().getSysInitInfo().getSys_plugins()
                        + "share/sdk.php?id="+0;
                ShareDialog dialog = new ShareDialog(mContext,
                        share_url, "优鲜果蔬", MyApplication.getInstance().getSysInitInfo().getMsg_invite());
                dialog.show();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "抽奖赚积分" button does not open any other screen; it closes the popup and
                // finishes this activity.
                pop.dismiss();
                finishAc(mContext);
            }
        });
    }
}
