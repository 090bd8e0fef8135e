/*
 * Drives the mall home screen: a list whose header holds a top banner pager, a middle banner pager
 * and a category grid, followed by recommended shops that page in on pull-up. onCreate and the
 * pull-to-refresh listener send requests through getNetWorker, and the replies come back through
 * the callback overrides, which switch on the MyHttpInformation type to refill the shared lists
 * and adapters. Some flows chain requests: a rush-goods add can lead to a rush-cart fetch, then a
 * cart add, then a list reload. EventBus events, a "cart" broadcast and the city picker result
 * also trigger reloads or promotional dialogs, and leaving the screen takes two back presses
 * within two seconds.
 */
package com.welvatro.hm_cjml.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.FirstMidVpAdapter;
import com.welvatro.hm_cjml.adapter.FirstVpAdapter;
import com.welvatro.hm_cjml.adapter.GoodsTypeGridAdapte_S;
import com.welvatro.hm_cjml.adapter.MallFirsAdapter;
import com.welvatro.hm_cjml.adapter.TopAdAdapter;
import com.welvatro.hm_cjml.adapter_second.CommendAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.base.PaginationUntil;
import com.welvatro.hm_cjml.eventbus.EventBusModel;
import com.welvatro.hm_cjml.getui.GeTuiIntentService;
import com.welvatro.hm_cjml.getui.PushModel;
import com.welvatro.hm_cjml.getui.ShowNotificationUtil;
import com.welvatro.hm_cjml.model.Advertise;
import com.welvatro.hm_cjml.model.Classify;
import com.welvatro.hm_cjml.model.ClientGet;
import com.welvatro.hm_cjml.model.Notice;
import com.welvatro.hm_cjml.model.RushCartGetModel;
import com.welvatro.hm_cjml.model.RushGoodGetModel;
import com.welvatro.hm_cjml.model.RushGoodListModel;
import com.welvatro.hm_cjml.model.ShopGoodListChildren;
import com.welvatro.hm_cjml.model.Shoporgood_list;
import com.welvatro.hm_cjml.model.Test;
import com.welvatro.hm_cjml.model.User;
import com.welvatro.hm_cjml.myview.InviteFriendsDialog;
import com.welvatro.hm_cjml.myview.XtomGridView;
import com.welvatro.hm_cjml.myview.MyListView;
import com.welvatro.hm_cjml.myview.MyTwoButtonDialog;
import com.welvatro.hm_cjml.myview.SwViewPager_Ad;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xtom.frame.XtomActivityManager;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * Also acts as the click listener for the title-bar views wired in setListener; onClick switches
 * on the view id.
 */
public class FirstActivity_Commend extends MyActivity implements View.OnClickListener {
    private RefreshLoadmoreLayout refreshLoadmoreLayout;
    private ProgressBar bar;
    private MyListView listView;
    private View vpView,fl_mid;
    private XtomGridView gv;
    private ImageView img_back, imgZwkt, imgPoints, imgPersonal, imgMsg, imgScan, imgFlashSale;
    private TextView tvCity,tvTitle;
    /**
     * Both pagers sit in the list header and are stopped through vpDestroy when the activity is
     * destroyed.
     */
    private SwViewPager_Ad vp , vp_mid;
    private FirstVpAdapter adAdapter;   //轮播图适配器
    private TopAdAdapter mAdapter;  //接语图适配器
    private FirstMidVpAdapter midVpAdapter;
    private ArrayList<Test> tts = new ArrayList<Test>();
    /**
     * ads, mid_ads and classifies are cleared and refilled in place on each reply, so adapters
     * built on the first reply keep the same list objects and only need notifyDataSetChanged.
     */
    private ArrayList<Advertise> ads = new ArrayList<Advertise>();
    private ArrayList<Classify> classifies = new ArrayList<Classify>();
    /**
     * Replaced by the value PaginationUntil returns on each SHOP_GOOD_LIST_FIRST reply;
     * CommendAdapter is handed the list held when it is first created.
     */
    private ArrayList<Shoporgood_list> shoporgood_lists = new ArrayList<Shoporgood_list>();
    private ArrayList<ShopGoodListChildren> shopGoodListChildrens = new ArrayList<ShopGoodListChildren>();
    private GoodsTypeGridAdapte_S stAdapter;  //分类适配器
    private MallFirsAdapter mallFirsAdapter;
    /**
     * pop holds the latest card popup from initActivate and pop1 the popup from initPop; each call
     * replaces the field with a new window.
     */
    private PopupWindow pop,pop1;
    private View popView,popView1;
    /**
     * Read from shared preferences in getExras; city seeds tvCity, whose text is the city sent
     * with every recommended-shop request.
     */
    private String lat, lng, city; //选择城市接受
    private String unRead;    //未读消息
    private ArrayList<Advertise> mid_ads = new ArrayList<Advertise>();  //中间轮播广告单位
    /**
     * Set to "0" or "1" by initActivate, depending on which card popup is being built.
     */
    private String flag = "";
    private View vCity;
    CommendAdapter adapter;
    /**
     * Time of the last back press that showed the exit toast; because it starts at 0, the first
     * press always shows the toast.
     */
    private long exitTime = 0;
    private static final int REQUEST_PERMISSION = 0;
    /**
     * Push service class given to PushManager when checkPermission takes its no-request branch.
     */
    private Class userPushService = PushService.class;
    /**
     * Created and registered in onCreate; onDestroy unregisters it when it is non-null.
     */
    private RefreshReceiver mReceiver;
    /**
     * Always the most recently created invite dialog; CHANGE_GOODS events update it and a non-"2"
     * RUSH_GOOD_ADD reply cancels it.
     */
    private InviteFriendsDialog inviteFriendsDialog;
    /**
     * Filled by the CLIENT_GET reply and read by initActivate, which therefore must only run after
     * that reply has arrived.
     */
    private ClientGet clientGet;
    /**
     * Boxed so that page.toString() can be sent directly as the request parameter. It rises by one
     * per load-more, drops by one when that load fails on the network, and returns to 0 on refresh
     * or on any successful page "0" reply.
     */
    private Integer page = 0; //推荐列表已加载的页码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and tvCity is read right after it for the shop
        // request, so the findView lookups must already have run inside super.onCreate.
        setContentView(R.layout.activity_mall_first);
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy; onMessageEvent uses MAIN mode, so events
        // reach it on the main thread and it can touch views directly.
        EventBus.getDefault().register(this);
        //注册一个广播用来购物车商品的操作刷新
        mReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cart");
        // Any broadcast with the action "cart" makes RefreshReceiver reload the first page of
        // recommended shops.
        registerReceiver(mReceiver, filter);
        // Four independent requests go out here; callBackForServerSuccess tells their replies
        // apart by MyHttpInformation type. The recommended list starts at page "0".
        getNetWorker().getFirstAd();
        getNetWorker().getFirstClassify();
        getNetWorker().getFirstCommendShop(tvCity.getText().toString(),"0");
        getNetWorker().getAdList();
        //判断是否登陆
        if (MyUntil.IsLogin()){
            //领取优惠...
            checkRushGoodDialog();
            //获取系统消息未读条数
            getNetWorker().NoticeUnRead(MyApplication.getInstance().getCurrentUser().getToken());
            // The CLIENT_GET reply decides which welcome and card popups open.
            getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(),MyApplication.getInstance().getCurrentUser().getId());
            // Push setup runs here only for logged-in users, and again when a LOGIN_SUCCESS event
            // arrives.
            checkPermission();
        }
    }

    /**
     * 接收eventBus传过来的信息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel event){
        // Each event type maps to one action. The dialog cases that read event.getObject() cast it
        // to PushModel, so those events must carry one.
        switch (event.getType()){
            case CLIENT_ID://存储client id
                saveDevice(event.getContent());
                break;
            case NEW_MESSAGE://收到一条新的消息
                //获取系统消息未读条数
                getNetWorker().NoticeUnRead(MyApplication.getInstance().getCurrentUser().getToken());
                break;
            case NEW_ORDER://新订单刷新列表
                //刷新推荐商品
                getNetWorker().getFirstCommendShop(tvCity.getText().toString(),"0");
                break;
            case LOGIN_SUCCESS://登陆成功
                //领取优惠
               checkRushGoodDialog();
                checkPermission();
                break;
            case NEW_MESSAGE_FIRST_SHOW_DIALOG://推送通知刷新弹框内容_第一次进来
                showKeytypeDialog("2","");
                break;
            case NEW_MESSAGE_INVITE_SUCCESS://推送通知刷新弹框内容_邀请成功
                showKeytypeDialog("3",((PushModel)event.getObject()).getMsg());
                break;
            case NEW_MESSAGE_NOT_FIRST_SHOW_DIALOG://推送通知刷新弹框内容_第二次进来
                //先获取到用户身份,手动改成4
                MyApplication.getInstance().getCurrentUser().setKeytype("4");
                showKeytypeDialog("4","");
                break;
            case NEW_MESSAGE_APPOINT_TIME://推送通知刷新弹框内容_预购
                showKeytypeDialog("5",((PushModel)event.getObject()).getMsg());
                break;
            case NEW_MESSAGE_GO_TO_RUSH_GOODS://推送通知刷新弹框内容_去往购物车
                showKeytypeDialog("6",((PushModel)event.getObject()).getMsg());
                break;
            case CHANGE_GOODS://改变商品信息
                // Updates only the latest invite dialog; the instanceof test also rules out a null
                // object.
                if (inviteFriendsDialog != null && event.getObject() != null && event.getObject() instanceof RushGoodListModel){
                    RushGoodListModel good = (RushGoodListModel) event.getObject();
                    inviteFriendsDialog.setData(good);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取抢购商品弹框
     */
    private void checkRushGoodDialog() {
        // The keytype dialog is shown only to logged-in users whose keytype is "2", "3" or "4":
        // "2" and "4" fetch rush goods first, while "3" shows a message dialog at once.
        // Separately, a registration score flag of "1" requests the notice list and a card of type
        // "3".
        User user = MyApplication.getInstance().getCurrentUser();
        if (MyUntil.IsLogin()
                && (user.getKeytype().equals("2")||user.getKeytype().equals("3")||user.getKeytype().equals("4"))){
            showKeytypeDialog(user.getKeytype(),user.getContent());
        }
        //领取优惠
        if (user != null&&user.getZhuce_score_flag().equals("1")){
            //注册成功，推广积分
            getNetWorker().noticeList(MyApplication.getInstance().getCurrentUser().getToken());
            // A CARDS_GET reply for type "3" falls outside the "1"/"2" check in
            // callBackForServerSuccess, so it shows no toast and opens no wallet.
            getNetWorker().cards_get(user.getToken(), "3");
        }
    }

    /**
     * Only these request types show the blocking progress dialog; the others, including the
     * recommended-shop list, load without it.
     */
    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information){
            case ONE_AD_LIST:
            case AD_LIST:
            case CART_OPE:
            case CARDS_GET:
            case CARD_ADD:
            case RUSH_GOOD_ADD:
            case RUSH_CART_GET:
                showProgressDialog(R.string.loading);
                break;
            case NOTICE_UNREAD:    //获取系统消息未读条数
            case CLIENT_GET:    //获取用户红包端口标志信息接口
            default:
                break;
        }
    }

    /**
     * cancelProgressDialog runs for every request type, whether or not callBeforeDataBack showed
     * the dialog. The first five cases also replace the loading bar and the empty-state image with
     * the list.
     */
    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information){
            case ONE_AD_LIST:
            case AD_LIST:
            case CART_OPE:
            case CARDS_GET:
            case CARD_ADD:
                //隐藏进度条，显示列表
                bar.setVisibility(View.INVISIBLE);
                refreshLoadmoreLayout.setVisibility(View.VISIBLE);
                imgZwkt.setVisibility(View.INVISIBLE);
                break;
            case RUSH_CART_GET:
            case NOTICE_LIST:
            case NOTICE_UNREAD:    //获取系统消息未读条数
            case CLIENT_GET:    //获取用户红包端口标志信息接口
            default:
                break;
        }
        cancelProgressDialog();
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ONE_AD_LIST:      // 轮播图广告
            {
                // A successful top-banner reply ends the pull-to-refresh spinner here; the
                // category case makes no such call.
                refreshLoadmoreLayout.refreshSuccess();
                HemaArrayResult<Advertise> hemaArrayResult = (HemaArrayResult<Advertise>) baseResult;
                ads.clear();
                ads.addAll(hemaArrayResult.getObjects());
                // setVpData builds the pager adapter on the first reply and only notifies it on
                // later ones.
                setVpData(ads);
            }
            break;
            case AD_LIST:   //中间接语
            {
                HemaArrayResult<Advertise> hemaArrayResult = (HemaArrayResult<Advertise>) baseResult;
                mid_ads.clear();
                mid_ads.addAll(hemaArrayResult.getObjects());
                setMidVpData(mid_ads);
            }
            break;
            case ONE_CLASSIFY_LIST:    //分类
                // The list is refilled in place, so the adapter built on it sees later replies.
                classifies.clear();
                classifies.addAll(((HemaArrayResult<Classify>) baseResult).getObjects());
                // The same list instance is also published on MyApplication, so later in-place
                // refills are visible there too.
                MyApplication.getInstance().setClassifies(classifies);
                if (stAdapter == null) {
                    stAdapter = new GoodsTypeGridAdapte_S(this, classifies);
                    gv.setAdapter(stAdapter);
                } else {
                    stAdapter.notifyDataSetChanged();
                }
                break;
            case SHOP_GOOD_LIST_FIRST: {
                imgZwkt.setVisibility(View.INVISIBLE);
                refreshLoadmoreLayout.setVisibility(View.VISIBLE);
                // The request's page parameter, not the field, is what goes to PaginationUntil.
                // The local name shadows the field, which is why the reset below uses this.page.
                String page = netTask.getParams().get("page");
                ArrayList<Shoporgood_list> list = ((HemaPageArrayResult<Shoporgood_list>) baseResult).getObjects();
                shoporgood_lists = new PaginationUntil<Shoporgood_list>(shoporgood_lists,
                        list,
                        refreshLoadmoreLayout).pagination(mContext, page);
                // Any first-page reload restarts load-more from page "1".
                if ("0".equals(page))
                    this.page = 0;
                if (adapter == null) {
                    adapter = new CommendAdapter(mContext, shoporgood_lists, this);
                    // The empty-state text is set on both paths, so a new or a reused adapter
                    // shows the same message when there are no items.
                    adapter.setEmptyString("暂无推荐");
                    listView.setAdapter(adapter);
                } else {
                    adapter.setEmptyString("暂无推荐");
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case CART_OPE:
            case CART_ADD:
                //添加购物车成功，并携带是否到达凑单额度，Keyid为否，反之到达凑单标准
                getNetWorker().getFirstCommendShop(tvCity.getText().toString(),"0");
                String keyid = netTask.getParams().get("keyid");
                if (!isNull(keyid) && !"0".equals(keyid)) {
                    startActivity(new Intent(mContext, CartActivity_S.class));
                }
                break;
            case NOTICE_LIST:
                ArrayList<Notice> noticeList = ((HemaArrayResult)baseResult).getObjects();
                // Only the last notice in the list becomes a local notification; an empty list
                // shows nothing.
                if (noticeList.size() > 0){
                    Notice notice = noticeList.get(noticeList.size()-1);
                    PushModel pushModel = new PushModel("1","1",notice.getContent());
                    ShowNotificationUtil.showNotification(mContext,pushModel);
                }
                break;
            case CLIENT_GET://请求用户红包等标志信息接口
            {
                HemaArrayResult<ClientGet> result = (HemaArrayResult<ClientGet>) baseResult;
                // Only the first object is read. When both card flags are "1", two popups open,
                // each dismissed by its own buttons.
                clientGet = result.getObjects().get(0);
                if ("1".equals(clientGet.getRedbag_flag())){
                    initPop();
                }
                if ("1".equals(clientGet.getXcard_flag())){
                    initActivate(0);
                }
                if ("1".equals(clientGet.getFcard_flag())){
                    initActivate(1);
                }
            }
            break;
            case NOTICE_UNREAD:    //未读消息通知接口
            {
                HemaArrayResult<String> result = (HemaArrayResult<String>) baseResult;
                unRead = result.getObjects().get(0);
                // The count arrives as a string and is parsed as a double: "3" shows the
                // new-message icon and "0" the plain one. A non-numeric string throws
                // NumberFormatException.
                if (Double.valueOf(unRead) > 0) {
                    imgMsg.setImageResource(R.drawable.cjml_msg_mall_new);
                } else {
                    imgMsg.setImageResource(R.drawable.cjml_msg_mall);
                }
            }
            break;
            case CARDS_GET://抢购点领取
            {
                // Keytypes "1" and "2" come from the card popups in initActivate, and only these
                // lead to a success toast and the wallet screen.
                String keyType = netTask.getParams().get("keytype");
                if (keyType.equals("1") || keyType.equals("2")){
                    //新用户
                    XtomToastUtil.showLongToast(mContext,"领取成功！");
                    Intent intent = new Intent(mContext, MyWalletActivity.class);
                    startActivity(intent);
                    changeAc();
                }
            }
            break;
            case RUSH_GOOD_ADD:{
                // Branches on the buytype sent with the request. "2" continues the chain with a
                // rush-cart fetch whose reply adds that item to the cart; any other value opens
                // the countdown screen and closes the invite dialog.
                String buytype = netTask.getParams().get("buytype");
                if ("2".equals(buytype)){
                    getNetWorker().rushCartGet(MyApplication.getInstance().getCurrentUser().getToken());
                }else {
                    Intent intent = new Intent(mContext, CountDownActivity.class);
                    startActivity(intent);
                    if (inviteFriendsDialog != null){
                        inviteFriendsDialog.cancel();
                    }
                }
                }
                break;
            case RUSH_CART_GET:
                HemaArrayResult<RushCartGetModel> rushCartGetModels = (HemaArrayResult<RushCartGetModel>) baseResult;
                // Only the first rush-cart entry is added, using its keyid and id; the CART_ADD
                // reply then reloads the list and may open the cart.
                if (rushCartGetModels.getObjects().size() > 0){
                    RushCartGetModel model = rushCartGetModels.getObjects().get(0);
                    getNetWorker().cartAdd(MyApplication.getInstance().getCurrentUser().getToken(),
                            model.getKeyid(),
                            "1",
                            model.getId());
                }
                break;
            case RUSH_GOOD_GET:
                HemaArrayResult<RushGoodGetModel> getModels = (HemaArrayResult<RushGoodGetModel>) baseResult;
                if (getModels.getObjects() != null && getModels.getObjects().size() > 0){
                    RushGoodGetModel getModel = getModels.getObjects().get(0);
                    // The dialog's isBuy flag is true only when the current user's keytype is "2";
                    // an empty or null object list shows nothing.
                    if (MyApplication.getInstance().getCurrentUser().getKeytype().equals("2")){
                        showActivityDialog(getModel,true);
                    }else {
                        showActivityDialog(getModel,false);
                    }
                }
            default:
                break;
        }
    }

    //加入购物车
    public void AddToCart(String shop_id, String goods_id) {
        // Its CART_ADD reply reloads the recommended list and opens the cart only when the
        // request's keyid is set and not "0".
        getNetWorker().cartAdd(MyApplication.getInstance().getCurrentUser().getToken(), shop_id, goods_id, "0");
    }

    //操作购物车
    public void OperateCart(String flag, String keyid) {
        getNetWorker().cartOpe(MyApplication.getInstance().getCurrentUser().getToken(), flag, keyid);
    }

    /**
     * 删除商品
     */

    public void DelGood(String keyid) {
        // Same request as OperateCart with the flag fixed to "1"; its CART_OPE reply shows the
        // progress dialog and reloads the list.
        getNetWorker().cartOpe(MyApplication.getInstance().getCurrentUser().getToken(), "1", keyid);
    }

    /**
     * When one of the four screen-content requests fails on the server, the screen switches to the
     * empty-state image and hides the list. Every server failure, of any type, shows the server's
     * message.
     */
    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ONE_AD_LIST:  // 拿单个广告失败
            case AD_LIST:   //中间接语
            case ONE_CLASSIFY_LIST: // 拿全部分类失败
            case SHOP_GOOD_LIST_FIRST:
                imgZwkt.setVisibility(View.VISIBLE);
                refreshLoadmoreLayout.setVisibility(View.INVISIBLE);
                showTextDialog(baseResult.getMsg());
                break;
            default:
                showTextDialog(baseResult.getMsg());
        }
    }

    /**
     * Only network-level failures of the recommended-shop list are handled, and both spinners are
     * stopped because either a refresh or a load-more may be in progress. Example: page is 2, a
     * load-more raises it to 3 and fails, so it falls back to 2 and the next pull-up asks for "3"
     * again.
     */
    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case SHOP_GOOD_LIST_FIRST:
                // 网络失败：结束刷新或加载，未加载成功的页码退回
                refreshLoadmoreLayout.refreshFailed();
                refreshLoadmoreLayout.loadmoreFailed();
                if (!"0".equals(netTask.getParams().get("page")))
                    page--;
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        refreshLoadmoreLayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        bar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (MyListView) findViewById(R.id.listview);
        // Inflated with listView as the parent for its layout params but not attached, then added
        // as a header. The lookups below go through listView because the banners and the grid live
        // inside that header.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.listview_head_first_mall, listView, false);
        listView.addHeaderView(headView);
        vpView = listView.findViewById(R.id.vp_top);
        fl_mid = listView.findViewById(R.id.fl_mid);
        vp_mid = (SwViewPager_Ad) listView.findViewById(R.id.vp_mid);
        vp = (SwViewPager_Ad) listView.findViewById(R.id.viewpager);
        gv = (XtomGridView) listView.findViewById(R.id.shop_gv);
        tvCity = (TextView) findViewById(R.id.tvCity);
        vCity = findViewById(R.id.vCity);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        img_back = (ImageView) findViewById(R.id.img_back);
        imgZwkt = (ImageView) findViewById(R.id.imgZwkt);
        imgPoints = (ImageView) findViewById(R.id.imgPoints);
        imgPersonal = (ImageView) findViewById(R.id.imgPersonal);
        imgMsg = (ImageView) findViewById(R.id.imgMsg);
        imgScan = (ImageView) findViewById(R.id.imgScan);
        imgFlashSale = (ImageView) findViewById(R.id.imgFlashSale);
    }

    @Override
    protected void getExras() {
        // The saved city and coordinates come from preferences; setListener then shows city in
        // tvCity.
        city = XtomSharedPreferencesUtil.get(mContext, "city");
        lng = XtomSharedPreferencesUtil.get(mContext, "lng");
        lat = XtomSharedPreferencesUtil.get(mContext, "lat");
    }

    @Override
    protected void setListener() {
        tvCity.setOnClickListener(this);
        vCity.setOnClickListener(this);
        tvCity.setText(city);
        tvTitle.setOnClickListener(this);
        img_back.setOnClickListener(this);
        imgPoints.setOnClickListener(this);
        imgPersonal.setOnClickListener(this);
        imgMsg.setOnClickListener(this);
        imgScan.setOnClickListener(this);
        imgFlashSale.setOnClickListener(this);
        // imgPoints shows the cart icon, and onClick makes it open CartActivity_S.
        imgPoints.setImageResource(R.drawable.icon_go_cart);

        //下拉刷新、上拉加载
        refreshLoadmoreLayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
                //刷新从第一页重新计数
                page = 0;
                // A refresh re-fetches the top banner, the categories and page "0" of shops; the
                // middle banner is not reloaded here.
                getNetWorker().getFirstAd();
                getNetWorker().getFirstClassify();
                getNetWorker().getFirstCommendShop(tvCity.getText().toString(),"0");
            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
                // The field is raised before the request so that the new page number is sent;
                // callBackForGetDataFailed undoes this on a network failure. Example: after the
                // first page, page becomes 1 and "1" is requested.
                page++;
                getNetWorker().getFirstCommendShop(tvCity.getText().toString(), page.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The message, personal-center and flash-sale entries open LoginActivity when no user is
        // logged in; the other entries open their screens directly.
        switch (v.getId()) {
            case R.id.imgMsg://消息界面
                if (MyUntil.IsLogin()) {
                    startActivity(new Intent(mContext, NoticeActivity.class));
                    changeAc();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }
                break;
            case R.id.imgPoints://购物车
                startActivity(new Intent(mContext, CartActivity_S.class));
                changeAc();
                changeAc();
                break;
            case R.id.img_back://退出
                closeMainPage();
                break;
            case R.id.imgScan://扫码
                startActivity(new Intent(mContext, CaptureActivity.class));
                changeAc();
                break;
            case R.id.imgPersonal://个人中心
                if (MyUntil.IsLogin()) {
                    startActivity(new Intent(mContext, PersonalActivity.class));
                    changeAc();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }
                break;
            case R.id.imgFlashSale://限时抢购
                if (MyUntil.IsLogin()) {
                    Intent intent = new Intent(mContext, CountDownActivity.class);
                    startActivity(intent);
                    changeAc();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    changeAc();
                }
                break;
            case R.id.tvCity:   //选择城市
            case R.id.vCity:
                // Request code 1 is matched in onActivityResult to read the chosen city.
                startActivityForResult(new Intent(mContext, SelectCityActivity.class), 1);
                changeAc();
                break;
            case R.id.tvtitle: //搜索
                startActivity(new Intent(mContext, SearchActivity.class));
                changeAc();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. For the city picker, only a non-empty name is saved to
        // preferences, but the label update and the page "0" reload use the returned name either
        // way.
        if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == 1) {
            String city = data.getStringExtra("name");
            if (!isNull(city)) {
                //将城市保存下来
                XtomSharedPreferencesUtil.save(mContext, "city", city);

            }
            tvCity.setText(city);
            getNetWorker().getFirstCommendShop(city,"0");
        }
    }

    //刷新接收器
    private class RefreshReceiver extends BroadcastReceiver {
        /**
         * A receiver registered through registerReceiver without a handler runs on the main
         * thread, so onReceive calls getNetWorker directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cart".equals(action)) {
                getNetWorker().getFirstCommendShop(tvCity.getText().toString(),"0");
            }
        }
    }

    //设置轮播图显示
    private void setVpData(ArrayList<Advertise> ads) {
        // The adapter keeps the list passed on the first call; later calls rely on that same list
        // having been refilled in place and only notify.
        if (adAdapter == null) {
            adAdapter = new FirstVpAdapter(mContext, vpView, ads, getNetWorker());
            vp.setAdapter(adAdapter);
            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int index) {
                    // Checks the indicator radio button at the selected index; a missing indicator
                    // or an index past its children returns without any change.
                    if (adAdapter != null) {
                        ViewGroup ll = adAdapter.getIndicator();
                        if (ll == null)
                            return;
                        RadioButton radioButton = (RadioButton) ll.getChildAt(index);
                        if (radioButton == null)
                            return;
                        radioButton.setChecked(true);
                    }
                }
            });
        } else {
            adAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus and receiver registrations from onCreate and calls stopNext on both
        // banner pagers before the superclass teardown.
        EventBus.getDefault().unregister(this);
        //广播在onCreate中总会注册
        if (mReceiver != null){
            unregisterReceiver(mReceiver);
        }
        vpDestroy();
        super.onDestroy();
    }

    public void vpDestroy() {
        vp.stopNext();
        vp_mid.stopNext();
    }

    //新用户还有推荐有礼专属页面
    public void initPop() {
        //使用DisplayMetrics获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popView1 = LayoutInflater.from(mContext).inflate(R.layout.pop_clear_tip, null);
        // A full-screen, focusable popup. The BitmapDrawable background together with
        // outside-touchable lets a touch outside the content close it.
        pop1 = new PopupWindow(popView1);
        pop1.setFocusable(true);
        pop1.setBackgroundDrawable(new BitmapDrawable());
        pop1.setOutsideTouchable(true);
        pop1.setAnimationStyle(R.style.PopupAnimation);
        pop1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvSuccess = (TextView) popView1.findViewById(R.id.tvSuccess);
        View vInfo = popView1.findViewById(R.id.vInfo);
        View vMid = popView1.findViewById(R.id.vMid);
        TextView tvTip = (TextView) popView1.findViewById(R.id.tvTip);
        EditText edPhone = (EditText) popView1.findViewById(R.id.edPhone);
        TextView tvInfo = (TextView) popView1.findViewById(R.id.tvInfo);
        TextView tvLeft = (TextView) popView1.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) popView1.findViewById(R.id.tvRight);
        tvTip.setText("恭喜您注册成功，邀请好友获得好礼哦");
        // The left close button is hidden, so within the popup only the right button closes it,
        // and that button also sends redBagSave.
        tvLeft.setVisibility(View.GONE);
        vMid.setVisibility(View.GONE);
        //关闭
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop1.dismiss();
            }
        });
        //关闭并领取
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop1.dismiss();
                getNetWorker().redBagSave(MyApplication.getInstance().getCurrentUser().getToken());
            }
        });
        pop1.showAtLocation(popView1, Gravity.CENTER, 0, 0);
    }

    /**
     * Same scheme as setVpData, applied to the middle banner pager with fl_mid and mid_ads.
     */
    private void setMidVpData(final ArrayList<Advertise> ads) {
        if (midVpAdapter == null) {
            midVpAdapter = new FirstMidVpAdapter(mContext, fl_mid, ads, getNetWorker());
            vp_mid.setAdapter(midVpAdapter);
            vp_mid.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int index) {
                    if (midVpAdapter != null) {
                        ViewGroup ll = midVpAdapter.getIndicator();
                        if (ll == null)
                            return;
                        RadioButton radioButton = (RadioButton) ll.getChildAt(index);
                        if (radioButton == null)
                            return;
                        radioButton.setChecked(true);
                    }
                }
            });
        } else {
            midVpAdapter.notifyDataSetChanged();
        }
    }

    /**
     * type 0 builds the first card popup from Xprice and requests card keytype "1"; type 1 uses
     * Fprice and requests "2". A missing or "0" price returns before showAtLocation, so no popup
     * appears.
     */
    public void initActivate(final int type) {
        //使用DisplayMetrics获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_new, null);
        pop = new PopupWindow(popView);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Each call overwrites pop, so the listeners capture this local. When both card flags are
        // "1", the second call replaces pop, yet each popup's buttons still dismiss that same
        // popup.
        final PopupWindow window = pop;
        TextView tv_money = (TextView) popView.findViewById(R.id.tv_money);
        ImageView iv_pic = (ImageView) popView.findViewById(R.id.iv_pic);
        ImageView iv_get = (ImageView) popView.findViewById(R.id.iv_get);
        ImageView iv_img = (ImageView) popView.findViewById(R.id.iv_img);
        if (type == 0) {
            if (isNull(clientGet.getXprice()) || clientGet.getXprice().equals("0")){
                return;
            }
            iv_pic.setImageResource(R.drawable.icon_new);
            flag = "0";
            tv_money.setText(clientGet.getXprice());
        } else if (type == 1) {
            if (isNull(clientGet.getFprice())
                    || clientGet.getFprice().equals("0")){
                return;
            }
            iv_pic.setImageResource(R.drawable.icon_new_recommend);
            flag = "1";
            tv_money.setText(clientGet.getFprice());
        }
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        iv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (type == 0) {
                    // A CARDS_GET reply for keytype "1" or "2" shows a toast and opens the wallet
                    // screen.
                    getNetWorker().cards_get(MyApplication.getInstance().getCurrentUser().getToken(), "1");
                } else if (type == 1) {
                    getNetWorker().cards_get(MyApplication.getInstance().getCurrentUser().getToken(), "2");
                }
            }
        });
        pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key presses are consumed here and routed through the double-press exit check.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeMainPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeMainPage() {
        // Example: with exitTime 0, a press at 10000 ms shows the toast and stores 10000. A press
        // at 11500 ms is within 2000 ms and finishes every activity, while a press at 12500 ms
        // would show the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            XtomActivityManager.finishAll();
            finish();
        }
    }

    /**
     * 动态权限申请
     */
    private void checkPermission() {
        // Reads both grants through PackageManager, then either requests both permissions together
        // under REQUEST_PERMISSION or initializes push with userPushService.
        PackageManager pkgManager = getPackageManager();
        // 读写 sd card 权限非常重要, android6.0默认禁止的, 建议初始化之前就弹窗让用户赋予该权限
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // read phone state用于获取 imei 设备信息
        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
        } else {
            PushManager.getInstance().initialize(getApplicationContext(), userPushService);
        }
        // This initialize call and the intent-service registration run on both branches, so push
        // setup goes ahead even while a permission request is still pending.
        PushManager.getInstance().initialize(mContext.getApplicationContext(), PushService.class);
        // 注册接收推送数据的 IntentService
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiIntentService.class);
    }

    /**
     * 存储当clientID
     */
    public void saveDevice(String clientId) {
        // Sends the push client id from the CLIENT_ID event to the server only when a user object
        // exists.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            getNetWorker().deviceSave(MyApplication.getInstance().getCurrentUser().getToken(), clientId);
        }
    }

    /**
     * 邀请拼团dialog
     */
    private void showActivityDialog(RushGoodGetModel model,boolean isBuy) {
        // Each call creates a new dialog and replaces the field, so later CHANGE_GOODS updates and
        // cancels reach only this latest dialog.
        inviteFriendsDialog = new InviteFriendsDialog(mContext,isBuy);
        inviteFriendsDialog.setOnDialogClickListener(new InviteFriendsDialog.OnDialogClickListener() {
            @Override
            public void clickBuy() {
                inviteFriendsDialog.cancel();
                // Buy closes the dialog first, while invite leaves it open. The two calls differ
                // in the third argument, "2" for buy and "1" for invite, and both then save the
                // current keytype with statusSave.
                getNetWorker().rushGoodAdd(MyApplication.getInstance().getCurrentUser().getToken(), "1", "2", "0",inviteFriendsDialog.getId());
                getNetWorker().statusSave(MyApplication.getInstance().getCurrentUser().getToken(),MyApplication.getInstance().getCurrentUser().getKeytype());
            }

            @Override
            public void clickInvite() {
                getNetWorker().rushGoodAdd(MyApplication.getInstance().getCurrentUser().getToken(), "1", "1", "0",inviteFriendsDialog.getId());
                getNetWorker().statusSave(MyApplication.getInstance().getCurrentUser().getToken(),MyApplication.getInstance().getCurrentUser().getKeytype());
            }
        });
        inviteFriendsDialog.setData(model);
        inviteFriendsDialog.show();
    }

    private void showKeytypeDialog(String keytype,String msg){
        // Does nothing when no user is logged in. "2" and "4" fetch rush goods, and the
        // RUSH_GOOD_GET reply opens the invite dialog; "3" and "6" show a two-button dialog; "5"
        // goes straight to the countdown screen. "3", "5" and "6" also record the keytype with
        // statusSave.
        if (!MyUntil.IsLogin()){
            return;
        }
        switch (keytype){
            case "2":
                //需要获取抢购的Id了
                getNetWorker().rushGoodGet(MyApplication.getInstance().getCurrentUser().getToken());
                break;
            case "3":
                MyTwoButtonDialog twoButtonDialog = new MyTwoButtonDialog(mContext);
                // Shows the pushed message text; the right button opens the cart.
                twoButtonDialog.setText(msg);
                twoButtonDialog.show();
                twoButtonDialog.setLeftButtonText("取消");
                twoButtonDialog.setRightButtonText("查看购物车");
                twoButtonDialog.setButtonListener(new MyTwoButtonDialog.OnButtonListener() {
                    @Override
                    public void onLeftButtonClick(MyTwoButtonDialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void onRightButtonClick(MyTwoButtonDialog dialog) {
                        dialog.cancel();
                        Intent intent = new Intent(mContext,CartActivity_S.class);
                        startActivity(intent);
                    }
                });
                getNetWorker().statusSave(MyApplication.getInstance().getCurrentUser().getToken(),keytype);
                break;
            case "4":
                //需要获取抢购的Id了
                getNetWorker().rushGoodGet(MyApplication.getInstance().getCurrentUser().getToken());
                break;
            case "5":
                getNetWorker().statusSave(MyApplication.getInstance().getCurrentUser().getToken(),keytype);
                Intent intent =new Intent(mContext,CountDownActivity.class);
                startActivity(intent);
                break;
            case "6":
                MyTwoButtonDialog twoButtonDialog2 = new MyTwoButtonDialog(mContext);
                // Here the text is fixed; the left button opens the cart and the right one opens
                // the countdown screen.
                twoButtonDialog2.setText("飞走的鸭子又回到抢购区啦！\n这次可别再过期呦");
                twoButtonDialog2.show();
                twoButtonDialog2.setLeftButtonText("再来一单");
                twoButtonDialog2.setRightButtonText("去查看");
                twoButtonDialog2.setButtonListener(new MyTwoButtonDialog.OnButtonListener() {
                    @Override
                    public void onLeftButtonClick(MyTwoButtonDialog dialog) {
                        dialog.cancel();
                        Intent intent = new Intent(mContext,CartActivity_S.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onRightButtonClick(MyTwoButtonDialog dialog) {
                        dialog.cancel();
                        Intent intent2 = new Intent(mContext, CountDownActivity.class);
                        startActivity(intent2);
                    }
                });
                getNetWorker().statusSave(MyApplication.getInstance().getCurrentUser().getToken(),keytype);
                break;
            default:
                break;
        }
    }
}
