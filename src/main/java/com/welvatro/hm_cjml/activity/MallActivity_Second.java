/*
 * Shows a second-level mall screen: an ad carousel, a grid of sub-categories and a shop list under
 * three filter buttons (category, district, sort order). On start, and again on pull-to-refresh,
 * it requests the ads and the sub-categories, and a successful category reply then triggers the
 * shop-list request, so the shop list always follows the categories. The filter row exists twice,
 * once inside the list header and once as a pinned copy shown after the header scrolls away, and
 * both copies are kept in step. Tapping a filter loads its options if needed and opens a drop-down
 * popup under whichever copy is visible. Picking an option updates the shared filter fields and
 * reloads the shop list with all four filters.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.ClassifyAdapter_All;
import com.welvatro.hm_cjml.adapter.ClassifyAdapter_City;
import com.welvatro.hm_cjml.adapter.FirstVpAdapter;
import com.welvatro.hm_cjml.adapter.MallSecondAdapter;
import com.welvatro.hm_cjml.adapter.ShopTypeAdapter_Second;
import com.welvatro.hm_cjml.adapter.TopAdAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.Advertise;
import com.welvatro.hm_cjml.model.Bank;
import com.welvatro.hm_cjml.model.Classify;
import com.welvatro.hm_cjml.model.Shoporgood_list;
import com.welvatro.hm_cjml.model.Test;
import com.welvatro.hm_cjml.myview.DrawableCenterTextView;
import com.welvatro.hm_cjml.myview.XtomGridView;
import com.welvatro.hm_cjml.myview.SwViewPager_Ad;
import com.welvatro.hm_cjml.myview.Slove7PopupWindow;
import com.welvatro.hm_cjml.myview.TwoListPop;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 二级商城
 */
public class MallActivity_Second extends MyActivity implements View.OnClickListener {

    private ImageView imgBack;
    private RefreshLoadmoreLayout refreshLoadmoreLayout;
    private ProgressBar bar;
    private XtomListView listView;
    private XtomGridView gv;
    private View vpView;

    private TopAdAdapter mAdapter;
    private SwViewPager_Ad vp;
    private FirstVpAdapter adAdapter;

    private ArrayList<Test> tts = new ArrayList<Test>();
    private ArrayList<Advertise> ads = new ArrayList<Advertise>();
    private ArrayList<Classify> classifies = new ArrayList<Classify>();
    /**
     * Replaced by the list from each shop-list reply rather than filled in place, so the adapter
     * is handed the new list through setArray.
     */
    private ArrayList<Shoporgood_list> shoporgood_lists = new ArrayList<Shoporgood_list>();

    private TextView tvAllType;
    private TextView tvAllCity;
    private TextView tvDistanceFirst;
    private TextView tvAllType_H;
    private TextView tvAllCity_H;
    private TextView tvDistanceFirst_H;
    private DrawableCenterTextView tvtitle;
    private ImageView imgAll;
    private ImageView imgCity;
    private ImageView imgDistance;
    private ImageView imgAll_H;
    private ImageView imgCity_H;
    private ImageView imgDistance_H;
    private View vAction;
    private View vControl;
    private View v0;
    /**
     * Holds only the most recently built popup; each initSelectTips call replaces it, and setType,
     * setCity and setDistance dismiss whatever it holds.
     */
    private Slove7PopupWindow pop;
    private TwoListPop districtPop;
    private View popView;
    private ListView popListView;
    private ClassifyAdapter_All popListAdapter;
    private ClassifyAdapter_City adapter_city;
    private View vPopLine;//筛选下划线
    /**
     * 0 means a category reply should fill the grid and chain the shop request; 1 means it should
     * open the category popup instead. Only initData sets it back to 0.
     */
    private int selected = 0;
    /**
     * Options for the category popup, rebuilt on each category reply while selected is 1, with a
     * "-1" all-categories entry first.
     */
    private ArrayList<Classify> cs = new ArrayList<Classify>();
    private String id;
    private String lng;
    private String lat;
    private String city;
    private ShopTypeAdapter_Second stAdapter;
    private MallSecondAdapter mallSecondAdapter;
    private View vHead;
    private View vHide;
    /**
     * 0 while the in-list filter row is on screen and 1 once the pinned copy is shown; popups open
     * under vControl or vHide to match.
     */
    private int showOrNot = 0;
    /**
     * Empty means no sub-category filter; setType stores the picked id here, or empty for the "-1"
     * entry.
     */
    private String two_classify_id = "";
    /**
     * "2" when the whole city is chosen and "1" when a single district is chosen, paired with
     * district_id by setCity.
     */
    private String type = "2";
    private String district_id = "";
    /**
     * Sort option id sent with every shop request; the default "1" matches the first entry of
     * others.
     */
    private String other_type = "1";

    /**
     * Options for the district popup, rebuilt from each city reply with a "-1" whole-city entry
     * placed first.
     */
    private ArrayList<Bank> cities = new ArrayList<Bank>();
    /**
     * Fixed sort options with ids "1" to "5", filled once in onCreate; the chosen id becomes
     * other_type.
     */
    private ArrayList<Bank> others = new ArrayList<Bank>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, and the five sort options are added
        // after it.
        setContentView(R.layout.activity_mall_second);
        super.onCreate(savedInstanceState);
        others.add(new Bank("1", "距离优先", false));
        others.add(new Bank("2", "好评优先", false));
        others.add(new Bank("3", "人均最低", false));
        others.add(new Bank("4", "人均最高", false));
        others.add(new Bank("5", "销量（从高到低）", false));
        initData();
    }

    /**
     * Resetting selected to 0 makes the coming category reply refill the grid and then request the
     * shop list instead of opening the category popup.
     */
    private void initData() {

        selected = 0;
        getNetWorker().getSecondAd();
        getNetWorker().getSecondClassify(id);
    }


    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case SHOP_GOOD_LIST_SECOND:
            case TWO_CLASSIFY_LIST:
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
            // The first ad reply, successful or not, swaps the loading bar for the refreshable
            // content.
            case TWO_AD_LIST:
                bar.setVisibility(View.INVISIBLE);
                refreshLoadmoreLayout.setVisibility(View.VISIBLE);
                break;
            case SHOP_GOOD_LIST_SECOND:
            case TWO_CLASSIFY_LIST:
                cancelProgressDialog();
                break;
            default:
                break;

        }
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            // The ads list is cleared and refilled in place, so the adapter built in setVpData
            // keeps the same list reference and only needs a notify.
            case TWO_AD_LIST:
                refreshLoadmoreLayout.refreshSuccess();
                HemaArrayResult arrayResult = (HemaArrayResult) baseResult;
                ads.clear();
                ads.addAll(arrayResult.getObjects());
                setVpData(ads);
                break;
            case SHOP_GOOD_LIST_SECOND:
                // The first reply creates the list adapter; later replies pass the new list to the
                // existing one.
                shoporgood_lists = ((HemaArrayResult) baseResult).getObjects();
                if (mallSecondAdapter == null) {
                    mallSecondAdapter = new MallSecondAdapter(mContext, shoporgood_lists);
                    listView.setAdapter(mallSecondAdapter);
                } else {
                    mallSecondAdapter.setArray(shoporgood_lists);
                }
                break;
            case TWO_CLASSIFY_LIST:
                // During the initial load or a refresh the grid is refilled, then the shop list is
                // fetched with the current filters, so every load shows categories first and shops
                // second.
                if (selected == 0) {
                    classifies.clear();
                    classifies.addAll(((HemaArrayResult<Classify>) baseResult).getObjects());
                    if (stAdapter == null) {
                        stAdapter = new ShopTypeAdapter_Second(this, classifies, id);
                        gv.setAdapter(stAdapter);
                    } else {
                        stAdapter.notifyDataSetChanged();
                    }
                    getNetWorker().getSecondCommendShop(city, lng, lat, id, two_classify_id, type, district_id, other_type);
                } else {
                    // After a category button tap the reply becomes popup options. For example, a
                    // reply of three sub-categories yields four rows, "全部分类" with id "-1" first.
                    HemaArrayResult classifyResult = (HemaArrayResult) baseResult;
                    cs.clear();
                    cs.add(new Classify("-1", "全部分类", true));
                    ArrayList<Classify> objects = classifyResult.getObjects();
                    cs.addAll(objects);
                    if (showOrNot == 0)
                        initSelectTips("0", vControl);
                    else
                        initSelectTips("0", vHide);
                }
                break;
            case CITY_LIST:
                // Districts are loaded on every city-filter tap; the prepended "-1" entry lets
                // setCity clear the district filter.
                HemaArrayResult cityResult = (HemaArrayResult) baseResult;
                ArrayList<Bank> districts = cityResult.getObjects();
                cities.clear();
                cities.add(new Bank("-1", "全城", false));
                cities.addAll(districts);
                if (showOrNot == 0)
                    initSelectTips("1", vControl);
                else
                    initSelectTips("1", vHide);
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
            // With no break here, an ad failure both ends the refresh animation and falls into the
            // toast shown for the other two requests.
            case TWO_AD_LIST:
                refreshLoadmoreLayout.refreshFailed();
            case SHOP_GOOD_LIST_SECOND:
            case TWO_CLASSIFY_LIST:
                XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        MyHttpInformation information = (MyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            // For a request that fails without a server reply, only the ad request ends the
            // pull-to-refresh animation; no toast is shown.
            case TWO_AD_LIST:
                refreshLoadmoreLayout.refreshFailed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {

        imgBack = (ImageView) findViewById(R.id.img_back);
        refreshLoadmoreLayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        bar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (XtomListView) findViewById(R.id.listview);
        // Both headers are inflated with the list as parent but not attached, then added as header
        // rows. Their child views are then looked up through the list rather than the activity.
        View listView_head = LayoutInflater.from(mContext).inflate(R.layout.listview_head_second_mall, listView, false);
        listView.addHeaderView(listView_head);
        View listView_head2 = LayoutInflater.from(mContext).inflate(R.layout.listview_second_head, listView, false);
        listView.addHeaderView(listView_head2);
        vHead = listView.findViewById(R.id.vHead);
        vpView = listView.findViewById(R.id.vp_top);
        vp = (SwViewPager_Ad) listView.findViewById(R.id.viewpager);
        gv = (XtomGridView) listView.findViewById(R.id.shop_gv);

        tvAllType = (TextView) listView.findViewById(R.id.tvAllType);
        tvAllCity = (TextView) listView.findViewById(R.id.tvAllCity);
        tvDistanceFirst = (TextView) listView.findViewById(R.id.tvDistanceFirst);
        imgDistance = (ImageView) listView.findViewById(R.id.imgDistance);
        imgCity = (ImageView) listView.findViewById(R.id.imgCity);
        imgAll = (ImageView) listView.findViewById(R.id.imgAll);

        // These views sit in the activity layout outside the list, including the pinned filter row
        // vHide and its _H copies of the three buttons.
        vAction = findViewById(R.id.vAction);
        vControl = findViewById(R.id.vControl);
        v0 = findViewById(R.id.v0);
        vPopLine = findViewById(R.id.vPopLine);

        vHide = findViewById(R.id.vHide);
        tvAllType_H = (TextView) findViewById(R.id.tvAllType_H);
        tvAllCity_H = (TextView) findViewById(R.id.tvAllCity_H);
        tvDistanceFirst_H = (TextView) findViewById(R.id.tvDistanceFirst_H);
        imgAll_H = (ImageView) findViewById(R.id.imgAll_H);
        imgDistance_H = (ImageView) findViewById(R.id.imgDistance_H);
        imgCity_H = (ImageView) findViewById(R.id.imgCity_H);
        tvtitle = (DrawableCenterTextView) findViewById(R.id.tvtitle);
    }

    @Override
    protected void getExras() {
        // The category id comes from the launching intent, while position and city come from
        // values stored earlier in shared preferences; all four go into every shop request.
        id = mIntent.getStringExtra("id");
        lng = XtomSharedPreferencesUtil.get(mContext, "lng");
        lat = XtomSharedPreferencesUtil.get(mContext, "lat");
        city = XtomSharedPreferencesUtil.get(mContext, "city");
    }

    @Override
    protected void setListener() {

        refreshLoadmoreLayout
                .setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
                    @Override
                    public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
                        // Pull-to-refresh repeats the first load: ads, then categories, then shops.
                        initData();
                    }

                    // Load-more is switched off both here and right after the listener is set, so
                    // the list only supports pull-to-refresh.
                    @Override
                    public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
                        v.setLoadmoreable(false);
                    }
                });
        refreshLoadmoreLayout.setLoadmoreable(false);
        imgBack.setOnClickListener(this);
        tvAllType.setOnClickListener(this);
        tvAllCity.setOnClickListener(this);
        tvDistanceFirst.setOnClickListener(this);
        tvAllType_H.setOnClickListener(this);
        tvAllCity_H.setOnClickListener(this);
        tvtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, SearchActivity.class);
                startActivity(in);
                changeAc();
            }
        });
        tvDistanceFirst_H.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // show the pinned filter bar once the header has scrolled away
                if (firstVisibleItem < 1) {
                    vHide.setVisibility(View.GONE);
                    showOrNot = 0;
                } else {
                    vHide.setVisibility(View.VISIBLE);
                    showOrNot = 1;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finishAc(mContext);
                break;
            // Setting selected to 1 before the request makes its reply open the category popup
            // rather than reload the grid and shop list.
            case R.id.tvAllType:
                Control(1);
                selected = 1;
                getNetWorker().getSecondClassify(id);
                break;
            case R.id.tvAllCity:
                Control(2);
                getNetWorker().CityList(city);
                break;
            // The sort popup needs no request because its options are the fixed list built in
            // onCreate.
            case R.id.tvDistanceFirst:
                Control(3);
                initSelectTips("2", vControl);
                break;
            // The pinned buttons repeat the same actions but highlight only the pinned row and
            // anchor the popup under vHide.
            case R.id.tvAllType_H:
                Control_H(1);
                selected = 1;
                getNetWorker().getSecondClassify(id);
                break;
            case R.id.tvAllCity_H:
                Control_H(2);
                getNetWorker().CityList(city);
                break;
            case R.id.tvDistanceFirst_H:
                Control_H(3);
                initSelectTips("2", vHide);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1 matters: the new category id is read from
        // the "temp" extra and only the ads are reloaded.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1) {
            id = data.getStringExtra("temp");
            getNetWorker().getSecondAd();
        }
    }

    /**
     * Highlights the chosen button of the in-list filter row in red with a red arrow and greys the
     * other two. For example, Control(2) turns the district button red and the category and sort
     * buttons grey.
     */
    private void Control(int i) {
        switch (i) {
            case 1:
                tvAllType.setTextColor(Color.parseColor("#FE3B39"));
                tvAllCity.setTextColor(Color.parseColor("#3B3B3B"));
                tvDistanceFirst.setTextColor(Color.parseColor("#3B3B3B"));
                imgAll.setImageResource(R.drawable.cjml_three_red);
                imgCity.setImageResource(R.drawable.cjml_three_grey);
                imgDistance.setImageResource(R.drawable.cjml_three_grey);
                break;
            case 2:
                tvAllCity.setTextColor(Color.parseColor("#FE3B39"));
                tvAllType.setTextColor(Color.parseColor("#3B3B3B"));
                tvDistanceFirst.setTextColor(Color.parseColor("#3B3B3B"));
                imgCity.setImageResource(R.drawable.cjml_three_red);
                imgAll.setImageResource(R.drawable.cjml_three_grey);
                imgDistance.setImageResource(R.drawable.cjml_three_grey);
                break;
            case 3:
                tvDistanceFirst.setTextColor(Color.parseColor("#FE3B39"));
                tvAllCity.setTextColor(Color.parseColor("#3B3B3B"));
                tvAllType.setTextColor(Color.parseColor("#3B3B3B"));
                imgDistance.setImageResource(R.drawable.cjml_three_red);
                imgAll.setImageResource(R.drawable.cjml_three_grey);
                imgCity.setImageResource(R.drawable.cjml_three_grey);
                break;
        }
    }

    /**
     * Same highlighting for the pinned row; each row's colors are set apart, so the two rows can
     * show different highlights.
     */
    private void Control_H(int i) {
        switch (i) {
            case 1:
                tvAllType_H.setTextColor(Color.parseColor("#FE3B39"));
                tvAllCity_H.setTextColor(Color.parseColor("#3B3B3B"));
                tvDistanceFirst_H.setTextColor(Color.parseColor("#3B3B3B"));
                imgAll_H.setImageResource(R.drawable.cjml_three_red);
                imgCity_H.setImageResource(R.drawable.cjml_three_grey);
                imgDistance_H.setImageResource(R.drawable.cjml_three_grey);
                break;
            case 2:
                tvAllCity_H.setTextColor(Color.parseColor("#FE3B39"));
                tvAllType_H.setTextColor(Color.parseColor("#3B3B3B"));
                tvDistanceFirst_H.setTextColor(Color.parseColor("#3B3B3B"));
                imgCity_H.setImageResource(R.drawable.cjml_three_red);
                imgAll_H.setImageResource(R.drawable.cjml_three_grey);
                imgDistance_H.setImageResource(R.drawable.cjml_three_grey);
                break;
            case 3:
                tvDistanceFirst_H.setTextColor(Color.parseColor("#FE3B39"));
                tvAllCity_H.setTextColor(Color.parseColor("#3B3B3B"));
                tvAllType_H.setTextColor(Color.parseColor("#3B3B3B"));
                imgDistance_H.setImageResource(R.drawable.cjml_three_red);
                imgAll_H.setImageResource(R.drawable.cjml_three_grey);
                imgCity_H.setImageResource(R.drawable.cjml_three_grey);
                break;
        }
    }

    /**
     * Type "0" shows cs, "1" shows cities and any other value shows the fixed sort options; each
     * call inflates a new full-screen popup and stores it in pop.
     */
    public void initSelectTips(String type, View anchor) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popView = LayoutInflater.from(mContext).inflate(R.layout.pop_sort, null);
        pop = new Slove7PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        popListView = (ListView) popView.findViewById(R.id.listview_pop);
        if ("0".equals(type)) {
            popListAdapter = new ClassifyAdapter_All(mContext, cs, this, type);
            popListView.setAdapter(popListAdapter);
        } else if("1".equals(type)){
            adapter_city = new ClassifyAdapter_City(mContext, cities, this,type);
            popListView.setAdapter(adapter_city);
        }else{
            adapter_city = new ClassifyAdapter_City(mContext, others, this,type);
            popListView.setAdapter(adapter_city);
        }
        // With a background drawable set, a focusable, outside-touchable PopupWindow closes on
        // touches outside it or the back key.
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop.dismiss();
            }
        });
        // The pop_shop_bottom area inside the popup layout also closes it.
        popView.findViewById(R.id.pop_shop_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        if (pop.isShowing())
            pop.dismiss();
        pop.showAsDropDown(anchor);
    }

    /**
     * 设置ViewPager
     */
    private void setVpData(ArrayList<Advertise> ads) {
        // The adapter and page listener are created only on the first call; later ad replies only
        // notify, since the list was refilled in place.
        if (adAdapter == null) {
            adAdapter = new FirstVpAdapter(mContext, vpView, ads, getNetWorker());
            vp.setAdapter(adAdapter);
            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Keeps the indicator in step with the pager: selecting page 2 checks the
                    // radio button at child index 2, if the indicator has that many children.
                    if (adAdapter != null) {
                        ViewGroup indicator = adAdapter.getIndicator();
                        if (indicator != null) {
                            RadioButton rb = (RadioButton) indicator.getChildAt(position);
                            if (rb != null)
                                rb.setChecked(true);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            adAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        // stopNext is called on the pager before the base teardown.
        vpDestroy();
        super.onDestroy();
    }

    public void vpDestroy() {
        vp.stopNext();
    }

    /**
     * Both copies of the category button show the picked name. The "-1" entry clears the
     * sub-category filter, and the shop list is then reloaded with all current filters.
     */
    public void setType(Classify classify) {
        tvAllType.setText(classify.getName());
        tvAllType_H.setText(classify.getName());
        pop.dismiss();
        if (classify.getId().equals("-1"))
            two_classify_id = "";
        else
            two_classify_id = classify.getId();
        getNetWorker().getSecondCommendShop(city, lng, lat, id, two_classify_id, type, district_id, other_type);
    }

    /**
     * Choosing "全城" (id "-1") sets type "2" with an empty district; any other entry sets type "1"
     * with that district id before the reload.
     */
    public void setCity(Bank classify) {
        tvAllCity.setText(classify.getName());
        tvAllCity_H.setText(classify.getName());
        pop.dismiss();
        if (classify.getId().equals("-1")) {
            type = "2";
            district_id = "";
        } else {
            type = "1";
            district_id = classify.getId();
        }
        getNetWorker().getSecondCommendShop(city, lng, lat, id, two_classify_id, type, district_id, other_type);
    }

    /**
     * The picked option's id, "1" to "5", becomes other_type, and both sort buttons show its label
     * before the shop list reloads.
     */
    public void setDistance(Bank classify) {
        tvDistanceFirst.setText(classify.getName());
        tvDistanceFirst_H.setText(classify.getName());
        pop.dismiss();
        other_type = classify.getId();
        getNetWorker().getSecondCommendShop(city, lng, lat, id, two_classify_id, type, district_id, other_type);
    }

}
