/*
 * Shows the shops of one second-level category, loaded from the server with a filter set built
 * from the intent and saved location: city, longitude/latitude, category id, district and sort
 * order. Three header tabs (category, district, sort) are styled by Control and each opens a
 * full-screen list popup through initSelectTips; the category and district tabs first request
 * their options, and the popup opens in callBackForServerSuccess when the list arrives. The
 * setType, setCity and setDistance methods take a picked item, close the popup, change one filter
 * field and re-request. Every request, pull-to-refresh included, reads the same filter fields.
 */
package com.welvatro.hm_cjml.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.ClassifyAdapter_All_Shop;
import com.welvatro.hm_cjml.adapter.ClassifyAdapter_City_Shop;
import com.welvatro.hm_cjml.adapter.ShopListAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.Bank;
import com.welvatro.hm_cjml.model.Classify;
import com.welvatro.hm_cjml.model.ClassifyList;
import com.welvatro.hm_cjml.model.ClassifyListChildren;
import com.welvatro.hm_cjml.model.PopItem;
import com.welvatro.hm_cjml.model.ShopList;
import com.welvatro.hm_cjml.model.TBoolean;
import com.welvatro.hm_cjml.model.Test;
import com.welvatro.hm_cjml.myview.MyListView;
import com.welvatro.hm_cjml.myview.Slove7PopupWindow;
import com.welvatro.hm_cjml.myview.TwoListPop;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 店铺列表页
 * 
 */
public class ShopListActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private RefreshLoadmoreLayout refreshLoadmoreLayout;
	private ProgressBar bar;
	private ShopListAdapter shopListAdapter;
	private MyListView listView;
	private TextView tvtitle,tvAllType;
	private TextView tvAllCity,tvDistanceFirst;
	private Slove7PopupWindow pop;
	private ArrayList<Test> tts = new ArrayList<Test>();
	private ArrayList<TBoolean> tBooleens = new ArrayList<TBoolean>();
	private ArrayList<TBoolean> tDistance = new ArrayList<TBoolean>();

	private View vPopLine;
	private View popView;
	private ClassifyAdapter_All_Shop popListAdapter;
	private TwoListPop districtPop;
	private ArrayList<PopItem> type0 = new ArrayList<PopItem>();
	private ArrayList<PopItem> type1 = new ArrayList<PopItem>();
	private ImageView imgDistance,imgCity,imgAll;
	private ArrayList<ShopList>shopLists=new ArrayList<ShopList>();
	/**
	 * type "2" with an empty district_id asks for the whole city, and setCity switches to type "1"
	 * with a district id; other_type holds the sort id from the others list, starting at "1"
	 * (距离优先).
	 */
	private String type="2",district_id="",lng,lat,two_classify_id,
			kind,city,first_level_id,other_type="1";
    private ArrayList<ClassifyList>classifyLists=new ArrayList<ClassifyList>();
    private ArrayList<ClassifyListChildren>childrens=new ArrayList<ClassifyListChildren>();
    private ArrayList<Bank> cities=new ArrayList<Bank>();
    private ArrayList<Bank> others=new ArrayList<Bank>() ;
    private ClassifyAdapter_City_Shop adapter_city;
    private ArrayList<Classify>cs=new ArrayList<Classify>();// 用于第一个二级分类

	@Override
	protected void getExras() {
		// Location and city come from shared preferences, while the category id, its display name
		// (kind) and the parent category id come from the launching intent.
		lat=XtomSharedPreferencesUtil.get(mContext, "lat");
		lng=XtomSharedPreferencesUtil.get(mContext, "lng");
		two_classify_id=mIntent.getStringExtra("id");
		kind=mIntent.getStringExtra("kind");
		city=XtomSharedPreferencesUtil.get(mContext, "city");
		first_level_id=mIntent.getStringExtra("first_level_id");
	}

	@Override
	protected void findView() {
		this.imgBack = (ImageView) this.findViewById(R.id.img_back);
		this.refreshLoadmoreLayout = (RefreshLoadmoreLayout) this
				.findViewById(R.id.refreshLoadmoreLayout);
		this.bar = (ProgressBar) findViewById(R.id.progressbar);
		this.listView = (MyListView) findViewById(R.id.listview);
		this.tvAllType = (TextView) findViewById(R.id.tvAllType);
		this.tvtitle = (TextView) findViewById(R.id.tvtitle);
		this.tvAllCity = (TextView)findViewById(R.id.tvAllCity);
		this.tvDistanceFirst = (TextView)findViewById(R.id.tvDistanceFirst);
		this.imgDistance = (ImageView)findViewById(R.id.imgDistance);
		this.imgCity = (ImageView)findViewById(R.id.imgCity);
		this.imgAll = (ImageView)findViewById(R.id.imgAll);
		this.vPopLine = findViewById(R.id.vPopLine);
	}
	@Override
	protected void setListener() {
		this.imgBack.setOnClickListener(this);
		this.tvAllType.setOnClickListener(this);
		this.tvAllCity.setOnClickListener(this);
		this.tvDistanceFirst.setOnClickListener(this);
		// The category tab starts by showing the name passed in the intent until a new category is
		// picked.
		tvAllType.setText(kind);
		this.tvtitle.setOnClickListener(this);
		this.refreshLoadmoreLayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// A pull-to-refresh re-sends the shop request with whatever filters are currently
				// set.
				getNetWorker().ShopList(city, lng, lat, two_classify_id, type, district_id,other_type);
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// The list has no paging, so any load-more attempt just switches load-more off
				// again.
				v.setLoadmoreable(false);
			}
		});

		refreshLoadmoreLayout.setLoadmoreable(false);// 设置是否具有加载更多功能
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shoplist);
		super.onCreate(savedInstanceState);
		// The five sort options are built locally, so the sort tab opens at once with no request;
		// their ids "1" to "5" become other_type in setDistance.
		others.add(new Bank("1", "距离优先", false));
		others.add(new Bank("2", "好评优先", false));
		others.add(new Bank("3", "人均最低", false));
		others.add(new Bank("4", "人均最高", false));
		others.add(new Bank("5", "销量（从高到低）", false));
		// The first load uses the defaults: the intent's category, whole city (type "2", empty
		// district) and sort "1".
		getNetWorker().ShopList(city, lng, lat, two_classify_id, type, district_id,other_type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finishAc(mContext);
				break;
			case R.id.tvAllCity:
				// The district popup is not opened here; it opens from callBackForServerSuccess
				// once the district list for the current city comes back.
				Control(2);
				getNetWorker().CityList(city);
				break;
			case R.id.tvAllType:
				// As with districts, the category popup opens only after the second-level category
				// list has been received.
				Control(1);
				getNetWorker().getSecondClassify(first_level_id);
				break;
			case R.id.tvDistanceFirst:
				Control(3);
				break;
			case R.id.tvtitle:
				startActivity(new Intent(mContext,SearchActivity.class));
				changeAc();
			default:
				break;
		}
	}


	/**
	 * 根据选择调整样式
	 * @param flag
	 */
	private void Control(int flag){
		switch (flag){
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
				initSelectTips("2");
				break;
		}
	}

	/**
	 * 分类、城市、排序弹出框 0：二级分类，1：城市，其他：排序方式
	 */

	@SuppressLint("InflateParams")
	public void initSelectTips(String type) {
		// Every call builds a new popup and adapter, so the shown list always reflects the data as
		// of this call.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		popView = mLayoutInflater.inflate(R.layout.pop_sort, null);
		pop = new Slove7PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ListView listView = (ListView) popView.findViewById(R.id.listview_pop);
		// "0" lists the categories in cs, "1" the districts in cities, and any other value the
		// sort options; the district and sort lists share the adapter_city field.
		if ("0".equals(type)) {
			popListAdapter = new ClassifyAdapter_All_Shop(
					mContext, cs,this,type);
			listView.setAdapter(popListAdapter);
		}else if("1".equals(type)){
			adapter_city = new ClassifyAdapter_City_Shop(
					mContext, cities,this,type);
			listView.setAdapter(adapter_city);
		}else{
			adapter_city = new ClassifyAdapter_City_Shop(
					mContext, others,this,type);
			listView.setAdapter(adapter_city);
		}



		pop.setFocusable(true);
		// Setting a background drawable together with outside-touchable lets a touch outside the
		// popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				pop.dismiss();
			}
		});

		// 点击蒙版消失
		popView.findViewById(R.id.pop_shop_bottom).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
		if (pop.isShowing()) {
			pop.dismiss();
		}
		// The popup hangs below vPopLine, just under the tab bar.
		pop.showAsDropDown(vPopLine);
	}

	public void setType(Classify classify){
		tvAllType.setText(classify.getName());
		pop.dismiss();
		// The id "-1" stands for "all categories" and is sent as an empty category id, so the
		// server is not asked to filter by category.
		if(classify.getId().equals("-1")){
			two_classify_id="";
		}else{
			two_classify_id=classify.getId();
		}
		getNetWorker().ShopList(city, lng, lat, two_classify_id, type, district_id,other_type);
	}

	public void setCity(Bank bank) {
		tvAllCity.setText(bank.getName());
		pop.dismiss();
		// "-1" is the 全城 entry added first in the CITY_LIST handler; it goes back to whole-city
		// mode, and any other id asks for that district with type "1".
		if(bank.getId().equals("-1")){
			type="2";
			district_id="";
		}else{
			type="1";
			district_id=bank.getId();
		}
		getNetWorker().ShopList(city, lng, lat, two_classify_id, type, district_id,other_type);
	}

	public void setDistance(Bank bank){
		tvDistanceFirst.setText(bank.getName());
		pop.dismiss();
		// The sort id is sent as is, for example "2" for 好评优先 from the list built in onCreate.
		other_type = bank.getId();
		getNetWorker().ShopList(city, lng, lat, two_classify_id, type, district_id,other_type);
	}

	private AdapterView.OnItemClickListener popItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Items of type 0 are first-level categories in the left column, and type 1 items are
			// their children in the right column.
			PopItem item = (PopItem) parent.getItemAtPosition(position);
			switch (item.type) {
				case 0:
					districtPop.freshAdapter_Left(item);
					// The left-hand "-1" item closes the popup, reloads with the current filters
					// and labels the tab 全部分类.
					if (item.getId().equals("-1")) {
						districtPop.dimiss();
						getNetWorker().ShopList(city, lng, lat, two_classify_id, type, district_id,other_type);
						tvAllType.setText("全部分类");
						return;
					} else {// 填充二级列表
						// The right column starts with a "-1" item (全二级类别) followed by the
						// children; when there are no children the method returns and the right
						// column keeps its earlier contents.
						ArrayList<PopItem>items = new ArrayList<>();
						items.add(new PopItem(1, "-1", "全二级类别", false));
						ArrayList<ClassifyListChildren>clcs = classifyLists.get(position-1).getClcs() ;
						if(clcs.size() == 0){
							return;
						}
						for(ClassifyListChildren c : clcs){
							items.add(new PopItem(1,c.getId(),c.getName(),false)) ;
						}
						districtPop.setList2(items);
					}
				break;
			case 1:
				// Picking a child uses its id as the category filter and its name as the tab
				// label, then reloads.
				districtPop.freshAdapter_Right(item);
				districtPop.setList2BackGround();
				tvAllType.setText(item.getName());
				districtPop.dimiss();
				two_classify_id = item.getId();
				getNetWorker().ShopList(city,lng,lat,two_classify_id,type,district_id,other_type);
				break;

		}
		}
	};

	private class OnDismissListener implements PopupWindow.OnDismissListener {
		int type;
		public OnDismissListener(int type) {
			this.type = type;
		}

		@SuppressLint("NewApi")
		@Override
		public void onDismiss() {
			switch (type) {
			case 0:

				break;

			case 2:

				break;
			case 3:

				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case TWO_SHOP_LIST:
			// Once a shop-list request finishes, the progress bar is hidden and the list shown.
			bar.setVisibility(View.INVISIBLE);
			refreshLoadmoreLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case TWO_SHOP_LIST:
			HemaArrayResult arrayResult = (HemaArrayResult) baseResult;
			// The new result replaces the old list outright, as there is no paging to append to.
			shopLists=arrayResult.getObjects();
			freshData();
			refreshLoadmoreLayout.refreshSuccess();
			break;
		case CLASSIFY_LIST:
			HemaArrayResult classifyResult = (HemaArrayResult) baseResult;
			classifyLists = classifyResult.getObjects();
			// type0 is cleared before refilling so that a repeated request does not leave
			// duplicate left-column items.
			type0.clear();
			for(int i=0;i<classifyLists.size();i++){
				type0.add(new PopItem(0,classifyLists.get(i).getId(),classifyLists.get(i).getName(),false)) ;
			}
			districtPop.setLeftItems(type0);
			break;
			case CITY_LIST:
				HemaArrayResult cityResult = (HemaArrayResult)baseResult;
				ArrayList<Bank> districts = cityResult.getObjects();
				// cities is cleared and refilled rather than replaced, and 全城 with id "-1" always
				// comes first; setCity treats that id as whole city.
				cities.clear();
				cities.add(new Bank("-1", "全城", false));
				cities.addAll(districts);
				initSelectTips("1");
				break;
			case TWO_CLASSIFY_LIST:
				HemaArrayResult classifyList = (HemaArrayResult)baseResult;
				// cs is likewise cleared and refilled in place before initSelectTips("0") builds
				// an adapter on it.
				cs.clear();
				ArrayList<Classify>classifys = classifyList.getObjects();
				cs.addAll(classifys);
				initSelectTips("0");
				break;
		}
	}

	private void freshData() {
		// A new adapter is bound on each load instead of notifying the old one.
		shopListAdapter = new ShopListAdapter(mContext, shopLists);
		listView.setAdapter(shopListAdapter);
	}
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case TWO_SHOP_LIST:
			// Both failure paths end the pull-to-refresh state so the layout does not stay in its
			// refreshing pose.
			refreshLoadmoreLayout.refreshFailed();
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
		case TWO_SHOP_LIST:
			refreshLoadmoreLayout.refreshFailed();
			break;
		default:
			break;
		}
	}
	private ArrayList<PopItem> getChildren(String id) {
		// Returns a new empty list whatever the id.
		return new ArrayList<PopItem>();
	}
}
