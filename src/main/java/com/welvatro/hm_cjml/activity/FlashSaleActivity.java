/*
 * Shows a paged list of flash-sale goods and hands the one the user picks back to the screen that
 * opened it through an EventBus CHANGE_GOODS event. onCreate requests page 0, and the refresh and
 * load-more listeners request further pages. Each reply arrives in callBackForServerSuccess, which
 * fills the shared models list behind the adapter and advances page. The failure callbacks only
 * restore the views and end the pull states, so page is left as it was.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.FlashSaleAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.eventbus.EventBusConfig;
import com.welvatro.hm_cjml.eventbus.EventBusModel;
import com.welvatro.hm_cjml.model.RushGoodListModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class FlashSaleActivity extends MyActivity implements View.OnClickListener{
	private ImageView img_back;
	private TextView tvtitle;
	private RefreshLoadmoreLayout refreshLoadmoreLayout;
	private ListView listview;
	private FlashSaleAdapter adapter;
	private ArrayList<RushGoodListModel> models = new ArrayList<RushGoodListModel>();
	/**
	 * Zero-based number of the next page to request; it is reset to 0 on refresh and advanced
	 * after each successful list reply.
	 */
	private int page = 0;
	private ProgressBar progressbar;
	private String keytype = "1";
	/**
	 * Set only by the adapter's buy callback and sent as the payload of CHANGE_GOODS events.
	 */
	private RushGoodListModel selectModel; //选中的商品
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_listview);
		super.onCreate(savedInstanceState);
		page = 0;
		// Loads the first page while the progress bar is showing; the success callback then swaps
		// it for the list.
		getNetWorker().rushGoodList(MyApplication.getInstance().getCurrentUser().getToken(), String.valueOf(page));
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		
		
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		
		
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case RUSH_GOOD_LIST:
			progressbar.setVisibility(View.GONE);
			refreshLoadmoreLayout.setVisibility(View.VISIBLE);
			// Page 0 means a first load or a pull-to-refresh, so the old rows are dropped instead
			// of having the new ones appended after them.
			if(page == 0){
				models.clear();
			}
			HemaPageArrayResult result = (HemaPageArrayResult) baseResult;
			models.addAll(result.getObjects());
			
			adapter.notifyDataSetChanged();
			refreshLoadmoreLayout.refreshSuccess();
			refreshLoadmoreLayout.loadmoreSuccess();
			// The page counter moves only after rows are added, so the next load-more asks for the
			// page after the one just shown.
			page++;
			// A full page suggests more may follow; with a page size of 10, getting 10 rows keeps
			// load-more on, while getting 7 turns it off.
			refreshLoadmoreLayout.setLoadmoreable(result.getObjects().size() >= 
					MyApplication.getInstance().getSysInitInfo().getSys_pagesize());
			break;
		case RUSH_GOOD_ADD:
			showTextDialog("添加成功");
			if(selectModel != null){
				// Only sent when a good has been chosen, so listeners never get a null payload.
				EventBus.getDefault().post(new EventBusModel(EventBusConfig.CHANGE_GOODS, selectModel));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		showTextDialog(baseResult.getMsg());
		
		progressbar.setVisibility(View.GONE);
		refreshLoadmoreLayout.setVisibility(View.VISIBLE);
		// Both pull states are ended because the failed call may have been either a refresh or a
		// load-more; page is unchanged, so retrying asks for the same page.
		refreshLoadmoreLayout.refreshFailed();
		refreshLoadmoreLayout.loadmoreFailed();
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		progressbar.setVisibility(View.GONE);
		refreshLoadmoreLayout.setVisibility(View.VISIBLE);
		refreshLoadmoreLayout.refreshFailed();
		refreshLoadmoreLayout.loadmoreFailed();
	}

	@Override
	protected void findView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvtitle.setText("抢购商品");
		refreshLoadmoreLayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new FlashSaleAdapter(mContext, models);
		listview.setAdapter(adapter);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	protected void getExras() {
		// Falls back to "1" when the intent carries no value or an empty one.
		keytype = mIntent.getStringExtra("keytype");
		if(isNull(keytype)){
			keytype = "1";
		}
	}

	@Override
	protected void setListener() {
		img_back.setOnClickListener(this);
		refreshLoadmoreLayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout layout) {
				page = 0;
				getNetWorker().rushGoodList(MyApplication.getInstance().getCurrentUser().getToken(), String.valueOf(page));
			}
			
			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout layout) {
				// Uses the current page, which the last success already advanced, to fetch the
				// following page.
				getNetWorker().rushGoodList(MyApplication.getInstance().getCurrentUser().getToken(), String.valueOf(page));
			}
		});
		adapter.setFlashSaleAdapterInterface(new FlashSaleAdapter.FlashSaleAdapterInterface() {
			
			@Override
			public void clickBuy(RushGoodListModel rsModel) {
				selectModel = rsModel;
				// The chosen good goes back through the event bus and the screen closes, so the
				// listener that receives the event handles it.
				EventBus.getDefault().post(new EventBusModel(EventBusConfig.CHANGE_GOODS, selectModel));
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

}
