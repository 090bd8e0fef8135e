/*
 * Shows the shop linked to a points prize record passed in the intent, lets the user claim those
 * points, and can open navigation to the shop in an installed map app. onCreate asks for the shop
 * with type "1" and the record's score-detail id; a successful reply stores the ShopInfo and fills
 * the header, the embedded page and the claim label with the point count. Tapping that label sends
 * ScoreCashGet; a SCORE_CASH_SAVE success keeps the returned string, which picks the message in a
 * full-screen popup whose buttons finish the screen and send a broadcast. Location callbacks keep
 * the latest fix, which gotoAmap needs together with shopInfo before it builds a route URI.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyLocationActivity;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.PrizeGet;
import com.welvatro.hm_cjml.model.ShopInfo;
import com.welvatro.hm_cjml.untils.GPSUtil;

import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 领取积分
 *
 */
public class GetPointActivity extends MyLocationActivity implements
        View.OnClickListener {

    private ImageView imgBack, imgHead;
    private WebView webview;
    private ImageView imgLead;
    private TextView tvTitle, tvCompany, tvAddr, tvGet;
    private String Baidu = "https://www.baidu.com/";

    private PrizeGet prizeGet;//中奖纪录
    private ShopInfo shopInfo;//店铺信息
    /**
     * Claim result string; initPop shows the full-success message only when it equals "0", so it
     * is set right before initPop is called.
     */
    private String retype;

    /**
     * Sets the layout, starts location through initAMap and fires the shop lookup that drives the
     * rest of the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_togetpoint);
        super.onCreate(savedInstanceState);
        initAMap();
        // prizeGet is assigned only by getExras, so it must be filled before this call. Type "1"
        // with the score-detail id matches the claim request in onClick.
        getNetWorker().GetShopInfo(MyApplication.getInstance().getCurrentUser().getToken(), "1", prizeGet.getScoredetail_id());
    }

    /**
     * Only the shop lookup shows a progress dialog; the claim request has none.
     */
    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case GET_SHOP_INFO:
                showProgressDialog("");
                break;
        }
    }

    /**
     * Closes the dialog opened in callBeforeDataBack for the same request.
     */
    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case GET_SHOP_INFO:
                cancelProgressDialog();
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case GET_SHOP_INFO:
                // Uses the first element of the result list; an empty list throws at get(0) and
                // shopInfo stays null, so navigation stays disabled.
                shopInfo = (ShopInfo) ((HemaArrayResult) baseResult).getObjects().get(0);
                setData(shopInfo);
                break;
            case SCORE_CASH_SAVE:
                // First element of the claim result, cast to String and saved for initPop.
                retype = (String) ((HemaArrayResult) baseResult).getObjects().get(0);
                initPop();
                break;

        }
    }

    /**
     * Fills the screen from the shop; the image is requested only when getImg parses as a URL, and
     * a malformed one is ignored without stopping the other fields.
     */
    private void setData(ShopInfo shopInfo) {
        try {
            String imgString = shopInfo.getImg();
            URL url = new URL(imgString);
            XtomImageTask imageTask = new XtomImageTask(imgHead, url,
                    mContext);
            imageWorker.loadImage(imageTask);
        } catch (MalformedURLException e) {
        }

        tvCompany.setText(shopInfo.getName());
        // Page address is the system web-service base plus "webview/parm/shop/id/" plus the shop
        // id, e.g. base "B" with id 7 gives "Bwebview/parm/shop/id/7".
        String url = MyApplication.getInstance().getSysInitInfo().getSys_web_service() +
                "webview/parm/shop/id/" + shopInfo.getId();
        webview.loadUrl(url);
        tvAddr.setText(shopInfo.getAddress());
        // The claim view doubles as the point count, e.g. score 20 reads "领取20积分".
        tvGet.setText("领取" + shopInfo.getScore() + "积分");

    }


    /**
     * Server rejections of either request show the server message as a toast.
     */
    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case GET_SHOP_INFO:
            case SCORE_CASH_SAVE:
                XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
                break;
        }
    }

    /**
     * Only the shop lookup toasts transport failures, as "error" plus the code, e.g. 408 becomes
     * "error408"; claim failures are silent here.
     */
    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int netCode) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case GET_SHOP_INFO:
                XtomToastUtil.showShortToast(mContext, "error" + netCode);
                break;
        }
    }

    /**
     * Binds views from activity_togetpoint; any id absent from it leaves a null field that throws
     * on first use.
     */
    @Override
    protected void findView() {
        imgBack = (ImageView) this.findViewById(R.id.img_back);
        imgHead = (ImageView) this.findViewById(R.id.imgHead);
        imgLead = (ImageView) this.findViewById(R.id.imgLead);
        tvTitle = (TextView) this.findViewById(R.id.tvtitle);
        tvAddr = (TextView) this.findViewById(R.id.tvAddr);
        tvGet = (TextView) findViewById(R.id.tvGet);
        webview = (WebView) this.findViewById(R.id.webview);
        tvCompany = (TextView) this.findViewById(R.id.tvCompany);
    }

    /**
     * Reads the prize record from the "object" extra; a missing extra makes the lookup in onCreate
     * throw.
     */
    @Override
    protected void getExras() {
        prizeGet = (PrizeGet) mIntent.getSerializableExtra("object");
    }

    /**
     * Wires back, claim and navigation clicks and sets the fixed title.
     */
    @Override
    protected void setListener() {
        imgBack.setOnClickListener(this);
        tvTitle.setText("优鲜果蔬");
        tvGet.setOnClickListener(this);
        imgLead.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                finishAc(mContext);
                break;
            case R.id.tvGet://领取
                // Claims with the same type "1" and score-detail id used for the shop lookup.
                getNetWorker().ScoreCashGet(MyApplication.getInstance().
                        getCurrentUser().getToken(), "1", prizeGet.getScoredetail_id());
                break;
            case R.id.imgLead://导航
                gotoAmap();
                break;
        }
    }

    /**
     * Fields so the listeners created in initPop dismiss this popup.
     */
    private View popView;
    private PopupWindow pop;

    /**
     * Builds a focusable full-screen popup from pop_get_success; the BitmapDrawable background
     * with setOutsideTouchable makes outside touches dismiss it.
     */
    public void initPop() {
        // 获取屏幕的宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_get_success, null);
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.MATCH_PARENT);
        TextView textView = (TextView) popView.findViewById(R.id.tvTip);
        // Any result other than "0" gets the partial-success message, e.g. "1" shows the partial
        // text and "0" the full one.
        if (!retype.equals("0")) {
            textView.setText("部分积分或红包领取成功! \n 可去“我的积分”中查看");
        } else {
            textView.setText("积分领取成功！可去“我的积分”中查看");
        }
        TextView mCanelBtn = (TextView) popView.findViewById(R.id.tvLeft);
        TextView mOKBtn = (TextView) popView.findViewById(R.id.tvRight);
        pop.showAtLocation(
                getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

        // Left button dismisses, opens PointsExchangeActivity, finishes this screen and
        // broadcasts.
        mCanelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent1 = new Intent(mContext, PointsExchangeActivity.class);
                startActivity(intent1);
                finishAc(mContext);
                setBroadcast();
            }
        });
        // Right button dismisses, finishes and broadcasts without opening another screen.
        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                finishAc(mContext);
                setBroadcast();
            }
        });
    }

    /**
     * Implicit broadcast with action "com.welvatro.cjml.client" telling registered receivers that
     * a claim completed.
     */
    private void setBroadcast() {
        //发送广播
        Intent intent = new Intent();
        intent.setAction("com.welvatro.cjml.client");
        sendBroadcast(intent);

    }

    /**
     * Copies of the last fix; gotoAmap reads aMapLocation directly.
     */
    private double lat;
    private double lng;
    private String city;
    private String address;
    private AMapLocation aMapLocation;

    /**
     * Replaces the cached fix on each update; a null location throws at getCity.
     */
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        aMapLocation = aLocation;
        city = aMapLocation.getCity();
        lat = aMapLocation.getLatitude();
        lng = aMapLocation.getLongitude();
        address = aMapLocation.getAddress();
    }

    /**
     * 跳转高德或百度地图导航
     */
    private void gotoAmap() {
        if (aMapLocation == null) {
            XtomToastUtil.showShortToast(mContext, "定位中，请稍等");
            return;
        }
        // The shop is the destination: nothing to navigate to until its lookup has succeeded.
        if (shopInfo == null) {
            return;
        }
        // AMap first, Baidu Map only when AMap is absent, otherwise a dialog asking to install
        // one.
        if (MyUntil.isAppAvailible(mContext, "com.autonavi.minimap")) {
            // AMap gets both coordinate pairs unchanged plus the two addresses as endpoint names.
            String uriString = "androidamap://route?sourceApplication="
                    + this.getResources().getString(R.string.app_name)
                    + "&slat=" + aMapLocation.getLatitude() + "&slon="
                    + aMapLocation.getLongitude() + "&sname="
                    + aMapLocation.getAddress() + "&dlat="
                    + shopInfo.getLat() + "&dlon="
                    + shopInfo.getLng() + "&dname="
                    + shopInfo.getAddress()
                    + "&level=12&dev=0&m=2&t=2";
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(uriString));
            intent.setPackage("com.autonavi.minimap");
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                // A launch failure is reported as an outdated map app.
                showTextDialog("当前版本过低，请更新");
            }
        } else if (MyUntil.isAppAvailible(mContext, "com.baidu.BaiduMap")) {// 传入指定应用包名
            double start_lat = aMapLocation.getLatitude();
            double start_long = aMapLocation.getLongitude();
            // Shop coordinates are read with Double.valueOf before conversion.
            double end_lat = Double.valueOf(shopInfo.getLat());
            double end_long = Double.valueOf(shopInfo.getLng());

            // Both endpoints pass through gcj02_To_Bd09 for Baidu; element 0 is written as
            // latitude and element 1 as longitude.
            double[] start_doubles = GPSUtil.gcj02_To_Bd09(start_lat,
                    start_long);
            double[] end_doubles = GPSUtil.gcj02_To_Bd09(end_lat,
                    end_long);
            Intent intent = new Intent();
            // Asks for a transit route from the current address to the shop address.
            intent.setData(Uri.parse("baidumap://map/direction?origin="
                    + "name:" + aMapLocation.getAddress() + "|latlng:" + start_doubles[0]
                    + "," + start_doubles[1] + "&destination=" + "name:"
                    + shopInfo.getAddress() + "|latlng:" + end_doubles[0] + ","
                    + end_doubles[1] + "&mode=transit&sy=0&index=0&target=1"));
            intent.setPackage("com.baidu.BaiduMap");
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                showTextDialog("当前版本过低，请更新");
            }
        } else {
            showTextDialog("请安装高德或百度地图");
        }
    }

}
