/*
 * Shows one goods item. It reads a goods id and a start location from the intent, falling back to
 * saved preferences for the location, then requests the goods record. On success it fills the
 * price, shop and rating views, a detail web page, an image pager, and up to two customer reviews
 * fetched by a second request. Results arrive through the callBackFor hooks, keyed by
 * MyHttpInformation. goodGet, set only by a GOOD_GET success, is the shared state that the click
 * handlers, the call popup and the route launcher read. Adding to the cart, collecting, or
 * receiving a value or pay broadcast all re-request the goods record, so flags such as cart_flag
 * and love_flag are refreshed.
 */
package com.welvatro.hm_cjml.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RoundedImageView;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.ShopVpAdapter;
import com.welvatro.hm_cjml.adapter.SortAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.Advertise;
import com.welvatro.hm_cjml.model.GoodGet;
import com.welvatro.hm_cjml.model.ImageItems;
import com.welvatro.hm_cjml.model.ValueList;
import com.welvatro.hm_cjml.myview.GradationScrollView;
import com.welvatro.hm_cjml.myview.SwViewPager_Ad;
import com.welvatro.hm_cjml.myview.ScrollViewContainer;
import com.welvatro.hm_cjml.myview.ShareDialog;
import com.welvatro.hm_cjml.myview.StatusBarUtil;
import com.welvatro.hm_cjml.myview.XtomGridView;
import com.welvatro.hm_cjml.untils.GPSUtil;
import com.joanzapata.android.QuickAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 描述 商品详情
 */
public class GoodsDetailActivity extends MyActivity implements GradationScrollView.ScrollViewListener, View.OnClickListener {
    private ImageView imgShare;
    private ImageView imgCollect;
    private ImageView imgHand;
    /**
     * Image items of the current goods record. They are replaced on every GOOD_GET success and are
     * also handed to the pager adapter when it is first built.
     */
    private ArrayList<ImageItems> imgs = new ArrayList<>();
    /**
     * Pager entries built from imgs. The list is cleared and refilled in place rather than
     * replaced, so it stays the same list object that was passed to the adapter when the adapter
     * was created.
     */
    private ArrayList<Advertise> ads = new ArrayList<>();
    GradationScrollView scrollView;
    ImageView iv;
    RelativeLayout llTitle;
    LinearLayout llOffset;
    ImageView ivCollectSelect;
    ImageView ivCollectUnSelect;
    private ImageView imgBack;
    private ImageView imgCall;
    ScrollViewContainer container;
    TextView tvGoodTitle;
    /**
     * Pixel height of the top image, captured in the first global layout pass. The scroll listener
     * is attached only after this is set, so onScrollChanged never divides by the initial 0.
     */
    private int height;
    private QuickAdapter<String> imgAdapter;
    private List<String> imgsUrl;
    /**
     * Goods id from the intent extra "id". It is used in every goods request, in the detail web
     * page path and in the review request.
     */
    private String id;
    private SortAdapter adapter;
    private View vAll;
    private PopupWindow pop;
    private View popView;
    private LinearLayout vValue;
    private ArrayList<ValueList> valueLists = new ArrayList<ValueList>();
    /**
     * Latest goods record from a GOOD_GET success. It is null until the first success, which is
     * why most click branches check it.
     */
    private GoodGet goodGet;
    private TextView tvBuyNow, tv_talent_detail_open;
    private TextView tvName, tvAddr, tvDistance, tvGoodInfo, tvPrice, tvShopPrice, tvShopName, tvMultiplyPoint;
    private XtomGridView gdValue;
    private int width;
    private View vpView;
    private SwViewPager_Ad vp;
    private ShopVpAdapter adAdapter;
    private WebView webView;
    private RefreshReceiver mReceiver;
    /**
     * Start coordinates as strings, taken from the intent extras or else from the saved "lng" and
     * "lat" preferences. They are sent with each goods request and used as the route start point.
     */
    private String lng;
    private String lat;
    private String daddr, dlng, dlat;
    private TextView tv_good_detail_shop_cart;//加入购物车

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. llOffset and iv, read just below, are assigned
        // only in findView, so this method relies on them being set once super.onCreate returns.
        setContentView(R.layout.activity_goodsdetail);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageView(this, llOffset);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llOffset.getLayoutParams();
        // Pulls the content up by a quarter of the status bar height. For example, a 96 px status
        // bar gives a top margin of -24 px.
        linearParams.setMargins(0, -StatusBarUtil.getStatusBarHeight(this) / 4, 0, 0);
        llOffset.setLayoutParams(linearParams);

        // 顶部图片高度设为屏幕高度的2/3
        LinearLayout.LayoutParams linearParamsImg = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // Multiplying before dividing keeps integer precision. For example, a 1920 px tall screen
        // makes the image 1280 px tall.
        linearParamsImg.height = getScreenHeight(this) * 2 / 3;
        iv.setLayoutParams(linearParamsImg);

        container = new ScrollViewContainer(getApplicationContext());
        mReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welvatro.cjml.value");
        intentFilter.addAction("com.welvatro.cjml.pay");

        // Both actions make RefreshReceiver re-request the goods record. The receiver is
        // unregistered in onDestroy, so registration here and removal there must stay paired.
        registerReceiver(mReceiver, intentFilter);
        // The first goods request. Its result arrives in callBackForServerSuccess, which fills the
        // page.
        getData();
    }

    private void getData() {
        // Requests the goods record with the start coordinates. The collect success path and the
        // broadcast receiver reuse it to refresh the flags.
        getNetWorker().GoodsGet(id, lng, lat);
    }

    /**
     * 获取屏幕的高度
     *
     * @param context
     * @return
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Static, so it can be called with any context. initImgDatas passes the application
        // context.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Called at the end of SetData on each goods success. It records the screen width, rebuilds
     * imgsUrl, and loads the detail web page for the current id.
     */
    private void initImgDatas() {
        width = getScreenWidth(getApplicationContext());
        imgsUrl = new ArrayList<>();

        imgsUrl.add("https://img.alicdn.com/imgextra/i4/714288429/TB2dLhGaVXXXXbNXXXXXXXXXXXX-714288429.jpg");
        // The page address is the getSys_web_service base, then webview/parm/good/id/, then the
        // goods id, so each goods refresh reloads the page.
        webView.loadUrl(MyApplication.getInstance().getSysInitInfo().getSys_web_service() + "webview/parm/good/id/" + id);
        // 启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        // Only GOOD_GET shows a progress dialog, and callAfterDataBack closes it for the same case
        // only. Review, cart and collect requests run without one.
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case GOOD_GET://获取商品信息
                showProgressDialog("请稍后");
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case GOOD_GET://获取商品信息
                cancelProgressDialog();
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case GOOD_GET://获取商品信息
                vAll.setVisibility(View.VISIBLE);
                // Only the first object of the array result is used; an empty object list would
                // throw here.
                goodGet = ((HemaArrayResult<GoodGet>) baseResult).getObjects().get(0);
                // SetData runs before imgs is replaced, and SetData in turn reloads the web page
                // through initImgDatas.
                SetData();
                imgs = goodGet.getImages();
                ads.clear();
                // With no images, setVpData is not called, so the adapter is neither created nor
                // notified of the cleared ads list.
                if (imgs.size() > 0) {
                    for (ImageItems item : imgs) {
                        ads.add(new Advertise(item.getId(), item.getImgurl(), item.getImgurlbig()));
                    }
                    setVpData(ads);
                }
                //加载已客点评
                getNetWorker().ValueList(goodGet.getShop_id(), id, "0");
                break;
            case CART_ADD://加入购物车
                // Broadcasts the "cart" action, then re-requests the goods record. This updates
                // cart_flag, so the next tap on the cart button opens the cart instead of adding
                // again.
                Intent intent = new Intent();
                intent.setAction("cart");
                sendBroadcast(intent);
                getNetWorker().GoodsGet(id, lng, lat);
                break;
            case LOVE_ADD://收藏
                // Re-requesting the goods record is what switches the collect icon, since SetData
                // picks the icon from love_flag.
                XtomToastUtil.showLongToast(mContext, "收藏成功");
                getData();
                break;
            case VALUE_LIST://已客点评
                // Replaces the review list and rebuilds the review rows; addView_Value shows at
                // most two of them.
                valueLists = ((HemaArrayResult<ValueList>) baseResult).getObjects();
                addView_Value(valueLists);
                break;
        }
    }

    /**
     * Fills the views from goodGet. commentstar must be an integer string, because Integer.valueOf
     * throws otherwise. The same value feeds both the SortAdapter and the score text; for example,
     * "4" gives SortAdapter(mContext, 4) and the text 综合评分: 4.
     */
    private void SetData() {
        tvPrice.setText("¥" + goodGet.getPresent_price());
        tvShopPrice.setText("门市价：¥" + goodGet.getOriginal_price());
        tvName.setText(goodGet.getName());
        tvShopName.setText(goodGet.getShopname());
        tvAddr.setText(goodGet.getAddress());
        tvDistance.setText(goodGet.getDistance() + "km");
        tvGoodInfo.setText(goodGet.getContent());
        int commentStar = Integer.valueOf(goodGet.getCommentstar());
        adapter = new SortAdapter(mContext, commentStar);
        gdValue.setAdapter(adapter);
        tvMultiplyPoint.setText("综合评分: " + goodGet.getCommentstar());
        // A love_flag of "1" picks the collected icon. Any other value, including null, picks the
        // uncollected one.
        if ("1".equals(goodGet.getLove_flag())) {//已收藏
            imgCollect.setImageResource(R.drawable.icon_collected);
        } else {
            imgCollect.setImageResource(R.drawable.cjml_collect_shop);
        }
        initImgDatas();
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        // Only GOOD_GET and LOVE_ADD failures show the server message. Failures of every other
        // request are silent.
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case GOOD_GET://获取商品信息
                XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
                break;
            case LOVE_ADD:
                XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        // Network-level failures give no feedback for any request, GOOD_GET included.
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case GOOD_GET://获取商品信息
                break;
        }
    }


    @Override
    protected void findView() {
        imgHand = (ImageView) findViewById(R.id.img_info);
        imgShare = (ImageView) findViewById(R.id.iv_good_detai_share);
        vAll = findViewById(R.id.vAll);
        imgCollect = (ImageView) findViewById(R.id.iv_good_detai_shop);
        imgBack = (ImageView) findViewById(R.id.iv_good_detai_back);
        imgCall = (ImageView) findViewById(R.id.imgCall);//咨询
        scrollView = (GradationScrollView) findViewById(R.id.scrollview);
        iv = (ImageView) findViewById(R.id.iv_good_detai_img);
        llTitle = (RelativeLayout) findViewById(R.id.ll_good_detail);
        llOffset = (LinearLayout) findViewById(R.id.ll_offset);
        ivCollectSelect = (ImageView) findViewById(R.id.iv_good_detai_collect_select);
        ivCollectUnSelect = (ImageView) findViewById(R.id.iv_good_detai_collect_unselect);
        container = (ScrollViewContainer) findViewById(R.id.sv_container);
        tvGoodTitle = (TextView) findViewById(R.id.tv_good_detail_title_good);
        vValue = (LinearLayout) findViewById(R.id.vValue);
        tvBuyNow = (TextView) findViewById(R.id.tvBuyNow);
        tv_talent_detail_open = (TextView) findViewById(R.id.tv_talent_detail_open);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvShopPrice = (TextView) findViewById(R.id.tvShopPrice);
        tvName = (TextView) findViewById(R.id.tvName);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        tvAddr = (TextView) findViewById(R.id.tvAddr);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvGoodInfo = (TextView) findViewById(R.id.tvGoodInfo);
        gdValue = (XtomGridView) findViewById(R.id.gdValue);
        tvMultiplyPoint = (TextView) findViewById(R.id.tvMultiplyPoint);
        vpView = findViewById(R.id.vp_top);
        vp = (SwViewPager_Ad) findViewById(R.id.viewpager);
        imgCall.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        tv_good_detail_shop_cart = (TextView) findViewById(R.id.tv_good_detail_shop_cart);
    }

    @Override
    protected void getExras() {
        // The goods id has no fallback, so an intent without "id" leaves id null for every
        // request.
        id = getIntent().getStringExtra("id");
        lng = getIntent().getStringExtra("lng");
        lat = getIntent().getStringExtra("lat");
        // Each coordinate falls back on its own. An intent that carries only one of lng or lat
        // therefore combines it with the other from preferences.
        if (isNull(lng)) {
            lng = XtomSharedPreferencesUtil.get(mContext, "lng");
        }
        if (isNull(lat)) {
            lat = XtomSharedPreferencesUtil.get(mContext, "lat");
        }
    }

    @Override
    protected void setListener() {
        imgCollect.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // The image height is known only after layout, so the scroll listener is attached inside
        // this callback. Until then, scrolling does not change the title bar.
        iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = iv.getHeight();
                scrollView.setScrollViewListener(GoodsDetailActivity.this);
            }
        });

        imgHand.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        tvBuyNow.setOnClickListener(this);
        tv_talent_detail_open.setOnClickListener(this);
        tvAddr.setOnClickListener(this);
        tv_good_detail_shop_cart.setOnClickListener(this);
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y <= height) {
            // 标题栏随滚动距离渐变
            float scale = (float) y / height;
            float alpha = (255 * scale);
            // The title text fades in with the same alpha as the background, using a fixed dark
            // colour.
            tvGoodTitle.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            llTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            llTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
    }

    /**
     * Most branches read goodGet. Those inside vAll (made visible only when GOOD_GET succeeds)
     * rely on that; the title and bottom bar buttons do nothing until then.
     */
    @Override
    public void onClick(View view) {
        Intent it;
        switch (view.getId()) {
            case R.id.imgCall://拨打电话
                if (goodGet == null) break; // 商品未加载（或加载失败）
                initPop();
                break;
            case R.id.img_info://举报
                if (goodGet == null) break;
                if (MyUntil.IsLogin()) {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("shop_id", goodGet.getShop_id());
                    startActivity(intent);
                    changeAc();
                } else {//未登录
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }
                break;
            case R.id.iv_good_detai_back://关闭页面
                finishAc(mContext);
                break;
            case R.id.iv_good_detai_share://分享
                String url = getApplicationContext().getSysInitInfo().getSys_plugins() + "share/sdk.php?id=0";
                // Shares a fixed url built from the plugins base address, using the invite message
                // from the system init info as the text.
                ShareDialog shareDialog = new ShareDialog(mContext, url, "优鲜果蔬", MyApplication.getInstance().getSysInitInfo().getMsg_invite());
                shareDialog.show();
                break;
            case R.id.iv_good_detai_shop://收藏
                if (goodGet == null) break;
                if (MyUntil.IsLogin()) {//收藏商品
                    // Sends love_add with the token, the fixed arguments "2" and "1", and the
                    // goods id. Success and failure are handled in the LOVE_ADD branches.
                    getNetWorker().love_add(MyApplication.getInstance().getCurrentUser().getToken(), "2", "1", goodGet.getId());
                } else {//未登录
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }
                break;
            case R.id.tvAddr://查看门店
                gotoAmap();
                break;
            case R.id.tvBuyNow://立即购买
                if (goodGet == null) break;
                if (MyUntil.IsLogin()) {//已登录
                    it = new Intent(mContext, ConfirmOrderActivity.class);
                    // Passes the whole goods record as the "object" extra, so GoodGet must be
                    // Serializable or Parcelable for putExtra to accept it.
                    it.putExtra("object", goodGet);
                    startActivity(it);
                    changeAc();
                } else {//未登录
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }
                break;
            case R.id.tv_good_detail_shop_cart://加入购物车
                if (goodGet == null) break;
                if (MyUntil.IsLogin()) {//已登录
                    //先判断商品是否已加入购物车，再进行加入购物车数量信息
                    if ("1".equals(goodGet.getCart_flag())) {//已加入购物车
                        startActivity(new Intent(mContext, CartActivity_S.class));
                        changeAc();
                    } else {
                        getNetWorker().cartAdd(MyApplication.getInstance().getCurrentUser().getToken(), goodGet.getId(), "1", "0");
                    }
                } else {//未登录
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }
                break;
            case R.id.tv_talent_detail_open://更多客评
                // The shop id goes under "id" and the goods id under "good_id".
                it = new Intent(mContext, CustomerValueActivity.class);
                it.putExtra("id", goodGet.getShop_id());
                it.putExtra("good_id", goodGet.getId());
                startActivity(it);
                changeAc();
                break;
        }
    }

    /**
     * Builds a new full-screen popup from the pop_clear_tip layout on every call. Only tvTip,
     * tvLeft and tvRight are used; the left button just dismisses, and the right button dismisses
     * and then dials the goods phone number.
     */
    public void initPop() {
        // 获取屏幕尺寸
        DisplayMetrics dMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_clear_tip, null);
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        // A background drawable is set so that touches outside the popup dismiss it. On older
        // platform versions, a PopupWindow without a background ignores outside touches.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvSuccess = (TextView) popView.findViewById(R.id.tvSuccess);
        final View vInfo = popView.findViewById(R.id.vInfo);
        TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
        final EditText edPhone = (EditText) popView.findViewById(R.id.edPhone);
        TextView tvInfo = (TextView) popView.findViewById(R.id.tvInfo);
        TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);
        // Reads goodGet directly, so callers must check it first, as the imgCall branch does.
        tvTip.setText("拨打" + goodGet.getTelphone());
        // 设置弹出的软键盘显示方式
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // 设置软键盘的输入模式
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                MyUntil.giveACall(mContext, goodGet.getTelphone());
            }
        });
    }

    /**
     * Creates the adapter and page listener on the first call only. Later calls only notify the
     * existing adapter, which was created with the ads list object that callBackForServerSuccess
     * refills in place.
     */
    private void setVpData(ArrayList<Advertise> data) {
        if (null == adAdapter) {
            adAdapter = new ShopVpAdapter(mContext, vpView, data, getNetWorker(), imgs);
            vp.setAdapter(adAdapter);
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Selecting a page checks the indicator radio button at the same position.
                    // Each null check returns quietly if the adapter, the indicator or that child
                    // is missing, for example when the indicator has fewer children than there are
                    // pages.
                    if (adAdapter == null)
                        return;
                    ViewGroup indicator = adAdapter.getIndicator();
                    if (indicator == null)
                        return;
                    RadioButton rb = (RadioButton) indicator
                            .getChildAt(position);
                    if (rb == null)
                        return;
                    rb.setChecked(true);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            return;
        }
        adAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Stops the pager and unregisters the receiver registered in onCreate before the base
        // teardown runs.
        vpDestroy();
        unregisterReceiver(mReceiver);
        super.onDestroy();

    }

    public void vpDestroy() {
        // vp is null only if findView never ran, so the check covers destruction before views were
        // looked up.
        if (vp != null)
            vp.stopNext();
    }

    /**
     * Holds the views of one review row. addView_Value creates a new holder for each row and does
     * not keep it after filling.
     */
    private class ViewHolder_Value {
        private RoundedImageView imgHead;//头像
        private TextView tvName, tvDate, tvValueNum, tvInfo;//昵称&星星；时间；点评等级；详情
        private XtomGridView gd1;//客评等级
        private ImageView img0, img1, img2, img3;
        private View vPic, vTop;

    }

    /**
     * tvValueNum, vPic and vTop are never assigned here, so setData_Value must not use them.
     */
    private void findView_Value(ViewHolder_Value viewHolder_value, View view) {
        viewHolder_value.imgHead = (RoundedImageView) view.findViewById(R.id.imgHead);
        viewHolder_value.tvName = (TextView) view.findViewById(R.id.tvName);
        viewHolder_value.tvDate = (TextView) view.findViewById(R.id.tvDate);
        viewHolder_value.gd1 = (XtomGridView) view.findViewById(R.id.gdcomplex1);
        viewHolder_value.img0 = (ImageView) view.findViewById(R.id.img0);
        viewHolder_value.img1 = (ImageView) view.findViewById(R.id.img1);
        viewHolder_value.img2 = (ImageView) view.findViewById(R.id.img2);
        viewHolder_value.img3 = (ImageView) view.findViewById(R.id.img3);
        viewHolder_value.tvInfo = (TextView) view.findViewById(R.id.tvContent);
        viewHolder_value.gd1 = (XtomGridView) view.findViewById(R.id.gdcomplex1);
    }

    /**
     * Fills one review row. A malformed avatar or photo URL is caught and ignored, leaving that
     * image as laid out. star must be an integer string, because Integer.parseInt throws
     * otherwise.
     */
    private void setData_Value(ViewHolder_Value viewHolder_value, ValueList data) throws ParseException {
        try {
            String imgHeadPath = data.getAvatar();
            URL imgUrl = new URL(imgHeadPath);
            final XtomImageTask task = new XtomImageTask(viewHolder_value.imgHead, imgUrl, mContext);
            imageWorker.loadImage(task);
        } catch (MalformedURLException e) {
        }
        // An anonymous value of "1" shows 匿名用户 in place of the account name.
        if ("1".equals(data.getAnonymous())) {//是，匿名
            viewHolder_value.tvName.setText("匿名用户");
        } else {
            viewHolder_value.tvName.setText(data.getAccount());
        }
        viewHolder_value.tvDate.setText(data.getRegdate());
        SortAdapter adapter = new SortAdapter(mContext, Integer.parseInt(data.getStar()));
        viewHolder_value.gd1.setAdapter(adapter);

        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        imageViews.add(viewHolder_value.img0);
        imageViews.add(viewHolder_value.img1);
        imageViews.add(viewHolder_value.img2);
        imageViews.add(viewHolder_value.img3);
        final ArrayList<URL> imgUrl = new ArrayList<>();
        ArrayList<ImageItems> img = data.getImages();
        // Only slots that get a photo are made visible, so unused slots keep the visibility set in
        // the layout. For example, six images load into slots 0 to 3, and the loop stops at index
        // 4.
        if (img.size() > 0) {
            for (int i = 0; i < img.size(); i++) {
                // 最多显示4张图片
                if (i == 4) {
                    break;
                }
                try {
                    String ImgUrlPath = img.get(i).getImgurl();
                    URL url = new URL(ImgUrlPath);
                    XtomImageTask task = new XtomImageTask(imageViews.get(i), url, mContext);
                    imageViews.get(i).setVisibility(View.VISIBLE);
                    imageWorker.loadImage(task);
                } catch (MalformedURLException e) {
                }
            }
        }
        viewHolder_value.tvInfo.setText(data.getContent());
    }

    /**
     * Clears the container, then inflates and fills one row for each review until it reaches index
     * 2. For example, five reviews show the first two, and an empty list leaves the container
     * empty.
     */
    private void addView_Value(ArrayList<ValueList> data) throws ParseException {
        vValue.removeAllViews();
        View view;
        ValueList valueList;
        for (int i = 0; i < data.size(); i++) {
            valueList = data.get(i);
            // 最多显示2条客评
            if (data.indexOf(valueList) == 2) {
                return;
            }
            view = LayoutInflater.from(mContext).inflate(R.layout.listitem_service_value, null);
            final ViewHolder_Value viewHolder_value = new ViewHolder_Value();
            findView_Value(viewHolder_value, view);
            setData_Value(viewHolder_value, valueList);
            vValue.addView(view);
        }
    }

    /**
     * Registered in onCreate for two actions. onReceive runs on the main thread, so getData can
     * start the request directly.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.welvatro.cjml.value":// 收到点评或支付的通知后刷新页面
                case "com.welvatro.cjml.pay":
                    getData();
                    break;
            }
        }
    }

    /**
     * 高德地图或百度地图
     */
    private void gotoAmap() {
        // Prefers the com.autonavi.minimap package when it is installed and falls back to
        // com.baidu.BaiduMap. The start point is this page's lat and lng, and the destination
        // comes from goodGet.
        if (MyUntil.isAppAvailible(mContext, "com.autonavi.minimap")) {
            // This URI passes the coordinates as given, without conversion, with the goods address
            // as dname and the app name from resources as the source application.
            StringBuffer stringBuffer = new StringBuffer("androidamap://route?sourceApplication=").append(getResources().getString(R.string.app_name))
                    .append("&slat=").append(lat)
                    .append("&slon=").append(lng)
                    .append("&sname=").append("当前位置")
                    .append("&dlat=").append(goodGet.getLat())
                    .append("&dlon=").append(goodGet.getLng())
                    .append("&dname=").append(goodGet.getAddress())
                    .append("&level=12").append("&dev=0").append("&m=2").append("&t=2");

            Intent intent;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
            intent.setPackage("com.autonavi.minimap");
            // 启动高德地图
            try {
                // Any launch failure, for example ActivityNotFoundException when the installed
                // package cannot handle the URI, shows an update prompt instead of crashing.
                mContext.startActivity(intent);
            } catch (Exception e) {
                showTextDialog("当前版本过低，请更新");
            }
        } else if (MyUntil.isAppAvailible(mContext, "com.baidu.BaiduMap")) {
            // Without a known location (none in the intent or saved) there is no start point.
            if (isNull(lat) || isNull(lng)) {
                XtomToastUtil.showShortToast(mContext, "定位中，请稍等");
                return;
            }
            // lat, lng and the goods coordinates must be numeric strings. A non-numeric value
            // throws before the intent is built.
            double startLatitude = Double.valueOf(lat);
            double startLongtitude = Double.valueOf(lng);
            double endLatitude = Double.valueOf(goodGet.getLat());
            double endLongtitude = Double.valueOf(goodGet.getLng());
            Intent intent;
            // Both points pass through GPSUtil.gcj02_To_Bd09, and elements 0 and 1 of each result
            // are written into the latlng pair in that order.
            double[] start = GPSUtil.gcj02_To_Bd09(startLatitude, startLongtitude);
            double[] end = GPSUtil.gcj02_To_Bd09(endLatitude, endLongtitude);
            StringBuffer stringBuffer = new StringBuffer(
                    "baidumap://map/direction?origin=name:")
                    .append("当前位置").append("|latlng:")
                    .append(start[0]).append(",").append(start[1])
                    .append("&destination=name:")
                    .append(goodGet.getAddress()).append("|latlng:").append(end[0])
                    .append(",").append(end[1])
                    .append("&mode=transit&sy=0&index=0&target=1");
            intent = new Intent();
            // The intent has no action set, only the data URI and the target package.
            intent.setData(Uri.parse(stringBuffer.toString()));
            intent.setPackage("com.baidu.BaiduMap");
            // 启动百度地图
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                showTextDialog("当前版本过低，请更新");
            }
        } else {
            // Reached only when neither map package is installed.
            showTextDialog("请安装高德或百度地图");
        }
    }
}
