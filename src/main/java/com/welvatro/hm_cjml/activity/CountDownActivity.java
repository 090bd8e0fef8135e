/*
 * Shows the user's single rush-purchase cart entry with a live countdown and switches the bottom
 * action button by the entry's status. onCreate starts a one-second Timer whose task only posts an
 * empty message to a Handler created with the activity; the handler refreshes the countdown text
 * while status is "1" and, once the remaining difference drops below 1 or the entry is overdue,
 * stops the timer and calls rushGoodAdd with "3". Every successful rushGoodAdd response triggers a
 * fresh rushCartGet, and every non-empty rushCartGet response replaces the model and reruns
 * setData. A CHANGE_GOODS event-bus message swaps the goods through rushGoodAdd with "2".
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.CountDownAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.eventbus.EventBusModel;
import com.welvatro.hm_cjml.model.RushCartGetModel;
import com.welvatro.hm_cjml.model.RushGoodListModel;
import com.welvatro.hm_cjml.myview.ShareDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xtom.frame.util.XtomLogger;

public class CountDownActivity extends MyActivity implements
        View.OnClickListener {
    /**
     * Backing list shared with the adapter; it holds at most one entry, replaced on each non-empty
     * cart response.
     */
    private ArrayList<RushCartGetModel> models = new ArrayList<RushCartGetModel>();
    private ImageView img_back;
    private TextView txtConfirm;
    private TextView txtAction;
    private TextView tvtitle;
    private ListView listView;
    private CountDownAdapter adapter;
    /**
     * Current cart entry, null until the first non-empty RUSH_CART_GET response; the tick handler
     * and the goods-change event both skip work while it is null.
     */
    private RushCartGetModel model;
    private CountHandler handler = new CountHandler(this);
    /**
     * Static with a weak reference, so queued tick messages do not keep a destroyed activity from
     * being collected.
     */
    private static class CountHandler extends Handler {
        WeakReference<CountDownActivity> weakReference;
        public CountHandler(CountDownActivity activity) {
            weakReference = new WeakReference<CountDownActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first tick fires at once, usually before the cart has loaded, so ticks are
            // ignored until the activity is alive and a model exists.
            if (weakReference != null && weakReference.get() != null && weakReference.get().model != null) {
                // Only status "1" shows a running countdown; other statuses set their own text in
                // setData.
                if (weakReference.get().model.getStatus().equals("1")) {
                    CountDownActivity activity = weakReference.get();
                    activity.txtAction.setText(activity.model.getCountDownDate() + "内下单\n可再抢购一次");
                    XtomLogger.i("getDiff", "" + activity.model.getDiff());
                    // Stops both the task and the timer before reporting status "3", so the expiry
                    // request is sent once; its response reloads the cart and setData then shows
                    // the expired layout.
                    if (activity.model.getDiff() < 1 || activity.model.isOverdue()) {
                        activity.timerTask.cancel();
                        activity.mTimer.cancel();
                        activity.getNetWorker().rushGoodAdd(MyApplication.getInstance().getCurrentUser().getToken(), "3", "0", activity.model.getId(), activity.model.getKeyid());
                    }
                }
            }
        }
    }

    private Timer mTimer;
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_count_down);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A new Timer per onCreate; delay 0 and period 1000 ms give one tick per second starting
        // immediately.
        mTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only posts a message and leaves all
                // view work to the handler.
                handler.sendEmptyMessage(0);
            }
        };
        mTimer.schedule(timerTask, 0, 1000);
        getNetWorker().rushCartGet(MyApplication.getInstance().getCurrentUser().getToken());
    }

    /**
     * Delivered on the main thread, so the network call runs like the other UI-triggered requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel event) {
        switch (event.getType()) {
            case CHANGE_GOODS:
                // Needs the loaded model because its id names the cart entry being changed, while
                // the event's object supplies the new goods id.
                if (event.getObject() != null && event.getObject() instanceof RushGoodListModel && model != null) {
                    RushGoodListModel m = (RushGoodListModel) event.getObject();
                    getNetWorker().rushGoodAdd(MyApplication.getInstance().getCurrentUser().getToken(), "2", "1", model.getId(), m.getId());
                }
                break;
        }
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        // Shown for every request type; paired with the dismissal in callAfterDataBack.
        showProgressDialog(R.string.loading);
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        cancelProgressDialog();
    }

    /**
     * Network failures are ignored; the screen keeps its last state.
     */
    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int code) {
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case RUSH_CART_GET:
                HemaArrayResult result = (HemaArrayResult) baseResult;
                // An empty result leaves the old model and list in place, so the previous entry
                // stays on screen.
                if (result.getObjects().size() > 0) {
                    model = (RushCartGetModel) result.getObjects().get(0);
                    models.clear();
                    models.add(model);
                    // The list is refreshed before setData so the row and the action buttons
                    // reflect the same model.
                    adapter.notifyDataSetChanged();
                    setData();
                }
                break;
            case RUSH_GOOD_ADD:
                // After any add, change or expiry call, the cart is reloaded so the layout follows
                // the server's new status.
                getNetWorker().rushCartGet(MyApplication.getInstance().getCurrentUser().getToken());
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {

    }

    @Override
    protected void findView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvtitle.setText("抢购区");
        txtAction = (TextView) findViewById(R.id.txtAction);
        txtConfirm = (TextView) findViewById(R.id.txtConfirm);
        listView = (ListView) findViewById(R.id.listView);
        // The adapter wraps the same models list that the success callback clears and refills.
        adapter = new CountDownAdapter(mContext, models);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        img_back.setOnClickListener(this);
        // onClick has no case for txtConfirm, so the button does nothing until setData attaches a
        // status-specific listener.
        txtConfirm.setOnClickListener(this);
    }

    @Override
    protected void getExras() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus and stops the timer so no further events or ticks reach
        // this screen.
        EventBus.getDefault().unregister(this);
        timerTask.cancel();
        mTimer.cancel();
        timerTask = null;
        mTimer = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Chooses the button text, visibility and click action from the status; a null model or status
     * leaves the views untouched.
     */
    private void setData() {
        if (model == null || model.getStatus() == null) return;
        switch (model.getStatus()) {
            // Status "1": the timer keeps running; the button opens GtdActivity_S for the first
            // classify's shop id, and does nothing when no classifies are loaded.
            case "1": {
                txtConfirm.setText("下单抢购");
                txtAction.setVisibility(View.VISIBLE);
                txtConfirm.setVisibility(View.VISIBLE);
                txtConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().getClassifies() != null && MyApplication.getInstance().getClassifies().size() > 0) {
                            Intent intent = new Intent(mContext, GtdActivity_S.class);
                            intent.putExtra("id", MyApplication.getInstance().getClassifies().get(0).getShop_id());
                            startActivity(intent);
                        }
                    }
                });
                //立即结束
                if (model.isOverdue())
                    getNetWorker().rushGoodAdd(MyApplication.getInstance().getCurrentUser().getToken(), "3", "0", model.getId(), model.getKeyid());
            }
            break;
            case "2": {
                // Status "2": the countdown stops and the button opens a share dialog whose URL is
                // the system plugins base plus the share path.
                timerTask.cancel();
                mTimer.cancel();
                txtConfirm.setVisibility(View.VISIBLE);
                txtConfirm.setText("邀请好友");
                txtConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = MyApplication.getInstance().getSysInitInfo().getSys_plugins() + "share/sdk.php?id=0";
                        ShareDialog dialog = new ShareDialog(mContext,
                                url, "优鲜果蔬", MyApplication.getInstance().getSysInitInfo().getMsg_invite());
                        dialog.show();
                    }
                });
                txtAction.setVisibility(View.GONE);
            }
            break;
            case "3": {//已过期
                // Status "3": the countdown stops, an expiry message is shown, and the button
                // again opens the first classify's shop as in status "1".
                timerTask.cancel();
                mTimer.cancel();
                txtConfirm.setText("下单抢购");
                txtConfirm.setVisibility(View.VISIBLE);
                txtAction.setVisibility(View.VISIBLE);
                txtAction.setText("抢购区的商品已过期\n到嘴的鸭子怎能让它给飞走了！再来一单把它领回来");
                txtConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().getClassifies() != null && MyApplication.getInstance().getClassifies().size() > 0) {
                            Intent intent = new Intent(mContext, GtdActivity_S.class);
                            intent.putExtra("id", MyApplication.getInstance().getClassifies().get(0).getShop_id());
                            startActivity(intent);
                        }
                    }
                });
            }
            break;
        }
    }
}
