/*
 * Shows a two-pane category browser: a list of first-level categories from getFirstClassify and a
 * grid of goods for the chosen category. When the category reply arrives, the first entry is
 * flagged and a TypeListAdapter is built with this activity. setGridAdapter stores the chosen id
 * in temp_id and requests HotGoodList, and that reply rebuilds the grid adapter. Pull-to-refresh
 * repeats the request for temp_id, and toMallSecond opens ShopListActivity with the picked item
 * and the list adapter's current first-level id.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.TypeGridAdapter;
import com.welvatro.hm_cjml.adapter.TypeListAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.Classify;
import com.welvatro.hm_cjml.model.HotgGoodList;
import com.welvatro.hm_cjml.model.TBoolean;
import com.welvatro.hm_cjml.model.Test;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 全部分类
 */
public class TypeActivity extends MyActivity implements View.OnClickListener {
    private ListView list;
    private TypeListAdapter listAdapter;
    private TypeGridAdapter gridAdapter;
    private TextView refresh;
    private RefreshLoadmoreLayout layout;
    private ArrayList<TBoolean> tbs = new ArrayList<TBoolean>();
    private ArrayList<Test> gTest = new ArrayList<Test>();
    private GridView gv;
    private ArrayList<Classify> classifyLists = new ArrayList<Classify>();
    /**
     * Reused list that is cleared and refilled on each goods reply before being handed to the grid
     * adapter.
     */
    private ArrayList<HotgGoodList> hotGoodLists = new ArrayList<HotgGoodList>();
    private ProgressBar bar;
    private ImageView imgBack;
    private TextView tvTitle;
    /**
     * Id of the last category passed to setGridAdapter. While it is null, a pull-to-refresh ends
     * at once without any request.
     */
    private String temp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type);
        super.onCreate(savedInstanceState);
        getNetWorker().getFirstClassify();

    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int code) {
        // Any transport failure ends the refresh animation, whichever request caused it.
        layout.refreshFailed();
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            default:
                break;
        }
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ONE_CLASSIFY_LIST:
                // Runs after the category request whether it succeeded or failed, so the spinner
                // is hidden and the layout shown in both cases.
                bar.setVisibility(View.INVISIBLE);
                layout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ONE_CLASSIFY_LIST:
                classifyLists = ((HemaArrayResult<Classify>) baseResult).getObjects();
                // An empty reply leaves the list without an adapter; otherwise the first category
                // is flagged before the adapter is built.
                if (classifyLists.size() > 0) {
                    classifyLists.get(0).setFlag(true);
                    setListData();
                }
                break;
            case HOT_GOOD_LIST:
                layout.refreshSuccess();
                setChildListData(((HemaArrayResult<HotgGoodList>) baseResult).getObjects());
                break;
            default:
                break;
        }
    }

    private void setChildListData(ArrayList<HotgGoodList> objects) {
        // A new grid adapter is created on every goods reply, and the list adapter's shop id is
        // passed along with the refilled list.
        gridAdapter = new TypeGridAdapter(mContext, this);
        hotGoodLists.clear();
        hotGoodLists.addAll(objects);
        gridAdapter.setTs(hotGoodLists, listAdapter.getShopId());
        gv.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ONE_CLASSIFY_LIST:
            case HOT_GOOD_LIST:
                layout.refreshFailed();
                XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        list = (ListView) findViewById(R.id.listview);
        refresh = (TextView) findViewById(R.id.refresh_btn);
        layout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        gv = (GridView) findViewById(R.id.type_gv);
        bar = (ProgressBar) findViewById(R.id.progressbar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
    }

    @Override
    protected void getExras() {

    }

    @Override
    protected void setListener() {
        tvTitle.setText("全部分类");
        imgBack.setOnClickListener(this);
        layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
                if (!isNull(temp_id)) {
                    getNetWorker().HotGoodList(temp_id);
                } else {
                    // Without a chosen category there is nothing to reload, so the refresh is
                    // closed immediately.
                    layout.refreshSuccess();
                }
            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout layout) {

            }
        });
        // Load-more is switched off, which is why onStartLoadmore above is left empty.
        layout.setLoadmoreable(false);
    }

    private void setListData() {
        // The adapter receives this activity together with the category list.
        listAdapter = new TypeListAdapter(mContext, this);
        listAdapter.setDs(classifyLists);
        list.setAdapter(listAdapter);
    }

    /**
     * 根据点击的父ListView设置GridView
     *
     * @param id
     */
    public void setGridAdapter(String id) {
        log_e("id:" + id);
        // The id is stored so that pull-to-refresh can repeat the same request later.
        temp_id = id;
        getNetWorker().HotGoodList(temp_id);
    }

    /**
     * 跳转到二级商店页面
     *
     * @param param
     */
    public void toMallSecond(String param, String name) {
        Intent intent = new Intent(mContext, ShopListActivity.class);
        intent.putExtra("id", param);
        // first_level_id is read from the list adapter's infor field at call time, so listAdapter
        // must already have been built by setListData.
        intent.putExtra("first_level_id", listAdapter.infor.getId());
        intent.putExtra("kind", name);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finishAc(mContext);
                break;
            default:
                break;
        }
    }
}
