/*
 * Shows a shop search result list with three filter tabs: category, district and sort order. Each
 * tab opens a popup, and the choice made there is stored in a field. Every later search() call
 * sends all of these fields together with the keyword and the stored location. Popups are filled
 * from network replies: categories and districts need a request first, while sort options come
 * from a fixed list built in onCreate. Search replies are merged page by page into shopLists, and
 * page records the last page that loaded successfully, so load-more can ask for the next one.
 */
package com.welvatro.hm_cjml.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.ClassifyAdapter_All_Shop_S;
import com.welvatro.hm_cjml.adapter.ClassifyAdapter_City_Shop_S;
import com.welvatro.hm_cjml.adapter.ShopListAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.PaginationUntil;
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
 * Filter state lives in the id fields below. An empty string means no filter on that field, and
 * setType, setCity and the popup listener turn a "-1" sentinel id into an empty string.
 */
public class FoundedActivity extends MyActivity implements View.OnClickListener{
	private ClassifyAdapter_City_Shop_S adapter_city;
	private ImageView imgBack;
	private RefreshLoadmoreLayout refreshLoadmoreLayout;
	private ProgressBar bar;
	private MyListView listView;
	private ShopListAdapter shopListAdapter;
	private TextView tvtitle;
	private TextView tvAllType,tvAllCity,tvDistanceFirst;
	private String lng,lat;
	private ArrayList<Test> tts = new ArrayList<Test>();
	private ArrayList<TBoolean> tBooleens =new ArrayList<TBoolean>();
	private ArrayList<TBoolean> tDistance =new ArrayList<TBoolean>();
	private ImageView imgDistance,imgCity,imgAll;
	private LinearLayout ll_top;
	private ArrayList<PopItem> type0 = new ArrayList<PopItem>();
	private ArrayList<PopItem> type1 = new ArrayList<PopItem>();
	private String kind;
	private String city;
	private TwoListPop districtPop;
	private ArrayList<ShopList> shopLists = new ArrayList<ShopList>();
	private String district_id="";
	private String other_type="";
	private ArrayList<ClassifyList> classifyLists =new ArrayList<ClassifyList>();
	private ArrayList<ClassifyListChildren> childrens= new ArrayList<ClassifyListChildren>();
	private ArrayList<Bank> cities = new ArrayList<Bank>();
	private ArrayList<Bank> others = new ArrayList<Bank>();
	private String one_classify_id="";
	private String two_classify_id="";
	private Slove7PopupWindow pop;
	private View popView;
	private ArrayList<Classify> cs= new ArrayList<Classify>();
	private ClassifyAdapter_All_Shop_S popListAdapter;
	private View vPopLine;
	private String keyword;
	/**
	 * Page index of the last successful search; 0 is the first page.
	 */
	private int page = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base class's onCreate runs.
		setContentView(R.layout.activity_shoplist);
		super.onCreate(savedInstanceState);
		// Fixed sort options with ids "1" to "5"; setDistance sends the chosen id unchanged as
		// other_type.
		others.add(new Bank("1", "距离优先", false));
		others.add(new Bank("2", "好评优先", false));
		others.add(new Bank("3", "人均最低", false));
		others.add(new Bank("4", "人均最高", false));
		others.add(new Bank("5", "销量（从高到低）", false));
		// Loads page 0 at once, using whatever keyword, city and location getExras read.
		search("0");
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case SEARCH_LIST:

			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case SEARCH_LIST:
			// Runs after every SEARCH_LIST reply, success or failure, so the spinner is always
			// replaced by the list.
			bar.setVisibility(View.INVISIBLE);
			refreshLoadmoreLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLASSIFY_LIST:
			// Each item's position in type0 matches its position in classifyLists;
			// popItemClickListener depends on this to look up children by the clicked position.
			classifyLists=((HemaArrayResult<ClassifyList>)baseResult).getObjects();
			
			type0.clear();
			for (int i = 0; i < classifyLists.size(); i++) {
				type0.add(new PopItem(0, classifyLists.get(i).getId(), classifyLists.get(i).getName(), false));
			}
			
			// districtPop is non-null here because onClick calls Control(1), which creates it,
			// before it requests the category list.
			districtPop.setLeftItems(type0);
			break;
		case TWO_CLASSIFY_LIST:
			HemaArrayResult<Classify> twoData=(HemaArrayResult<Classify>) baseResult;
			cs.clear();
			// The "-1" entry comes first and stands for "all"; setType clears two_classify_id when
			// it is chosen.
			cs.add(new Classify("-1", "全部二级分类", true));
			ArrayList<Classify> twoClassify=twoData.getObjects();
			cs.addAll(twoClassify);
			initSelectTips("0");
			break;
		case SEARCH_LIST:
			refreshLoadmoreLayout.setVisibility(View.VISIBLE);
			// The page number is read back from the request's own params, so a late reply still
			// records the page it really belongs to.
			String page = netTask.getParams().get("page");
			ArrayList<ShopList> objects = ((HemaPageArrayResult<ShopList>)baseResult).getObjects();
			PaginationUntil<ShopList> until = new PaginationUntil<ShopList>(shopLists, objects,refreshLoadmoreLayout);
			// PaginationUntil decides from the page value how to combine the old list and the new
			// objects; it also gets the layout it may update.
			shopLists = until.pagination(mContext, page);
			// For example, after page "2" succeeds, page becomes 2 and the next load-more asks for
			// "3".
			this.page = Integer.valueOf(page);
			// The first successful search creates the adapter over the merged list. Later searches
			// reuse it and only swap the empty-list text and refresh.
			if (shopListAdapter == null) {
				shopListAdapter = new ShopListAdapter(mContext, shopLists);
				shopListAdapter.setEmptyString("暂无商品o(╯□╰)o");
				listView.setAdapter(shopListAdapter);
			} else {
				shopListAdapter.setEmptyString("暂无推荐");
				shopListAdapter.notifyDataSetChanged();
			}
			break;
		case CITY_LIST:
			ArrayList<Bank> bankCity=((HemaArrayResult<Bank>) baseResult).getObjects();
			cities.clear();
			// Sentinel "whole city" entry; setCity turns id "-1" into an empty district_id.
			cities.add(new Bank("-1", "全城", false));
			cities.addAll(bankCity);
			initSelectTips("1");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns a new empty list for any id.
	 */
	private ArrayList<PopItem> getChildren(String id){
		ArrayList<PopItem> lis = new ArrayList<PopItem>();
		return lis;
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case SEARCH_LIST:
			// 加载错误：结束刷新或加载（页码仍是最后加载成功的一页）
			refreshLoadmoreLayout.refreshFailed();
			refreshLoadmoreLayout.loadmoreFailed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case SEARCH_LIST:
			// 加载失败：结束刷新或加载（页码仍是最后加载成功的一页）
			refreshLoadmoreLayout.refreshFailed();
			refreshLoadmoreLayout.loadmoreFailed();
			break;
		default:
			break;
		}
	}
	private void freshData() {
	}

	/** 按关键字和筛选条件搜索第 page 页（成功后记为已加载的页码） */
	private void search(String page) {
		getNetWorker().SearchList(city, keyword, page, lng, lat, one_classify_id, two_classify_id, district_id, other_type);
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		refreshLoadmoreLayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		bar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (MyListView) findViewById(R.id.listview);
		tvAllType=(TextView) findViewById(R.id.tvAllType);
		tvAllCity=(TextView) findViewById(R.id.tvAllCity);
		tvDistanceFirst=(TextView) findViewById(R.id.tvDistanceFirst);
		imgDistance=(ImageView) findViewById(R.id.imgDistance);
		imgCity=(ImageView) findViewById(R.id.imgCity);
		imgAll=(ImageView) findViewById(R.id.imgAll);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		vPopLine=findViewById(R.id.vPopLine);
		ll_top=(LinearLayout) findViewById(R.id.ll_top);
	}

	@Override
	protected void getExras() {
		 // Location and city come from shared preferences; kind and keyword come from the
		 // launching intent and may be null if the extras are missing.
		 lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		 lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		 kind = mIntent.getStringExtra("kind");
		 city = XtomSharedPreferencesUtil.get(mContext, "city");
		 keyword =  mIntent.getStringExtra("keyword");
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		tvAllType.setOnClickListener(this);
		tvAllCity.setOnClickListener(this);
		tvDistanceFirst.setOnClickListener(this);
		refreshLoadmoreLayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// Pull-to-refresh starts again from page 0.
				search("0");
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// Asks for the page after the last one that loaded; after a failure page is
				// unchanged, so a retry asks for the same page.
				search(String.valueOf(page + 1));
			}
		});
		// The top bar is hidden and the category tab starts with its default label.
		ll_top.setVisibility(View.GONE);
		tvAllType.setText("全部分类");
		tvtitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.none);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.tvAllType:
			// The tab is highlighted and the category popup is shown before the request goes out;
			// the CLASSIFY_LIST reply then fills its left list.
			Control(1);
			getNetWorker().ClassifyList();
			break;
		case R.id.tvAllCity:
			Control(2);
			// The district popup opens only when the CITY_LIST reply arrives, through
			// initSelectTips("1").
			getNetWorker().CityList(city);
			break;
		case R.id.tvDistanceFirst:
			Control(3);
			break;

		default:
			break;
		}
	}
	/**
	 * Colours the chosen tab red (#FE3B39) and the other two grey, and swaps the arrow icons to
	 * match.
	 */
	private void Control(int postion){
		switch (postion) {
		case 1:
			tvAllType.setTextColor(Color.parseColor("#FE3B39"));
			tvAllCity.setTextColor(Color.parseColor("#3B3B3B"));
			tvDistanceFirst.setTextColor(Color.parseColor("#3B3B3B"));
			imgAll.setImageResource(R.drawable.cjml_three_red);
			imgCity.setImageResource(R.drawable.cjml_three_grey);
			imgDistance.setImageResource(R.drawable.cjml_three_grey);
			
			
			// A new two-list popup is built on every tap, so selections shown in an earlier popup
			// are not carried over.
			districtPop=new TwoListPop(mContext);
			districtPop.setlist1viewclick(popItemClickListener);
			districtPop.setlist2viewclick(popItemClickListener);
			districtPop.setondismisslisener(new OnDismissListener(0));
			districtPop.showAsDropDown(vPopLine);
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
			// Sort options are already in memory, so this popup opens with no network call.
			initSelectTips("2");
			break;
		default:
			break;
		}
		
		}
	/**
	 * Builds a new full-screen popup under vPopLine. "0" lists the second-level categories in cs,
	 * "1" lists the districts in cities, and any other value lists the sort options in others.
	 * Each adapter is also given this activity.
	 */
	public void initSelectTips(String type) {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		popView = LayoutInflater.from(mContext).inflate(R.layout.pop_sort,
				null);
		pop = new Slove7PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		ListView lvSort = (ListView) popView.findViewById(R.id.listview_pop);
		if ("0".equals(type)) {
			 popListAdapter = new ClassifyAdapter_All_Shop_S(
					mContext, cs, this,type);
			lvSort.setAdapter(popListAdapter);
		}else if ("1".equals(type)) {
			 adapter_city = new ClassifyAdapter_City_Shop_S(
						mContext, cities, this,type);
				lvSort.setAdapter(adapter_city);
		}else {
			 adapter_city = new ClassifyAdapter_City_Shop_S(
					 mContext, others, this,type);
				lvSort.setAdapter(adapter_city);
		}
		
		pop.setFocusable(true);

		// A background drawable lets outside touches dismiss the popup on older platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				pop.dismiss();
			}
		});

		// Tapping the bottom area of the popup closes it.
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
		pop.showAsDropDown(vPopLine);
	}
	/**
	 * Sets the second-level category filter from a popup choice, closes the popup and searches
	 * again from page 0. The pop field must already have been set by initSelectTips.
	 */
	public void setType(Classify classify){
		tvAllType.setText(classify.getName());
		pop.dismiss();
		if (classify.getId().equals("-1")) {
			two_classify_id	="";
		}else {
			two_classify_id=classify.getId();
		}
		search("0");
	}
	public void setCity(Bank type){
		tvAllCity.setText(type.getName());
		pop.dismiss();
		if (type.getId().equals("-1")) {
			district_id="";
		}else {
			district_id=type.getId();
		}
		search("0");
	}
	/**
	 * The sort id has no sentinel value; every option sets other_type directly.
	 */
	public void setDistance(Bank type){
		tvDistanceFirst.setText(type.getName());
		pop.dismiss();
		other_type=type.getId();
		search("0");
	}
	/**
	 * Handles both lists of the category popup: item type 0 is a first-level entry on the left and
	 * type 1 is a second-level entry on the right.
	 */
	private AdapterView.OnItemClickListener popItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			PopItem item = (PopItem) parent.getItemAtPosition(position);
			
			switch (item.type) {
			case 0:
				districtPop.freshAdapter_Left(item);
				// Choosing "-1" clears both category ids and the keyword, so the search that
				// follows has no category or keyword filter.
				if (item.getId().equals("-1")) {
					districtPop.dimiss();
					one_classify_id="";
					two_classify_id="";
					tvAllType.setText("全部分类");
					keyword="";
					search("0");
				}else {
					ArrayList<PopItem> list_2 = new ArrayList<PopItem>();
					list_2.add(new PopItem(1, "-1", "全二级类别", false));
					ArrayList<ClassifyListChildren> children = new ArrayList<ClassifyListChildren>();
					// The left list's position indexes classifyLists directly; this only works
					// while type0 keeps the same order as classifyLists.
					children=classifyLists.get(position).getClcs();
					if (children.size()==0) {
						// A category with no children is left unselected: the keyword,
						// one_classify_id and search are all unchanged.
						return;
					}
					for (ClassifyListChildren itemChild : children) {
						PopItem pop_item = new PopItem(1, itemChild.getId(), itemChild.getName(), false);
						list_2.add(pop_item);
					}
					// Picking a first-level item does not search yet; it fills the right list, and
					// the search runs when a right-hand item is chosen.
					keyword=item.getName();//直接搜索关键字
					one_classify_id=item.getId();//获取一级分类id
					districtPop.setList2(list_2);
					
				}
				break;
			case 1:
				districtPop.freshAdapter_Right(item);
				districtPop.setList2BackGround();
				tvAllType.setText(item.getName());
				
				districtPop.dimiss();
				// Matches the header entry by its label. The keyword stays as the first-level name
				// set earlier, so the search covers the whole first-level category.
				if (item.getName().equals("全二级类别")) {
					two_classify_id="";
				}else {
					two_classify_id=item.getId();
					keyword=item.getName();
				}
				search("0");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Stores a tab number but takes no action on dismiss for any value. Control(1) is the only
	 * place that passes one, with value 0.
	 */
	private class OnDismissListener implements
			android.widget.PopupWindow.OnDismissListener {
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
			case 1:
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
}
