/*
 * Lists user reviews for a shop under four filter tabs, optionally narrowed to one goods item. The
 * shop and goods ids come from intent extras in getExras, and every request goes through getData
 * with a filter code. The type field remembers the code of the selected tab, so a pull-to-refresh
 * repeats that filter. A VALUE_LIST success replaces valueLists and rebuilds the adapter. A server
 * or network failure only shows a toast and ends the refresh, which leaves the last shown reviews
 * in place. Load-more is switched off at setup and again whenever it is triggered.
 */
package com.welvatro.hm_cjml.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.ValueAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.Test;
import com.welvatro.hm_cjml.model.ValueList;
import com.welvatro.hm_cjml.myview.MyListView;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

public class CustomerValueActivity extends MyActivity implements OnClickListener{
	private ImageView imgBack;
	private TextView tvTitle,tvAll,tvPic,tvLow,tvNew;
	private RefreshLoadmoreLayout refreshLoadmoreLayout;
	private MyListView listview;
	private ValueAdapter adapter;
	/**
	 * type holds the filter code of the selected tab, "0" through "3". It starts at "0" to match
	 * the request made in onCreate.
	 */
	private String shop_id,good_id,type = "0";
	private ArrayList<Test> tts = new ArrayList<Test>();
	private ArrayList<ValueList> valueLists = new ArrayList<ValueList>();
	@Override
	protected void onCreate(Bundle bundle) {
		setContentView(R.layout.activity_customervalue);
		super.onCreate(bundle);
		
		// Requests filter "0" first, which matches the initial type value.
		getData("0");
	}
	
	/**
	 * Does not update type itself. onClick sets type before calling this, so a later refresh
	 * reuses the same state.
	 */
	private void getData(String state){
		getNetWorker().ValueList(shop_id, good_id, state);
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
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
			case VALUE_LIST://评价列表
				refreshLoadmoreLayout.refreshSuccess();
				// The list reference is replaced, not refilled, so an existing adapter would still
				// hold the previous list. This is why freshData builds a new adapter each time.
				valueLists = ((HemaArrayResult)baseResult).getObjects();
				freshData();
				break;
		}
	}
	
	private void freshData(){
		// A new adapter is bound on every success. For example, switching from tab "0" to tab "2"
		// drops the first adapter and binds one over the new list.
		adapter = new ValueAdapter(mContext, valueLists);
		adapter.setEmptyString("暂无评价");
		listview.setAdapter(adapter);
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
			case VALUE_LIST://评价列表
				XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
				// valueLists and the adapter are left untouched. The reviews from the last
				// successful filter stay on screen, even though onClick has already set type and
				// highlighted a different tab.
				refreshLoadmoreLayout.refreshFailed();
				break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
			case VALUE_LIST://评价列表
				XtomToastUtil.showLongToast(mContext, "获取数据失败");
				refreshLoadmoreLayout.refreshFailed();
				break;
		}
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) this.findViewById(R.id.img_back);
		tvTitle = (TextView) this.findViewById(R.id.tvtitle);
		tvAll = (TextView) this.findViewById(R.id.tvAll);
		tvPic = (TextView) this.findViewById(R.id.tvPic);
		tvLow = (TextView) this.findViewById(R.id.tvLow);
		tvNew = (TextView) this.findViewById(R.id.tvNew);
		refreshLoadmoreLayout = (RefreshLoadmoreLayout) this.findViewById(R.id.refreshLoadmoreLayout);
		listview = (MyListView) this.findViewById(R.id.listview);
	}

	@Override
	protected void getExras() {
		shop_id = mIntent.getStringExtra("id");
		good_id = mIntent.getStringExtra("good_id");
		// A missing goods id becomes an empty string, so the request always carries a value for
		// it; shop_id has no such default.
		if(isNull(good_id)){
			good_id = "";
		}
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		tvTitle.setText("用户评价");
		tvAll.setOnClickListener(this);
		tvNew.setOnClickListener(this);
		tvLow.setOnClickListener(this);
		tvPic.setOnClickListener(this);
		//上拉下拉事件监听
		refreshLoadmoreLayout.setOnStartListener(new OnStartListener() {		
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				getData(type); 
			}
			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// Turns load-more off again if the layout still starts one, so no page request is
				// made.
				v.setLoadmoreable(false);
			}
		});
		refreshLoadmoreLayout.setLoadmoreable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finishAc(mContext);
				break;
			// Each tab sets type, colours itself with the highlight colour and the other three
			// with the plain colour, then requests its own code: tvAll "0", tvPic "1", tvLow "2",
			// tvNew "3".
			case R.id.tvAll:
				type = "0";
				tvAll.setTextColor(Color.parseColor("#FE3B39"));
				tvPic.setTextColor(Color.parseColor("#3B3B3B"));
				tvLow.setTextColor(Color.parseColor("#3B3B3B"));
				tvNew.setTextColor(Color.parseColor("#3B3B3B"));
				getData("0");
				break;
			case R.id.tvLow:
				type = "2";
				tvLow.setTextColor(Color.parseColor("#FE3B39"));
				tvPic.setTextColor(Color.parseColor("#3B3B3B"));
				tvAll.setTextColor(Color.parseColor("#3B3B3B"));
				tvNew.setTextColor(Color.parseColor("#3B3B3B"));
				getData("2");
				break;
			case R.id.tvNew:
				type = "3";
				tvNew.setTextColor(Color.parseColor("#FE3B39"));
				tvPic.setTextColor(Color.parseColor("#3B3B3B"));
				tvAll.setTextColor(Color.parseColor("#3B3B3B"));
				tvLow.setTextColor(Color.parseColor("#3B3B3B"));
				getData("3");
				break;
			case R.id.tvPic:
				type = "1";
				tvPic.setTextColor(Color.parseColor("#FE3B39"));
				tvAll.setTextColor(Color.parseColor("#3B3B3B"));
				tvLow.setTextColor(Color.parseColor("#3B3B3B"));
				tvNew.setTextColor(Color.parseColor("#3B3B3B"));
				getData("1");
				break;
		}
	}

}
