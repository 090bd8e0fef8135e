/*
 * Shows one tab of the user's order list, chosen by the position passed to getInstance, and keeps
 * that tab current. onCreate registers a broadcast receiver and starts the first fetch. After
 * that, getData is the only place the list request is sent, and it is called on pull-to-refresh,
 * by the receiver and after order actions succeed. The base fragment's network callbacks route by
 * request type. ORDER_LIST results are merged through PaginationUntil into the tab's list and
 * bound to a new adapter, while action results trigger a reload. showDialog stores an order id and
 * an action type in fields that onRightButtonClick reads when the user confirms.
 */
package com.welvatro.hm_cjml.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.OrderValueAdapter;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyFragment;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.PaginationUntil;
import com.welvatro.hm_cjml.model.OrderList;
import com.welvatro.hm_cjml.myview.MyTwoButtonDialog;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 我的订单
 */
public class MyOrderFragment extends MyFragment implements MyTwoButtonDialog.OnButtonListener {
    private XtomListView listView;
    private RefreshLoadmoreLayout refreshLoadmoreLayout;
    /**
     * Tab index, 0 to 5 here. getData sends it as the list's status string, and
     * callBackForServerSuccess uses it to pick the list and adapter pair to fill.
     */
    private int position;
    private int page;
    /**
     * There is one adapter and list per tab index, but an instance only touches the pair that
     * matches its position. Each list result replaces that adapter rather than updating it.
     */
    private OrderValueAdapter adapter;
    private OrderValueAdapter adapter1;
    private OrderValueAdapter adapter2;
    private OrderValueAdapter adapter3;
    private OrderValueAdapter adapter4;
    private OrderValueAdapter adapter5;
    /**
     * This field is reassigned to whatever PaginationUntil returns, so a reference to the old list
     * can go stale after the next result.
     */
    private ArrayList<OrderList> orderLists = new ArrayList<>();
    private ArrayList<OrderList> orderLists1 = new ArrayList<>();
    private ArrayList<OrderList> orderLists2 = new ArrayList<>();
    private ArrayList<OrderList> orderLists3 = new ArrayList<>();
    private ArrayList<OrderList> orderLists4 = new ArrayList<>();
    private ArrayList<OrderList> orderLists5 = new ArrayList<>();
    /**
     * Registered on the activity in onCreate and unregistered in onDestroy. Both calls go through
     * getActivity(), so they must stay paired.
     */
    private RefreshReceiver mReceiver;
    private MyTwoButtonDialog operateDialog;
    /**
     * order_id and operateType are set together in showDialog and read in onRightButtonClick. They
     * are null until showDialog first runs.
     */
    private String order_id;
    private String operateType;

    /**
     * position is set on the field and in the fragment arguments (read back in onCreate, so a
     * fragment that the system recreates keeps its tab).
     */
    public static MyOrderFragment getInstance(int position) {
        MyOrderFragment fragment = new MyOrderFragment();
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
        // This overwrites the field with the value from the arguments. getArguments() returns null
        // unless setArguments ran, which getInstance does.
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
        intentFilter.addAction("com.welvatro.cjml.client");
        // The filter has eight actions, including "client", which the wallet fragment does not
        // register.
        getActivity().registerReceiver(mReceiver, intentFilter);
        getData();
        log_e("OnCreate" + position);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Example: position 3 sends orderList(token, "3", "0"). Every call passes "0" as its last
        // argument, so refreshes and broadcasts all request with that same value. A position
        // outside 0 to 5 sends no request.
        switch (position) {
            case 0:
                getNetWorker().orderList(MyApplication.getInstance().getCurrentUser().getToken(), "0",  "0");
                break;
            case 1:
                getNetWorker().orderList(MyApplication.getInstance().getCurrentUser().getToken(), "1",  "0");
                break;
            case 2:
                getNetWorker().orderList(MyApplication.getInstance().getCurrentUser().getToken(), "2",  "0");
                break;
            case 3:
                getNetWorker().orderList(MyApplication.getInstance().getCurrentUser().getToken(), "3",  "0");
                break;
            case 4:
                getNetWorker().orderList(MyApplication.getInstance().getCurrentUser().getToken(), "4",  "0");
                break;
            case 5:
                getNetWorker().orderList(MyApplication.getInstance().getCurrentUser().getToken(), "5",  "0");
                break;
        }
    }
    /**
     * Registered without a Handler, so onReceive runs on the main thread and calls getData just as
     * the UI would.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction() ;
            // Only these seven actions reload ("client" follows a payment). Any other action reaching
            // the receiver is ignored.
            switch (action){
                case "com.welvatro.cjml.pay":
                case "com.welvatro.cjml.spend":
                case "com.welvatro.cjml.get":
                case "com.welvatro.cjml.value":
                case "com.welvatro.cjml.delete":
                case "com.welvatro.cjml.order":
                case "com.welvatro.cjml.client":
                    getData();
                    break;

            }
        }
    }
    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, while getActivity() still returns the activity the
        // receiver was registered on.
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
        log_e("onDestroy");
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        // Only list requests show a progress dialog, and callAfterDataBack closes it for the same
        // type. The two switches must list the same cases, or a dialog would be left open.
        switch (information) {
            case ORDER_LIST:
                showProgressDialog("");
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ORDER_LIST:
                cancelProgressDialog();
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ORDER_LIST:
                // Ends the pull-to-refresh state before the list is rebuilt.
                refreshLoadmoreLayout.refreshSuccess();
                switch (position) {
                    case 0:
                        // The page value comes from the request's own params, not from the page
                        // field. PaginationUntil gets the old list, the new objects and the
                        // layout, and the list it returns becomes this tab's list.
                        String page = netTask.getParams().get("page");
                        ArrayList<OrderList> arrayList = ((HemaPageArrayResult<OrderList>) baseResult).getObjects();
                        orderLists = new PaginationUntil<OrderList>(orderLists, arrayList, refreshLoadmoreLayout).pagination(getActivity(), page);
                        // A new adapter is built on every result instead of notifying the old one.
                        // Every tab passes 0 as the third argument and this fragment as the
                        // fourth.
                        adapter = new OrderValueAdapter(getActivity(), orderLists, 0, this);
                        adapter.setEmptyString("╭(╯^╰)╮暂无订单");
                        listView.setAdapter(adapter);
                        break;
                    case 1:
                        String page1 = netTask.getParams().get("page");
                        ArrayList<OrderList> arrayList1 = ((HemaPageArrayResult<OrderList>) baseResult).getObjects();
                        orderLists1 = new PaginationUntil<OrderList>(orderLists1, arrayList1, refreshLoadmoreLayout).pagination(getActivity(), page1);
                        adapter1 = new OrderValueAdapter(getActivity(), orderLists1, 0, this);
                        adapter1.setEmptyString("╭(╯^╰)╮暂无订单");
                        listView.setAdapter(adapter1);
                        break;
                    case 2:
                        String page2 = netTask.getParams().get("page");
                        ArrayList<OrderList> arrayList2 = ((HemaPageArrayResult<OrderList>) baseResult).getObjects();
                        orderLists2 = new PaginationUntil<OrderList>(orderLists2, arrayList2, refreshLoadmoreLayout).pagination(getActivity(), page2);
                        adapter2 = new OrderValueAdapter(getActivity(), orderLists2, 0, this);
                        adapter2.setEmptyString("╭(╯^╰)╮暂无订单");
                        listView.setAdapter(adapter2);
                        break;
                    case 3:
                        String page3 = netTask.getParams().get("page");
                        ArrayList<OrderList> arrayList3 = ((HemaPageArrayResult<OrderList>) baseResult).getObjects();
                        orderLists3 = new PaginationUntil<OrderList>(orderLists3, arrayList3, refreshLoadmoreLayout).pagination(getActivity(), page3);
                        adapter3 = new OrderValueAdapter(getActivity(), orderLists3, 0, this);
                        adapter3.setEmptyString("╭(╯^╰)╮暂无订单");
                        listView.setAdapter(adapter3);
                        break;
                    case 4:
                        String page4 = netTask.getParams().get("page");
                        ArrayList<OrderList> arrayList4 = ((HemaPageArrayResult<OrderList>) baseResult).getObjects();
                        orderLists4 = new PaginationUntil<OrderList>(orderLists4, arrayList4, refreshLoadmoreLayout).pagination(getActivity(), page4);
                        adapter4 = new OrderValueAdapter(getActivity(), orderLists4, 0, this);
                        adapter4.setEmptyString("╭(╯^╰)╮暂无订单");
                        listView.setAdapter(adapter4);
                        break;
                    case 5:
                        String page5 = netTask.getParams().get("page");
                        ArrayList<OrderList> arrayList5 = ((HemaPageArrayResult<OrderList>) baseResult).getObjects();
                        orderLists5 = new PaginationUntil<OrderList>(orderLists5, arrayList5, refreshLoadmoreLayout).pagination(getActivity(), page5);
                        adapter5 = new OrderValueAdapter(getActivity(), orderLists5, 0, this);
                        adapter5.setEmptyString("╭(╯^╰)╮暂无订单");
                        listView.setAdapter(adapter5);
                        break;
                }
                break;
            // After a cancel, delete or receipt succeeds, the current tab is fetched again.
            case ORDER_OPERATE:
            case SET_ORDER_FLAG:
                getData();
                break;
            case ORDER_SAVEOPERATE:
                XtomToastUtil.showShortToast(getActivity(), "操作成功");
                // This fragment's receiver also listens for "pay", so the broadcast reloads this
                // tab and any other registered screen. getData below then sends one more list
                // request.
                Intent intent = new Intent();
                intent.setAction("com.welvatro.cjml.pay");
                getActivity().sendBroadcast(intent);
                // Handler() binds to the looper of the thread running this callback. The
                // "client_save" broadcast follows 1000 ms after "pay", through the application,
                // which is still there if the screen has closed by then.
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
            case ORDER_LIST:
                // The server message is shown only for list, operate and receipt failures. Other
                // request types fail without a message.
                refreshLoadmoreLayout.refreshFailed();
                XtomToastUtil.showShortToast(getActivity(), baseResult.getMsg());
                break;
            case ORDER_OPERATE:
            case SET_ORDER_FLAG:
                XtomToastUtil.showShortToast(getActivity(), baseResult.getMsg());
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            // A network-level failure of a list request only ends the pull-to-refresh.
            case ORDER_LIST:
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
        // Pull-to-refresh reloads through getData. Load more is switched off here, so only refresh
        // fetches.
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
            // If load more still starts, it is switched off again and no request is sent.
            view.setLoadmoreable(false);
        }
    }

    public void cancelOrder(String order_id) {
    }

    public void deleteOrder(String order_id) {

    }

    /**
     * The dialog is created once and reused with its two button labels. Only its text changes per
     * type, and an unknown type keeps whatever text it had before. Example: showDialog(id, "2")
     * shows the delete prompt, and confirming it sends orderOperate with "2" and that id.
     */
    public void showDialog(String order_id, String type) {
        if (operateDialog == null) {
            operateDialog = new MyTwoButtonDialog(getActivity());
            operateDialog.setLeftButtonText("取消");
            operateDialog.setRightButtonText("确定");
            operateDialog.setButtonListener(this);
        }
        switch (type){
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
        // Stored after the text is set. A second showDialog before the user confirms overwrites
        // both values, so the confirm applies to the latest call.
        this.order_id = order_id;
        this.operateType = type;
        operateDialog.show();
    }

    @Override
    public void onLeftButtonClick(MyTwoButtonDialog dialog) {
        // Only closes the dialog. The stored id and type stay until the next showDialog replaces
        // them.
        operateDialog.cancel();
    }

    @Override
    public void onRightButtonClick(MyTwoButtonDialog dialog) {
        operateDialog.cancel();
        // showDialog sets operateType before it shows the dialog, and it is the only place that
        // shows it. "1" and "2" call orderOperate and "3" setOrderFlag with the stored order id,
        // and success reloads the tab.
        if(operateType.equals("1")){
            getNetWorker().orderOperate(MyApplication.getInstance().getCurrentUser().getToken(), "1", order_id);
        }else if(operateType.equals("2")){
            getNetWorker().orderOperate(MyApplication.getInstance().getCurrentUser().getToken(), "2", order_id);
        }else if(operateType.equals("1-2")){
            // no request is sent for this type
        }else if(operateType.equals("3")){
            getNetWorker().setOrderFlag(MyApplication.getInstance().getCurrentUser().getToken(), order_id);
        }
    }
}
