/*
 * City picker that shows the located city, a grid of cities opened on the server, and a grid of
 * recently visited cities read from a local database. On create it initialises location and starts
 * a background read of visited cities. Each location update writes the city name and requests
 * OPEN_CITY_LIST. The success callback turns the open-city list into District entries for the
 * opened grid and then builds the recent grid. Picking a city through itemclick records it as
 * visited and returns its name to the caller with RESULT_OK.
 */
package com.welvatro.hm_cjml.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.OpenedAdapter;
import com.welvatro.hm_cjml.adapter.RecentVisitAdapter;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyLocationActivity;
import com.welvatro.hm_cjml.db.VisitCityDBHelper;
import com.welvatro.hm_cjml.model.District;
import com.welvatro.hm_cjml.model.OpenCityList;
import com.welvatro.hm_cjml.myview.XtomGridView;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;

/** 城市选着界面 */

public class SelectCityActivity extends MyLocationActivity implements View.OnClickListener {
    private TextView tvLocation, tvTitle;
    private ImageView imgBack;
    private XtomGridView gdRecent, gdOpened;
    private RecentVisitAdapter reAdapter;
    private OpenedAdapter adapter;
    //数据容器
    private ArrayList<District> tts = new ArrayList<District>();
    /**
     * Replaced wholesale by VisitCityTask, which is why setDate builds a new adapter instead of
     * notifying the old one.
     */
    private ArrayList<District> visitDistricts = new ArrayList<District>();
    private ArrayList<OpenCityList> ocls = new ArrayList<>();
    private View vAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selectcity);
        super.onCreate(savedInstanceState);
        initAMap();
        new VisitCityTask().execute();
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation info = (MyHttpInformation) netTask.getHttpInformation();
        switch (info) {
            case OPEN_CITY_LIST:
                showProgressDialog("请稍后");
                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation info = (MyHttpInformation) netTask.getHttpInformation();
        switch (info) {
            default:
                break;
        }
    }


    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case OPEN_CITY_LIST:
                vAll.setVisibility(View.VISIBLE);
                cancelProgressDialog();
                ocls = ((HemaArrayResult<OpenCityList>) baseResult).getObjects();
                // With an empty server list, tts keeps its earlier contents, so the opened grid
                // keeps showing the previous cities.
                if (ocls.size() > 0) {
                    tts.clear();
                    for (int i = 0; i < ocls.size(); i++) {
                        // Each open city becomes a District from its city id and city name, with
                        // empty strings for the last two fields.
                        tts.add(new District(ocls.get(i).getCity_id(), ocls.get(i).getCity(), "", ""));
                    }
                }
                freshData();
                // The recent grid is built only after the city list arrives. If the visited-city
                // read finishes later, its onPostExecute rebuilds the grid because reAdapter is
                // then non-null.
                setDate();
                break;
            default:
                break;
        }
    }

    private void freshData() {
        if (adapter == null) {
            adapter = new OpenedAdapter(mContext, tts, this);
            gdOpened.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        cancelProgressDialog();
        XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        cancelProgressDialog();
        XtomToastUtil.showShortToast(mContext, "获取数据失败");
    }

    @Override
    protected void findView() {
        vAll = findViewById(R.id.vAll);
    }

    @Override
    protected void getExras() {
        // imgBack and tvTitle are looked up here and used by setListener.
        imgBack = (ImageView) findViewById(R.id.img_back);
        gdRecent = (XtomGridView) findViewById(R.id.gdRecent);
        gdOpened = (XtomGridView) findViewById(R.id.gdOpened);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
    }

    @Override
    protected void setListener() {
        imgBack.setOnClickListener(this);
        tvTitle.setText("城市选择");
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

    /**
     * A null District is treated as an unsupported city: a toast is shown and the screen stays
     * open. Otherwise the city is recorded as visited before the result is returned.
     */
    public void itemclick(District d) {
        if (d == null) {
            XtomToastUtil.showShortToast(mContext, "暂不支持此城市");
            return;
        }
        insertVisitcity(d);
        // The starting intent mIntent is reused as the result data, carrying the chosen name under
        // "name".
        mIntent.putExtra("name", d.getName());
        setResult(RESULT_OK, mIntent);
        finish();
    }

    private void insertVisitcity(District d) {
        VisitCityDBHelper helper = new VisitCityDBHelper(mContext);
        helper.reInsert(d);
    }

    private void setDate() {
        reAdapter = new RecentVisitAdapter(mContext, visitDistricts, this);
        gdRecent.setAdapter(reAdapter);
    }

    private class VisitCityTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... args) {
            // 获取访问过的城市
            VisitCityDBHelper helper = new VisitCityDBHelper(mContext);
            // This runs on a background thread and assigns the field that setDate later reads on
            // the UI thread.
            visitDistricts = helper.select();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // 城市列表先到时，最近访问在此补上
            if (reAdapter != null)
                setDate();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Every location update rewrites the label and requests the open-city list again, so
        // repeated updates send repeated requests.
        tvLocation.setText("当前城市：" + location.getCity());
        getNetWorker().OpenCityList();
    }

}
