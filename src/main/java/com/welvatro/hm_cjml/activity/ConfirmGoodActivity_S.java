/*
 * Shows an order-submission screen made of a list whose header is the activity_confirm_good
 * layout, with an adapter created empty in onCreate. findView inflates the header, adds it to the
 * list and looks up its address and trade-time views. setListener hides the progress bar and shows
 * the refresh layout. The network callbacks are empty, and only the back button reacts to clicks.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.ConfirmGoodAdapter_S;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.myview.MyListView;

public class ConfirmGoodActivity_S extends MyActivity implements OnClickListener {
    private ImageView img_back;
    private ProgressBar progressbar;
    private MyListView listview;
    private RefreshLoadmoreLayout refreshLoadmoreLayout;

    private ConfirmGoodAdapter_S adapter_s;

    private TextView tvtitle, tv_add_address, tv_trade_time;
    private View ll_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_listview);
        super.onCreate(savedInstanceState);
        // listview is assigned only in findView, which must have run before this line.
        adapter_s = new ConfirmGoodAdapter_S(mContext);
        listview.setAdapter(adapter_s);

    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
    }

    @Override
    protected void findView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        listview = (MyListView) findViewById(R.id.listview);
        refreshLoadmoreLayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        // Inflating with the list as parent but attachToRoot false gives the header the list's
        // layout params without attaching it; addHeaderView then adds it once.
        View headerview = LayoutInflater.from(mContext).inflate(R.layout.activity_confirm_good, listview, false);
        listview.addHeaderView(headerview);

        // These views live in the header, so they are looked up through the list after the header
        // has been added.
        tv_add_address = (TextView) listview.findViewById(R.id.tv_add_address);
        tv_trade_time = (TextView) listview.findViewById(R.id.tv_trade_time);
        ll_time = listview.findViewById(R.id.ll_time);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    protected void getExras() {

    }

    @Override
    protected void setListener() {
        img_back.setOnClickListener(this);
        tvtitle.setText("提交订单");
        // The loading indicator is hidden and the list container shown at once, since this screen
        // makes no request.
        progressbar.setVisibility(View.GONE);
        refreshLoadmoreLayout.setVisibility(View.VISIBLE);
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
