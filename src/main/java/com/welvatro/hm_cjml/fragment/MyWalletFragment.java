/*
 * Shows one tab of the user's card list, chosen by the position passed to getInstance. The tab
 * reloads on pull-to-refresh, on six broadcast actions and after order actions succeed. getData
 * maps the tab to a cardsList type and is the only place that request is sent. CARDS_LIST results
 * replace the tab's list outright, without pagination, and are bound to a new MyWalletAdapter.
 * showDialog stores an order id and action type that onRightButtonClick reads on confirm, where
 * only types "1" and "2" send a request.
 */
package com.welvatro.hm_cjml.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.MyWalletAdapter;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyFragment;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.RedCard;
import com.welvatro.hm_cjml.myview.MyTwoButtonDialog;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 我的红包
 */
public class MyWalletFragment extends MyFragment implements MyTwoButtonDialog.OnButtonListener {
    private XtomListView listView;
    private RefreshLoadmoreLayout refreshLoadmoreLayout;
    /**
     * Set only through getInstance, on the field and in the arguments (read back in onCreate, so a
     * fragment that the system recreates keeps its tab).
     */
    private int position;
    private int page;
    /**
     * There is one adapter and list per tab index, but an instance only uses the pair that matches
     * its position.
     */
    private MyWalletAdapter adapter;
    private MyWalletAdapter adapter1;
    private MyWalletAdapter adapter2;
    private ArrayList<RedCard> redCards = new ArrayList<>();
    private ArrayList<RedCard> redCards1 = new ArrayList<>();
    private ArrayList<RedCard> redCards2 = new ArrayList<>();
    /**
     * Registered on the activity in onCreate and unregistered in onDestroy, so the two calls must
     * stay paired.
     */
    private RefreshReceiver mReceiver;
    private MyTwoButtonDialog operateDialog;
    private String order_id;
    private String operateType;

    public static MyWalletFragment getInstance(int position) {
        MyWalletFragment fragment = new MyWalletFragment();
        fragment.position = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_listview);
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        page = 0;
        mReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welvatro.cjml.get");
        intentFilter.addAction("com.welvatro.cjml.pay");
        intentFilter.addAction("com.welvatro.cjml.spend");
        intentFilter.addAction("com.welvatro.cjml.cancel");
        intentFilter.addAction("com.welvatro.cjml.value");
        intentFilter.addAction("com.welvatro.cjml.delete");
        intentFilter.addAction("com.welvatro.cjml.order");
        // The filter includes "cancel", which the receiver's switch does not list, so that action
        // is received and ignored.
        getActivity().registerReceiver(mReceiver, intentFilter);
        getData();
        log_e("OnCreate" + position);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The type sent is position plus one. Example: position 0 sends "1" and position 2 sends
        // "3". Any other position sends no request, and no page value is passed.
        switch (position) {
            case 0:
                getNetWorker().cardsList(MyApplication.getInstance().getCurrentUser().getToken(), "1");
                break;
            case 1:
                getNetWorker().cardsList(MyApplication.getInstance().getCurrentUser().getToken(), "2");
                break;
            case 2:
                getNetWorker().cardsList(MyApplication.getInstance().getCurrentUser().getToken(), "3");
                break;
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {

        /**
         * Registered without a Handler, so onReceive runs on the main thread.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.welvatro.cjml.pay":
                case "com.welvatro.cjml.spend":
                case "com.welvatro.cjml.get":
                case "com.welvatro.cjml.value":
                case "com.welvatro.cjml.delete":
                case "com.welvatro.cjml.order":
                    getData();
                    break;

            }
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
        log_e("onDestroy");
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        // Only CARDS_LIST shows a progress dialog, and callAfterDataBack closes it for the same
        // type. Both switches must list the same cases.
        switch (information) {
            case CARDS_LIST:
                showProgressDialog("");
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case CARDS_LIST:
                cancelProgressDialog();
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case CARDS_LIST:
                refreshLoadmoreLayout.refreshSuccess();
                switch (position) {
                    case 0:
                        // The server's array becomes the list directly, with no merge. Each result
                        // replaces the previous contents, so an empty array empties the tab.
                        redCards = ((HemaArrayResult<RedCard>) baseResult).getObjects();
                        adapter = new MyWalletAdapter(getActivity(), redCards, 0, this);
                        adapter.setEmptyString("╭(╯^╰)╮暂无红包");
                        listView.setAdapter(adapter);
                        break;
                    case 1:
                        redCards1 = ((HemaArrayResult<RedCard>) baseResult).getObjects();
                        adapter1 = new MyWalletAdapter(getActivity(), redCards1, 0, this);
                        adapter1.setEmptyString("╭(╯^╰)╮暂无红包");
                        listView.setAdapter(adapter1);
                        break;
                    case 2:
                        redCards2 = ((HemaArrayResult<RedCard>) baseResult).getObjects();
                        adapter2 = new MyWalletAdapter(getActivity(), redCards2, 0, this);
                        adapter2.setEmptyString("╭(╯^╰)╮暂无红包");
                        listView.setAdapter(adapter2);
                        break;
                }
                break;
            // Only ORDER_OPERATE reloads here, because this fragment never sends SET_ORDER_FLAG.
            case ORDER_OPERATE:
                getData();
                break;
            case ORDER_SAVEOPERATE:
                XtomToastUtil.showShortToast(getActivity(), "操作成功");
                // This fragment's receiver also handles "pay", so the broadcast triggers a reload
                // here as well as the direct getData below.
                Intent intent = new Intent();
                intent.setAction("com.welvatro.cjml.pay");
                getActivity().sendBroadcast(intent);
                // Handler() uses the current thread's looper. "client_save" is broadcast 1000 ms
                // after "pay" (through the application, which is still there if the screen has
                // closed by then), and then this tab reloads directly.
                final Context app = getActivity().getApplicationContext();
                Handler handler = new Handler() ;
                Runnable r=new Runnable() { public void run() {
                    Intent intent=new Intent() ;intent.setAction("com.welvatro.cjml.client_save");
                    app.sendBroadcast(intent); } };
                handler.postDelayed(r, 1000);
                getData();
                break;
        }

    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            // The server message is shown for list and operate failures. Other request types fail
            // without a message.
            case CARDS_LIST:
                refreshLoadmoreLayout.refreshFailed();
                XtomToastUtil.showShortToast(getActivity(), baseResult.getMsg());
                break;
            case ORDER_OPERATE:
                XtomToastUtil.showShortToast(getActivity(), baseResult.getMsg());
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            // A network-level failure of a list request only ends the pull-to-refresh.
            case CARDS_LIST:
                refreshLoadmoreLayout.refreshFailed();
                break;
        }
    }

    @Override
    protected void findView() {
        refreshLoadmoreLayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        listView = (XtomListView) findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        // Pull-to-refresh reloads through getData. Load more is switched off here and again in
        // onStartLoadmore.
        refreshLoadmoreLayout.setOnStartListener(new StartListener());
        refreshLoadmoreLayout.setLoadmoreable(false);
    }

    private class StartListener implements XtomRefreshLoadmoreLayout.OnStartListener {
        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout view) {
            getData();
        }

        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout view) {
            view.setLoadmoreable(false);
        }
    }

    public void cancelOrder(String order_id) {
    }

    public void deleteOrder(String order_id) {

    }

    /**
     * The dialog is created once and reused. Only its text changes per type, and an unknown type
     * keeps the earlier text.
     */
    public void showDialog(String order_id, String type) {
        if (operateDialog == null) {
            operateDialog = new MyTwoButtonDialog(getActivity());
            operateDialog.setLeftButtonText("取消");
            operateDialog.setRightButtonText("确定");
            operateDialog.setButtonListener(this);
        }
        switch (type) {
            case "1":
                operateDialog.setText("确定要取消此订单吗？");
                break;
            case "2":
                operateDialog.setText("确定要删除此订单吗？");
                break;
            case "1-2":
                operateDialog.setText("确定消费此订单？");
                break;
            case "3":
                operateDialog.setText("确认收货？");
                break;
        }
        // Stored for onRightButtonClick. A later showDialog before the user confirms overwrites
        // both values.
        this.order_id = order_id;
        this.operateType = type;
        operateDialog.show();
    }

    @Override
    public void onLeftButtonClick(MyTwoButtonDialog dialog) {
        operateDialog.cancel();
    }

    @Override
    public void onRightButtonClick(MyTwoButtonDialog dialog) {
        operateDialog.cancel();
        // Types "1" and "2" send orderOperate with the stored id, and a successful ORDER_OPERATE
        // reloads this tab.
        if (operateType.equals("1")) {
            getNetWorker().orderOperate(MyApplication.getInstance().getCurrentUser().getToken(), "1", order_id);
        } else if (operateType.equals("2")) {
            getNetWorker().orderOperate(MyApplication.getInstance().getCurrentUser().getToken(), "2", order_id);
        } else if (operateType.equals("1-2")) {
            // no request is sent for this type
        } else if (operateType.equals("3")) {
            // no request is sent for this type
        }
    }
}
