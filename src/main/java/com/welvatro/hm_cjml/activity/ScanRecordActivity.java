/*
 * Shows the current user's scan-payment records in a pull-to-refresh list and lets the user clear
 * them. The list is requested with SYSORDER_LIST and the user's token on create and on every
 * pull-refresh, and the success callback replaces the data and rebuilds the adapter. The right
 * icon opens a confirm dialog whose right button sends SYSORDER_SET, and a successful clear
 * triggers a fresh list request. A progress dialog is shown before each of these two requests and
 * dismissed when it finishes, which also reveals the refresh layout.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.ScanRecordAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.SysOrderList;
import com.welvatro.hm_cjml.myview.MyListView;
import com.welvatro.hm_cjml.myview.MyTwoButtonDialog;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 扫码记录
 */
public class ScanRecordActivity extends MyActivity implements View.OnClickListener, MyTwoButtonDialog.OnButtonListener {
    private ImageView imgBack, imgRight;
    private TextView tvTitle;

    private RefreshLoadmoreLayout refreshLoadmoreLayout;
    private MyListView listview;
    private ScanRecordAdapter adapter;
    private MyTwoButtonDialog dialog;


    //数据容器
    private ArrayList<SysOrderList> tts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scanrecord);
        super.onCreate(savedInstanceState);
        // Initial load; the records come back through callBackForServerSuccess under
        // SYSORDER_LIST.
        getNetWorker().SysOrderList(MyApplication.getInstance().getCurrentUser().getToken());
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case SYSORDER_LIST:
                showProgressDialog("加载中");
                break;
            case SYSORDER_SET:
                showProgressDialog("请稍后");
                break;
            default:
                break;
        }
    }


    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case SYSORDER_LIST:
            case SYSORDER_SET:
                cancelProgressDialog();
                // The refresh layout is made visible once either request finishes.
                refreshLoadmoreLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case SYSORDER_LIST:
                // The server list replaces tts, and a new adapter is built around it on every load
                // instead of notifying the old one, so the list view always shows the latest
                // result.
                tts = ((HemaArrayResult<SysOrderList>) baseResult).getObjects();
                adapter = new ScanRecordAdapter(mContext, tts);
                adapter.setEmptyString("暂无记录");
                listview.setAdapter(adapter);
                refreshLoadmoreLayout.refreshSuccess();
                break;
            case SYSORDER_SET:
                XtomToastUtil.showLongToast(mContext, "清除成功");
                // After a successful clear, the list is reloaded through the same SYSORDER_LIST
                // path, so the screen shows what the server now holds.
                getNetWorker().SysOrderList(MyApplication.getInstance().getCurrentUser().getToken());
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case SYSORDER_LIST:
            case SYSORDER_SET:
                XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
                // A clear rejected by the server also ends the refresh state.
                refreshLoadmoreLayout.refreshFailed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case SYSORDER_LIST:
                // Only a failed list fetch stops the refresh indicator here. A clear that fails to
                // get data gets no toast and no refresh change.
                refreshLoadmoreLayout.refreshFailed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getExras() {

    }

    @Override
    protected void findView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgRight = (ImageView) findViewById(R.id.imgRight);
        tvTitle = (TextView) findViewById(R.id.tvtitle);

        refreshLoadmoreLayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        listview = (MyListView) findViewById(R.id.listview);
    }

    @Override
    protected void setListener() {
        imgBack.setOnClickListener(this);
        tvTitle.setText("扫码消费记录");
        imgRight.setOnClickListener(this);

        refreshLoadmoreLayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
                getNetWorker().SysOrderList(MyApplication.getInstance().getCurrentUser().getToken());
            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
                // Paging is not supported: the first load-more attempt turns load-more off for the
                // layout.
                refreshLoadmoreLayout.setLoadmoreable(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finishAc(mContext);
                break;
            case R.id.imgRight:
                // A new dialog is created on every tap, and this activity handles both of its
                // buttons.
                dialog = new MyTwoButtonDialog(mContext);
                dialog.setButtonListener(this);
                dialog.setText("确定清空记录？");
                dialog.setLeftButtonText("取消");
                dialog.setRightButtonText("确定");
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftButtonClick(MyTwoButtonDialog dialog) {
        dialog.cancel();
    }

    @Override
    public void onRightButtonClick(MyTwoButtonDialog dialog) {
        dialog.cancel();
        // The token and the argument "1" go to SysOrderSet; the success path shows a toast and
        // reloads the list.
        getNetWorker().SysOrderSet(MyApplication.getInstance().getCurrentUser().getToken(), "1");
    }
}
