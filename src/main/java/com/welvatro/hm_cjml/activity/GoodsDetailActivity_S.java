/*
 * Shows one goods item: its price, shop, rating, image carousel, web detail page and up to two
 * reviews, with actions for collecting, adding to the cart, buying, calling the shop and opening a
 * map route. onCreate sizes the header, registers a refresh receiver and calls getData, which asks
 * the server for the goods and, when logged in, the client record. A GOOD_GET success fills the
 * views, rebuilds the carousel and then requests the reviews, so reviews always arrive after the
 * goods. Collecting, cart changes and the two broadcasts all call getData again, so each of them
 * repeats that whole chain.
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
import android.text.Html;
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
import com.welvatro.hm_cjml.model.ClientGet;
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
 * Acts as the listener for its own scroll view, so the title bar can fade in as the header image
 * scrolls away, and as the single click handler for the page's buttons.
 */
public class GoodsDetailActivity_S extends MyActivity implements GradationScrollView.ScrollViewListener, View.OnClickListener {
    private WebView webView;
    ImageView iv;
    private List<String> imgsUrl;
    private QuickAdapter<String> imgAdapter;
    private GoodGet goodGet;
    private String id;
    private TextView tv_good_detail_shop_cart;//加入购物车
    private ImageView imgBack, imgCollect;
    private RefreshReceiver mReceiver;
    ScrollViewContainer container;
    GradationScrollView scrollView;
    /**
     * Pixel height of the header image, read after the first layout; onScrollChanged fades the
     * title bar across this distance.
     */
    private int height;
    RelativeLayout llTitle;
    LinearLayout llOffset;
    TextView tvGoodTitle;
    ImageView ivCollectSelect, ivCollectUnSelect;
    /**
     * Replaced by each goods response; the carousel adapter is built from the list held here on
     * the first response.
     */
    private ArrayList<ImageItems> imgs = new ArrayList<>();
    /**
     * The same list object is cleared and refilled on every goods response rather than replaced,
     * because the carousel adapter is given this list once.
     */
    private ArrayList<Advertise> ads = new ArrayList<>();
    private ArrayList<ValueList> valueLists = new ArrayList<>();
    private TextView tvBuyNow, tv_talent_detail_open, tvPrice, tvShopPrice, tvName, tvShopName, tvAddr, tvDistance, tvGoodInfo,
            tvMultiplyPoint;
    private XtomGridView gdValue;
    private SortAdapter adapter;
    private LinearLayout vValue;
    private int width;
    /**
     * Start point for distance and routing; taken from the intent, or from saved preferences when
     * the intent has none.
     */
    private String lng, lat;
    private SwViewPager_Ad vp;
    private ShopVpAdapter adAdapter;
    private View vpView, vAll;
    private TextView tvNum;
    /**
     * Set only when the screen is opened with flag "0"; the cart button needs it before it can use
     * the cart operation instead of adding again.
     */
    private String cartid;
    private ClientGet clientGet;
    private String flag;
    private String dlng, dlat, daddr;
    private ImageView imgHand, imgCall;
    private View popView;
    private ImageView imgShare, imgCart;
    private PopupWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goodsdetail_s);
        // setContentView comes first so that the views exist when the base onCreate runs, because
        // the lines below use llOffset and iv at once.
        super.onCreate(savedInstanceState);
        //将沉浸框设置到线性布局中
        StatusBarUtil.setTranslucentForImageView(this, llOffset);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llOffset.getLayoutParams();
        // Pulls the offset layout up by a quarter of the status bar height, for example a 96 px
        // bar gives a top margin of -24 px.
        layoutParams.setMargins(0, 0 - (StatusBarUtil.getStatusBarHeight(this) / 4), 0, 0);
        llOffset.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // The header image takes two thirds of the screen height, for example 1920 px gives 1280
        // px, and onScrollChanged later reads this height.
        layoutParams1.height = getScreenHeight(this) * 2 / 3;
        iv.setLayoutParams(layoutParams1);
        container = new ScrollViewContainer(getApplicationContext());
        mReceiver = new RefreshReceiver();
        IntentFilter actionFilter = new IntentFilter();
        // Both actions lead to the same full reload in RefreshReceiver; the receiver is removed
        // again in onDestroy.
        actionFilter.addAction("com.welvatro.cjml.value");
        actionFilter.addAction("com.welvatro.cjml.pay");
        registerReceiver(mReceiver, actionFilter);
        getData();
    }

    private void getData() {
        // The goods request always runs; lng and lat go with it so the server can return a
        // distance from the user.
        getNetWorker().GoodsGet(id, lng, lat);
        // The client request is the only source of the cart count, so a logged-out user keeps
        // whatever tvNum shows from the layout.
        if (MyUntil.IsLogin())
            getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(), MyApplication.getInstance().getCurrentUser().getId());
    }

    public int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private void initImgDatas() {
        // Kept in a field for later width-based layout; read here because this runs on each goods
        // response.
        width = getScreenWidth(getApplicationContext());
        imgsUrl = new ArrayList<String>();
        imgsUrl.add("https://img.alicdn.com/imgextra/i4/714288429/TB2dLhGaVXXXXbNXXXXXXXXXXXX-714288429.jpg");
        // The web detail page is built from the server base address held by the application plus
        // the goods id, so it reloads on each goods response.
        String url = MyApplication.getInstance().getSysInitInfo().getSys_web_service() + "webview/parm/good/id/" + id;
        webView.loadUrl(url);
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        // The progress dialog appears only for the goods request and is closed in
        // callAfterDataBack for the same request, so the pair stays balanced.
        MyHttpInformation httpInfo = (MyHttpInformation) netTask.getHttpInformation();
        switch (httpInfo) {
            case GOOD_GET:
                showProgressDialog("请稍后");
                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation httpInfo = (MyHttpInformation) netTask.getHttpInformation();
        switch (httpInfo) {
            case GOOD_GET:
                cancelProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation httpInfo = (MyHttpInformation) netTask.getHttpInformation();
        switch (httpInfo) {
            case GOOD_GET:
                vAll.setVisibility(View.VISIBLE);
                // Only the first object of the array result is used; the code assumes the server
                // returns at least one.
                goodGet = ((HemaArrayResult<GoodGet>) baseResult).getObjects().get(0);
                // SetData runs before the carousel is filled, so the text, rating and web page
                // show even when the goods has no images.
                SetData();
                imgs = goodGet.getImages();
                ads.clear();
                // With no images the ads list stays empty and setVpData is not called, so an
                // earlier carousel is left as it was.
                if (imgs.size() > 0) {
                    for (ImageItems imgItem : imgs) {
                        ads.add(new Advertise(imgItem.getId(), imgItem.getImgurl(), imgItem.getImgurlbig()));
                    }
                    setVpData(ads);
                }
                // Reviews are requested only here, once the goods id and shop id are known.
                getNetWorker().ValueList(goodGet.getShop_id(), goodGet.getId(), "0");
                break;
            case LOVE_ADD:
                XtomToastUtil.showLongToast(mContext, "收藏成功");
                // A reload fetches love_flag again, and that is what turns the collect icon to its
                // collected state.
                getData();
                break;
            case VALUE_LIST:
                valueLists = ((HemaArrayResult<ValueList>) baseResult).getObjects();
                addView_Value(valueLists);
                break;
            case CART_ADD:
            case CART_OPE:
                // The "cart" broadcast tells other screens that the cart changed; the reload then
                // fetches the new cart_flag and cart count.
                Intent intent = new Intent();
                intent.setAction("cart");
                sendBroadcast(intent);
                getData();
                break;
            case CLIENT_GET:
                clientGet = ((HemaArrayResult<ClientGet>) baseResult).getObjects().get(0);
                // An empty cart count from the server is shown as "0" rather than left blank.
                if (isNull(clientGet.getCartnum()))
                    tvNum.setText("0");
                else
                    tvNum.setText(clientGet.getCartnum());
                break;
            default:
                break;
        }
    }

    private void SetData() {
        tvPrice.setText("¥" + goodGet.getPresent_price());
        tvShopPrice.setText("门市价：¥" + goodGet.getOriginal_price());
        tvName.setText(goodGet.getName());
        tvShopName.setText(goodGet.getShopname());
        tvAddr.setText(goodGet.getAddress());
        tvDistance.setText(goodGet.getDistance() + "km");
        tvGoodInfo.setText(goodGet.getContent());
        // Integer.valueOf throws NumberFormatException when commentstar is empty or not a whole
        // number; the parsed number is how many stars SortAdapter draws.
        int starCount = Integer.valueOf(goodGet.getCommentstar());
        adapter = new SortAdapter(mContext, starCount);
        gdValue.setAdapter(adapter);
        tvMultiplyPoint.setText("综合评分: " + goodGet.getCommentstar());
        // Only the exact string "1" counts as collected; any other value, null included, shows the
        // plain icon.
        if ("1".equals(goodGet.getLove_flag()))
            imgCollect.setImageResource(R.drawable.icon_collected);
        else
            imgCollect.setImageResource(R.drawable.cjml_collect_shop);
        // The web page is loaded last, after all the text fields are filled.
        initImgDatas();

    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation httpInfo = (MyHttpInformation) netTask.getHttpInformation();
        // Only failures of the goods and collect requests are shown to the user, with the server's
        // message; failures of the other requests are silent.
        switch (httpInfo) {
            case GOOD_GET:
            case LOVE_ADD:
                XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        // A transport failure on any request does nothing on screen here, beyond closing the
        // dialog in callAfterDataBack.
        MyHttpInformation httpInfo = (MyHttpInformation) netTask.getHttpInformation();
        switch (httpInfo) {
            case GOOD_GET:
                break;
        }
    }

    @Override
    protected void findView() {
        tv_good_detail_shop_cart = (TextView) findViewById(R.id.tv_good_detail_shop_cart);
        imgCart = (ImageView) findViewById(R.id.imgCart);
        imgCollect = (ImageView) findViewById(R.id.iv_good_detai_shop);
        imgHand = (ImageView) findViewById(R.id.img_info);
        imgShare = (ImageView) findViewById(R.id.iv_good_detai_share);
        imgBack = (ImageView) findViewById(R.id.iv_good_detai_back);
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
        tv_talent_detail_open = (TextView) findViewById(R.id.tv_talent_detail_open);
        imgCall = (ImageView) findViewById(R.id.imgCall);
        // The call button gets its listener here, while the other buttons get theirs in
        // setListener.
        imgCall.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        tvNum = (TextView) findViewById(R.id.tvNum);
        vAll = findViewById(R.id.vAll);
    }

    @Override
    protected void getExras() {
        // flag "0" is the only case in which a cartid is read. Without it cartid stays null and
        // the cart button adds the goods again (the cart then raises its count).
        id = getIntent().getStringExtra("id");
        // flag and cartid come from mIntent while the other extras come from getIntent().
        flag = mIntent.getStringExtra("flag");
        if ("0".equals(flag)) {
            cartid = mIntent.getStringExtra("cartid");
        }
        lng = getIntent().getStringExtra("lng");
        lat = getIntent().getStringExtra("lat");
        // The saved location is a fallback; if neither source has a value, lng and lat stay empty
        // and the map routing has to handle it.
        if (isNull(lng))
            lng = XtomSharedPreferencesUtil.get(mContext, "lng");
        if (isNull(lat))
            lat = XtomSharedPreferencesUtil.get(mContext, "lat");
    }

    @Override
    protected void setListener() {
        imgCart.setOnClickListener(this);
        imgCollect.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // The scroll listener is attached only after the first layout, when iv has a real height,
        // so the fade never divides by a height of zero.
        iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = iv.getHeight();
                scrollView.setScrollViewListener(GoodsDetailActivity_S.this);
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
    public void onScrollChanged(GradationScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY) {
        // Three bands: at or above the top the title bar is fully clear, within the header image
        // height it fades in step with the scroll, and past the image it is solid white.
        if (scrollY <= 0) {   //设置标题的背景颜色
            llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else if (scrollY > 0 && scrollY <= height) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
            // A linear fade, for example height 600 and scrollY 150 give scale 0.25 and alpha
            // 63.75, which the cast cuts to 63.
            float scale = (float) scrollY / height;
            float alpha = (255 * scale);
            tvGoodTitle.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            llTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {    //滑动到banner下面设置普通颜色
            llTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_good_detai_back:
                finishAc(mContext);
                break;
            case R.id.iv_good_detai_shop:
                // Buttons that need goods data do nothing until a goods response has arrived.
                if (goodGet == null) break; // 商品未加载（或加载失败）
                if (MyUntil.IsLogin()) {
                    // Every action that needs an account sends a logged-out user to LoginActivity
                    // instead.
                    getNetWorker().love_add(MyApplication.getInstance().getCurrentUser().getToken(), "2", "1", goodGet.getId());
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }
                break;
            case R.id.iv_good_detai_share:
                // The share link is built from the server's plugin base address, and the invite
                // text comes from the same initial system info.
                String sharUrl = getApplicationContext().getSysInitInfo().getSys_plugins() + "share/sdk.php?id=0";
                new ShareDialog(mContext, sharUrl, "优鲜果蔬", MyApplication.getInstance().getSysInitInfo().getMsg_invite()).show();
                break;
            case R.id.img_info:
                if (goodGet == null) break;
                if (MyUntil.IsLogin()) {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("shop_id", goodGet.getShop_id());
                    startActivity(intent);
                    changeAc();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }
                break;
            case R.id.tvBuyNow:
                if (goodGet == null) break;
                if (MyUntil.IsLogin()) {
                    Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                    // The whole goods object goes to the order screen, so that screen sees the
                    // same data as this one.
                    intent.putExtra("object", goodGet);
                    startActivity(intent);
                    changeAc();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }

                break;
            case R.id.imgCall:
                if (goodGet == null) break;
                // The call is not dialled straight away; initPop asks first and dials only when
                // the user confirms.
                initPop();
                break;
            case R.id.tvAddr:
                // gotoAmap also reads goodGet, for the destination's lat, lng and address.
                gotoAmap();
                break;
            case R.id.tv_talent_detail_open:
                Intent intent = new Intent(mContext, CustomerValueActivity.class);
                intent.putExtra("id", goodGet.getShop_id());
                intent.putExtra("good_id", goodGet.getId());
                startActivity(intent);
                changeAc();
                break;
            case R.id.tv_good_detail_shop_cart:
                if (goodGet == null) break;
                if (MyUntil.IsLogin()) {
                    // cart_flag "1" means the goods is already in the cart, so the button goes
                    // through cartOpe with the stored cartid; otherwise (or with no cartid) the
                    // goods is added.
                    if ("1".equals(goodGet.getCart_flag()) && cartid != null) {
                        // Operation "3" with the stored cartid is used only when the server says
                        // the goods is in the cart and this screen was opened with a cartid;
                        // either success leads to a broadcast and a reload.
                        getNetWorker().cartOpe(MyApplication.getInstance().getCurrentUser().getToken(), "3", cartid);
                    } else {
                        // Adds one unit of this goods; the same call runs when cart_flag is "1"
                        // but no cartid was passed in.
                        getNetWorker().cartAdd(MyApplication.getInstance().getCurrentUser().getToken(), goodGet.getId(), "1", "0");
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }
                break;
            case R.id.imgCart:
                if (MyUntil.IsLogin()) {
                    startActivity(new Intent(mContext, CartActivity_S.class));
                    changeAc();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }
        }
    }

    /**
     * Builds a new full-screen confirm popup on each call; the left button only closes it, and the
     * right one closes it and dials the shop's phone number.
     */
    public void initPop() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The layout is inflated with a null parent because the PopupWindow becomes its container.
        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_clear_tip, null);//弹出框显示框，这里可以添加图片
        pop = new PopupWindow(popView);
        pop.setFocusable(true);// 取得焦点
        pop.setBackgroundDrawable(new BitmapDrawable()); //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        TextView tvSuccess, tvTip;
        EditText edPhone;
        TextView tvInfo, tvLeft, tvRight;
        View vInfo;
        tvSuccess = (TextView) popView.findViewById(R.id.tvSuccess);
        vInfo = popView.findViewById(R.id.vInfo);
        tvTip = (TextView) popView.findViewById(R.id.tvTip);
        edPhone = (EditText) popView.findViewById(R.id.edPhone);
        tvInfo = (TextView) popView.findViewById(R.id.tvInfo);
        tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
        tvRight = (TextView) popView.findViewById(R.id.tvRight);
        // The prompt shows the same number that the right button dials, both read from goodGet
        // when the popup is built.
        tvTip.setText("拨打" + goodGet.getTelphone());
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown at the centre of the window; popView serves only as a token for the window it is
        // attached to.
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
     * The first call builds the adapter and the page listener; later calls only tell the adapter
     * its data changed, since the ads list it holds is refilled in place.
     */
    private void setVpData(ArrayList<Advertise> ads) {
        if (adAdapter == null) {
            // The adapter is given the shared network worker and the imgs list as they are at this
            // first call.
            adAdapter = new ShopVpAdapter(mContext, vpView, ads, getNetWorker(), imgs);
            vp.setAdapter(adAdapter);
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (adAdapter != null) {
                        ViewGroup viewGroup = adAdapter.getIndicator();
                        if (viewGroup != null) {
                            RadioButton rb = (RadioButton) viewGroup.getChildAt(position);
                            if (rb != null) {
                                rb.setChecked(true);
                            }
                        }
                    }
                }
            });
        } else {
            adAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        // Auto-paging stops before the receiver is removed and the base teardown runs, so the
        // carousel does not advance on a finished screen.
        vpDestroy();
        // Matches the registerReceiver call in onCreate; the receiver is registered only there.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    public void vpDestroy() {
        if (vp != null) {
            vp.stopNext();
        }
    }

    /**
     * Binds one inflated review row to its holder; the vTop, vPic and tvValueNum fields are not
     * bound here and stay null.
     */
    private void findView_Value(ViewHolder_Value holder, View view) {
        holder.imgHead = (RoundedImageView) view.findViewById(R.id.imgHead);
        holder.tvName = (TextView) view.findViewById(R.id.tvName);
        holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
        holder.gd1 = (XtomGridView) view.findViewById(R.id.gdcomplex1);
        holder.img0 = (ImageView) view.findViewById(R.id.img0);
        holder.img1 = (ImageView) view.findViewById(R.id.img1);
        holder.img2 = (ImageView) view.findViewById(R.id.img2);
        holder.img3 = (ImageView) view.findViewById(R.id.img3);
        holder.tvInfo = (TextView) view.findViewById(R.id.tvContent);
        holder.gd1 = (XtomGridView) view.findViewById(R.id.gdcomplex1);
        holder.tvReply = (TextView) view.findViewById(R.id.tvReply);
    }

    /**
     * Holds the views of one review row so that findView_Value and setData_Value can share them.
     */
    private class ViewHolder_Value {
        private View vTop, vPic;
        private TextView tvValueNum, tvDate, tvInfo, tvName, tvReply;
        private ImageView img0, img1, img2, img3;
        private RoundedImageView imgHead;
        private XtomGridView gd1;
    }

    /**
     * Fills one review row: avatar, name (hidden for anonymous reviews), date, star grid, up to
     * four photos, text and an optional reply.
     */
    private void setData_Value(ViewHolder_Value holder, ValueList item) throws ParseException {
        try {
            // A malformed avatar URL is skipped silently and leaves the default image; the same
            // holds for each review photo.
            URL url = new URL(item.getAvatar());
            XtomImageTask task = new XtomImageTask(holder.imgHead, url, mContext);
            imageWorker.loadImage(task);
        } catch (MalformedURLException e) {
        }
        if ("1".equals(item.getAnonymous())) {
            holder.tvName.setText("匿名用户");
        } else {
            holder.tvName.setText(item.getAccount());
        }
        holder.tvDate.setText(item.getRegdate());
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric star value, and
        // that would stop the building of the review list.
        int starCount = Integer.parseInt(item.getStar());
        SortAdapter adapter = new SortAdapter(mContext, starCount);
        holder.gd1.setAdapter(adapter);
        ArrayList<ImageView> imgs = new ArrayList<ImageView>();
        imgs.add(holder.img0);
        imgs.add(holder.img1);
        imgs.add(holder.img2);
        imgs.add(holder.img3);
        ArrayList<ImageItems> images = item.getImages();
        // Photo slots with no matching image keep the visibility they have in the row layout; only
        // filled slots are made visible.
        if (images.size() > 0)
            for (int i = 0; i < images.size(); i++) {
                // at most four image slots
                if (i == 4)
                    break;
                try {
                    String urlString = images.get(i).getImgurl();
                    URL url = new URL(urlString);
                    XtomImageTask task = new XtomImageTask(imgs.get(i), url, mContext);
                    // The slot becomes visible only after its URL parses, so a bad URL leaves that
                    // slot as the layout had it.
                    imgs.get(i).setVisibility(View.VISIBLE);
                    imageWorker.loadImage(task);
                } catch (MalformedURLException e) {
                }
            }
        holder.tvInfo.setText(item.getContent());
        // The reply row is hidden when there is no reply, but its text is still set.
        holder.tvReply.setVisibility(isNull(item.getReply()) ? View.GONE : View.VISIBLE);
        // Puts a red label in front of the reply text; Html.fromHtml reads the reply itself as
        // HTML too.
        holder.tvReply.setText(Html.fromHtml("<font color=\"#d9021d\"" + ">" + "官方回复：" + "</font>" +
                item.getReply()));
    }

    private void addView_Value(ArrayList<ValueList> items) throws ParseException {
        // Old rows are cleared first, so a reload replaces the reviews instead of adding more
        // rows.
        vValue.removeAllViews();
        for (ValueList item : items) {
            // Stops at the first item whose first index in the list is 2; with distinct items this
            // means only the first two reviews are shown.
            if (items.indexOf(item) == 2) {
                break;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_service_value, null);
            ViewHolder_Value holder = new ViewHolder_Value();
            findView_Value(holder, view);
            setData_Value(holder, item);
            vValue.addView(view);

        }
    }

    /**
     * 调用高德或百度跳转到导航
     */
    private void gotoAmap() {

        // The first map app checked takes priority; its route URI uses the user's lat and lng as
        // they are, even when they are empty.
        if (MyUntil.isAppAvailible(mContext, "com.autonavi.minimap")) {
            String uriString = "androidamap://route?sourceApplication=" +
                    getResources().getString(R.string.app_name) + "&slat=" + lat + "&slon="
                    + lng + "&sname=当前位置&dlat=" + goodGet.getLat() + "&dlon="
                    + goodGet.getLng() + "&dname=" + goodGet.getAddress() + "&level=12&dev=0&m=2&t=2";
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.autonavi.minimap");
            try {
                // Launch failures, such as an installed app that cannot handle this URI, end in a
                // dialog instead of a crash.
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
            // Both points are converted from GCJ-02 to BD-09 before they go into the second app's
            // URI; the two array entries are used in the order GPSUtil returns them.
            double[] start = GPSUtil.gcj02_To_Bd09(Double.valueOf(lat), Double.valueOf(lng));

            // Double.valueOf throws NumberFormatException if the goods has no valid lat or lng.
            double[] end = GPSUtil.gcj02_To_Bd09(Double.valueOf(goodGet.getLat()), Double.valueOf(goodGet.getLng()));
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/direction?origin=name:"
                    + "当前位置" + "|latlng:" + start[0] + "," + start[1] + "&destination=name:"
                    + goodGet.getAddress() + "|latlng:" + end[0]
                    + "," + end[1] + "&mode=transit&sy=0&index=0&target=1"));
            intent.setPackage("com.baidu.BaiduMap");
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                showTextDialog("当前版本过低，请更新");
            }


        } else {
            // Shown only when neither map app is installed.
            showTextDialog("请安装高德或百度地图");
        }
    }

    /**
     * Turns either of the two registered broadcasts into a full reload of the goods and client
     * data.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // A switch on a String compares with equals, so an action outside the two cases is
            // ignored.
            switch (action) {
                case "com.welvatro.cjml.value":
                case "com.welvatro.cjml.pay":
                    getData();
                    break;
            }
        }
    }

}
