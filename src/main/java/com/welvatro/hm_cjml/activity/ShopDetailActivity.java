/*
 * Shows one shop's details, whose id comes from the intent's "id" extra, and drives them through a
 * chain of requests: the shop-info success handler starts the hot-goods request, and that handler
 * starts the reviews request. Each response fills its own part of the page: the header text and
 * score grids, the image pager, one row per hot good, and at most three reviews. The first entry
 * of shopShowLists is shared state that the call popup, map navigation and goods clicks all read
 * later. Location updates from the base activity are stored for navigation and for the goods
 * detail screen. A failed chain request shows the server message and closes the screen two seconds
 * later.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RoundedImageView;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.ShopVpAdapter;
import com.welvatro.hm_cjml.adapter.SortAdapter;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyLocationActivity;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.Advertise;
import com.welvatro.hm_cjml.model.HotgGoodList;
import com.welvatro.hm_cjml.model.ImageItems;
import com.welvatro.hm_cjml.model.ShopShowList;
import com.welvatro.hm_cjml.model.Test;
import com.welvatro.hm_cjml.model.ValueList;
import com.welvatro.hm_cjml.myview.SwViewPager_Ad;
import com.welvatro.hm_cjml.myview.ShareDialog;
import com.welvatro.hm_cjml.myview.XtomGridView;
import com.welvatro.hm_cjml.untils.GPSUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 店铺详情
 */
public class ShopDetailActivity extends MyLocationActivity implements
        View.OnClickListener {
	/**
	 * Root content view, made visible only in SetData, once shop data has arrived.
	 */
	private View vAll;
	private SwViewPager_Ad vp;// 滚动视图

	private SortAdapter adapter;

	private View vpView;
	private ImageView imgBack, imgShare, imgCollect, imgPhone, imgInfo, imgCall;
	private TextView tvName, tvAvPri, tvIntro, tvAddrInfo, tvDistance,
			tvShowAll, tvMultiplyPoint, tvValueAll;
	private XtomGridView gdValue, gdcomplex;
	private LinearLayout vHot, vValue;
	/**
	 * One inflated row per hot good, in list order, so that showAllorNot can hide rows by index.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<Test> tts = new ArrayList<Test>(),
			tts1 = new ArrayList<Test>();
	private ShopVpAdapter adAdapter;
	/**
	 * 0 while the hot-goods list is collapsed to two rows and 1 while it is expanded; kept in step
	 * with the tvShowAll label by showAllorNot.
	 */
	private int ShowAllOrNot = 0;// 是否展开
	/**
	 * Replaced by each shop response; element 0 is read by the call popup, navigation and goods
	 * clicks, so those rely on a shop response having arrived first.
	 */
	private ArrayList<ShopShowList> shopShowLists = new ArrayList<ShopShowList>();
	/**
	 * Image items of the first shop; they are converted into ads for the pager and also passed to
	 * ShopVpAdapter when it is first built.
	 */
	private ArrayList<ImageItems> imgs = new ArrayList<ImageItems>();
	private ArrayList<Advertise> ads = new ArrayList<Advertise>();
	private ArrayList<HotgGoodList> hotgGoodLists = new ArrayList<HotgGoodList>();
	private ArrayList<ValueList> valueLists = new ArrayList<ValueList>();

	private String shop_id;
	private View popView;
	private PopupWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shopdetail);
		super.onCreate(savedInstanceState);
		initAMap();
		// shop_id must already hold the intent's "id" extra, read in getExras, when this request
		// is built.
		getNetWorker().getShopImg(shop_id);
	}

	/**
	 * Fills the header from the first shop object and picks the collect icon from its love_flag.
	 */
	private void SetData(ShopShowList shopShowList) {
		tvName.setText(shopShowList.getName());
		tvAvPri.setText("人均：¥" + shopShowList.getAverfee());
		tvAddrInfo.setText(shopShowList.getAddress());
		tvDistance.setText(shopShowList.getDistance() + "km");
		// A missing star value counts as 0, and a decimal one shows its whole stars. One
		// SortAdapter is shared by both grids, so both show the same score.
		int point = isNull(shopShowList.getStar()) ? 0 : (int) Double.parseDouble(shopShowList.getStar());
		adapter = new SortAdapter(mContext, point);
		gdcomplex.setAdapter(adapter);
		tvMultiplyPoint.setText("综合评分：" + shopShowList.getStar());
		gdValue.setAdapter(adapter);
		vAll.setVisibility(View.VISIBLE);
		// Only the exact string "1" counts as collected; null or any other value shows the
		// uncollected icon.
		if ("1".equals(shopShowList.getLove_flag())) {
			imgCollect.setImageResource(R.drawable.icon_collected);
		} else {
			imgCollect.setImageResource(R.drawable.cjml_collect_shop);
		}

	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Shows a progress dialog for the same four request types that callAfterDataBack cancels
		// it for, so the two lists must stay matched or a dialog will be left open.
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case LOVE_ADD:
		case SHOP_SHOW_LIST:
		case HOT_GOOD_LIST:
		case VALUE_LIST:
			showProgressDialog("请稍后");
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case LOVE_ADD:
		case SHOP_SHOW_LIST:
		case HOT_GOOD_LIST:
		case VALUE_LIST:
			cancelProgressDialog();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case LOVE_ADD:
			XtomToastUtil.showLongToast(mContext, "收藏成功");
			// After a successful collect, the request from onCreate is started again, reloading
			// the page data.
			getNetWorker().getShopImg(shop_id);
			break;
		case SHOP_SHOW_LIST:
			HemaArrayResult result = (HemaArrayResult) baseResult;
			shopShowLists = result.getObjects();
			// Only the first returned shop is used; the page shows a single shop.
			SetData(shopShowLists.get(0));
			imgs = shopShowLists.get(0).getChildren();
			ads.clear();
			// With no shop images the pager is never set up, and ads stays empty because it was
			// cleared just above.
			if (imgs.size() > 0) {
				for (ImageItems item : imgs) {
					ads.add(new Advertise(item.getId(), item.getImgurl(), item
							.getImgurlbig()));
				}
				setVpData(ads);
			}
			// Continues the chain: hot goods are requested only after shop info succeeds.
			getNetWorker().HotGoodList(shop_id);
			break;
		case HOT_GOOD_LIST:
			HemaArrayResult hotResult = (HemaArrayResult) baseResult;
			hotgGoodLists = hotResult.getObjects();
			addView(hotgGoodLists);
			// Last step of the chain: reviews are requested only after hot goods succeed.
			getNetWorker().ValueList(shop_id, "", "0");
			break;
		case VALUE_LIST:
			HemaArrayResult valueResult = (HemaArrayResult) baseResult;
			valueLists = valueResult.getObjects();
			addView_Value(valueLists);
			// Collapses the hot-goods list only once reviews arrive, so until then every hot-good
			// row stays visible.
			showAllorNot(0);
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case SHOP_SHOW_LIST:
		case HOT_GOOD_LIST:
		case VALUE_LIST:
			XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
			// The two-second delay lets the toast be seen before the screen closes; LOVE_ADD
			// failures are not in this list, so a failed collect leaves the screen open.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finishAc(mContext);
				}
			}, 2000);
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
	}

	@Override
	protected void findView() {
		vAll = findViewById(R.id.vAll);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgShare = (ImageView) findViewById(R.id.imgShare);
		imgCollect = (ImageView) findViewById(R.id.imgCollect);
		imgInfo = (ImageView) findViewById(R.id.imgInfo);
		tvName = (TextView) findViewById(R.id.tvName);
		tvAvPri = (TextView) findViewById(R.id.tvAvPri);
		tvIntro = (TextView) findViewById(R.id.tvIntro);
		tvAddrInfo = (TextView) findViewById(R.id.tvAddrInfo);
		tvDistance = (TextView) findViewById(R.id.tvDistance);
		tvShowAll = (TextView) findViewById(R.id.tvShowAll);
		tvMultiplyPoint = (TextView) findViewById(R.id.tvMultiplyPoint);
		gdValue = (XtomGridView) findViewById(R.id.gdValue);
		gdcomplex = (XtomGridView) findViewById(R.id.gdcomplex);
		// Stops the score grid from taking focus.
		gdcomplex.setFocusable(false);
		vHot = (LinearLayout) findViewById(R.id.vHot);
		vValue = (LinearLayout) findViewById(R.id.vValue);
		tvValueAll = (TextView) findViewById(R.id.tvValueAll);
		vpView = findViewById(R.id.vp_top);
		vp = (SwViewPager_Ad) findViewById(R.id.viewpager);
		imgCall = (ImageView) findViewById(R.id.imgCall);
	}

	@Override
	protected void getExras() {
		shop_id = mIntent.getStringExtra("id");
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		tvShowAll.setOnClickListener(this);
		tvValueAll.setOnClickListener(this);
		imgCall.setOnClickListener(this);
		imgCollect.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		imgInfo.setOnClickListener(this);
		tvIntro.setOnClickListener(this);
		tvAddrInfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finishAc(mContext);
			break;
		case R.id.imgCall:
			initPop();
			break;
		case R.id.imgCollect:
			if (MyUntil.IsLogin()) {
				getNetWorker().love_add(
						MyApplication.getInstance().getCurrentUser().getToken(),
						"1", "1", shop_id);
			} else {
				startActivity(new Intent(mContext, LoginActivity.class));
				changeAc();
			}
			break;
		case R.id.imgInfo:
			if (MyUntil.IsLogin()) {
				Intent intent = new Intent(mContext, ReportActivity.class);
				intent.putExtra("shop_id", shop_id);
				startActivity(intent);
				changeAc();
			} else {
				startActivity(new Intent(mContext, LoginActivity.class));
				changeAc();
			}
			break;
		case R.id.imgShare:
			// The share link is the server's plugin base address with a fixed share path appended.
			String webSite = getApplicationContext().getSysInitInfo()
					.getSys_plugins()
					+ "share/sdk.php?id=0";
			ShareDialog shareDialog = new ShareDialog(mContext, webSite,
					"优鲜果蔬", MyApplication.getInstance().getSysInitInfo()
							.getMsg_invite());
			shareDialog.show();
			break;
		case R.id.tvAddrInfo:// 地图导航
			gotoAmap();
			break;
		case R.id.tvIntro:// 商家详情
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("Title", "商家详情");
			intent.putExtra("URL",
					MyApplication.getInstance().getSysInitInfo()
							.getSys_web_service()
							+ "webview/parm/shop/id/" + shop_id);
			startActivity(intent);
			changeAc();
			break;
		case R.id.tvShowAll:
			// Toggles between the collapsed state (0) and the expanded state (1).
			if (ShowAllOrNot == 0)
				showAllorNot(1);
			else
				showAllorNot(0);
			break;
		case R.id.tvValueAll:
			intent = new Intent(mContext, CustomerValueActivity.class);
			intent.putExtra("id", shop_id);
			startActivity(intent);
			changeAc();
			break;
		default:
			break;
		}

	}

	/**
	 * With 5 rows, i == 0 hides rows 2, 3 and 4 and leaves rows 0 and 1 as they are; any other i
	 * shows all 5 rows.
	 */
	private void showAllorNot(int i) {
		if (i == 0) {
			ShowAllOrNot = 0;
			for (int j = 0; j < views.size(); j++) {
				if (j > 1)
					views.get(j).setVisibility(View.GONE);
			}
			tvShowAll.setText("展开全部");
		} else {
			ShowAllOrNot = 1;
			for (int j = 0; j < views.size(); j++) {
				views.get(j).setVisibility(View.VISIBLE);
			}
			tvShowAll.setText("收起");
		}

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		aMapLocation = location;
		lng = String.valueOf(location.getLongitude());
		lat = String.valueOf(location.getLatitude());
	}

	/**
	 * View references for one hot-good row; a fresh holder is created for each inflated row and is
	 * not reused.
	 */
	private class ViewHolder {
		ImageView imgFood;
		TextView tvPriceFirst;
		TextView tvShopPrice;
		TextView tvDel;
		TextView tvSellNum;
		TextView tvNameSecond;

		View view0;
	}

	/**
	 * findViewById
	 * 
	 * @param holder
	 * @param view
	 */
	private void findView(ViewHolder holder, View view) {
		holder.tvSellNum = (TextView) view.findViewById(R.id.tvSellNum);
		holder.tvNameSecond = (TextView) view.findViewById(R.id.tvNameSecond);
		holder.imgFood = (ImageView) view.findViewById(R.id.imgFood);
		holder.tvPriceFirst = (TextView) view.findViewById(R.id.tvPriceFirst);
		holder.tvShopPrice = (TextView) view.findViewById(R.id.tvShopPrice);
		holder.tvDel = (TextView) view.findViewById(R.id.tvDel);
		holder.view0 = view.findViewById(R.id.view0);
	}

	/**
	 * @param holder
	 *            视图
	 * @param good
	 *            数据源
	 * @throws ParseException
	 */
	private void setData(ViewHolder holder, HotgGoodList good)
			throws ParseException {
		// The delete view is hidden, and the sold count below is set but kept GONE.
		holder.tvDel.setVisibility(View.INVISIBLE);
		try {
			String imgurl = good.getImg();
			// A malformed image address throws before loading starts and is silently ignored,
			// leaving the image empty.
			URL url = new URL(imgurl);
			XtomImageTask task = new XtomImageTask(holder.imgFood, url, mContext);
			imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
		}
		holder.tvSellNum.setVisibility(View.GONE);
		holder.tvSellNum.setText("已售" + good.getSalenum());
		holder.tvNameSecond.setText(good.getName());
		holder.tvPriceFirst.setText("¥" + good.getPresent_price());
		holder.tvShopPrice.setText("门店价：¥" + good.getOriginal_price());
		// The good is stored as the row's tag, and the click listener reads it back from the
		// clicked view.
		holder.view0.setTag(good);
		holder.view0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HotgGoodList good = (HotgGoodList) v.getTag();
				// Without a live location fix, the coordinates fall back to the "lng" and "lat"
				// values saved in shared preferences.
				if (isNull(lng))
					lng = XtomSharedPreferencesUtil.get(mContext, "lng");
				if (isNull(lat))
					lat = XtomSharedPreferencesUtil.get(mContext, "lat");
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("id", good.getId());
				intent.putExtra("lng", lng);
				intent.putExtra("lat", lat);
				// Destination coordinates and address come from the first shop, so a shop response
				// must have arrived.
				intent.putExtra("dlng", shopShowLists.get(0).getLng());
				intent.putExtra("dlat", shopShowLists.get(0).getLat());
				intent.putExtra("daddr", shopShowLists.get(0).getAddress());
				startActivity(intent);
				changeAc();
			}
		});
	}

	/**
	 * @param goods
	 * @throws ParseException
	 */
	private void addView(ArrayList<HotgGoodList> goods) throws ParseException {
		// Both the container and views are cleared, so the indices in views keep matching the
		// order of the rows.
		vHot.removeAllViews();
		views.clear();
		for (HotgGoodList good : goods) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_goods, null);
			ViewHolder holder = new ViewHolder();
			findView(holder, view);
			setData(holder, good);
			vHot.addView(view);
			views.add(view);
		}
	}

	/**
	 * View references for one review row, filled by findView_Value.
	 */
	private class ViewHolder_Value {
		private View vTop;
		private TextView tvValueNum;
		private RoundedImageView imgHead;
		private TextView tvName;
		private TextView tvDate;
		private View vPic;
		private XtomGridView gd1;
		private ImageView img0, img1, img2, img3;
		private TextView tvInfo;
	}

	/**
	 * findViewById
	 * 
	 * @param holder
	 * @param view
	 */
	private void findView_Value(ViewHolder_Value holder, View view) {
		holder.imgHead = (RoundedImageView) view.findViewById(R.id.imgHead);
		holder.tvName = (TextView) view.findViewById(R.id.tvName);
		holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
		holder.gd1 = (XtomGridView) view.findViewById(R.id.gdcomplex1);
		holder.img0 = (ImageView) view.findViewById(R.id.img0);
		holder.img1 = (ImageView) view.findViewById(R.id.img1);
		holder.img2 = (ImageView) view.findViewById(R.id.img2);
		holder.img3 = (ImageView) view.findViewById(R.id.img3);
		holder.tvInfo = (TextView) view.findViewById(R.id.tvContent);
	}

	/**
	 * @param holder
	 *            试图
	 * @param valueList
	 *            数据源
	 * @throws ParseException
	 */
	private void setData_Value(ViewHolder_Value holder, ValueList valueList)
			throws ParseException {
		try {
			String imgurl = valueList.getAvatar();
			URL url = new URL(imgurl);
			XtomImageTask task = new XtomImageTask(holder.imgHead, url, mContext);
			imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
		}
		if ("1".equals(valueList.getAnonymous()))
			holder.tvName.setText("匿名用户");
		else
			holder.tvName.setText(valueList.getAccount());
		holder.tvDate.setText(valueList.getRegdate());
		// The star value is parsed as an integer, so here it must be a whole-number string; unlike
		// SetData, there is no null or decimal handling.
		SortAdapter tadapter = new SortAdapter(mContext, Integer.parseInt(valueList
				.getStar()));
		holder.gd1.setAdapter(tadapter);

		ArrayList<ImageView> imgs = new ArrayList<ImageView>();
		imgs.add(holder.img0);
		imgs.add(holder.img1);
		imgs.add(holder.img2);
		imgs.add(holder.img3);
		ArrayList<String> imgsurls = new ArrayList<String>();
		ArrayList<ImageItems> items = valueList.getImages();
		// At most four review images are shown: with 6 images, indices 0 to 3 load and become
		// visible, and the loop breaks at i == 4.
		if (items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (i == 4)
					break;
				MyUntil.loadBitmap(items.get(i).getImgurl(), 0, imgs.get(i));
				imgs.get(i).setVisibility(View.VISIBLE);
			}
		}
		holder.tvInfo.setText(valueList.getContent());
	}

	/**
	 * @param values
	 * @throws ParseException
	 */
	private void addView_Value(ArrayList<ValueList> values) throws ParseException {
		// Rebuilds the review area from scratch, adding one inflated row per review.
		vValue.removeAllViews();
		for (ValueList valueList : values) {
			// Shows at most the first three reviews: with 5 reviews, indices 0, 1 and 2 are added
			// and the loop stops at index 3.
			if (values.indexOf(valueList) == 3)
				break;
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_service_value, null);
			ViewHolder_Value holder = new ViewHolder_Value();
			findView_Value(holder, view);
			setData_Value(holder, valueList);
			vValue.addView(view);
		}
	}

	/**
	 * 滚动图
	 * 
	 * @param ads
	 */
	private void setVpData(ArrayList<Advertise> ads) {
		// The adapter and page listener are created on the first call only; later calls just
		// notify the existing adapter.
		if (adAdapter == null) {
			adAdapter = new ShopVpAdapter(mContext, vpView, ads, getNetWorker(),
					imgs);
			vp.setAdapter(adAdapter);
			vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					if (adAdapter != null) {
						ViewGroup indicator = adAdapter.getIndicator();
						if (indicator != null) {
							RadioButton radioButton = (RadioButton) indicator
									.getChildAt(position);
							if (radioButton != null) {
								radioButton.setChecked(true);
							}
						}

					}

				}
			});
		} else {
			adAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the pager's automatic advance before the activity is torn down.
		vpDestroy();
		super.onDestroy();

	}

	/**
	 * 停止轮播
	 */
	public void vpDestroy() {
		if (vp != null) {
			vp.stopNext();
		}
	}

	/**
	 * Builds a new full-screen popup on each call, asking to dial the first shop's phone number;
	 * the left button only dismisses it, and the right one dismisses it and dials.
	 */
	public void initPop() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		popView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_clear_tip, null);
		pop = new PopupWindow(popView);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		TextView tvSuccess = (TextView) popView.findViewById(R.id.tvSuccess);
		View vInfo = popView.findViewById(R.id.vInfo);
		TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
		EditText edPhone = (EditText) popView.findViewById(R.id.edPhone);
		TextView tvInfo = (TextView) popView.findViewById(R.id.tvInfo);
		TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
		TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);
		// Reads the phone number from the first shop, so this needs a shop response to have
		// arrived.
		tvTip.setText("拨打" + shopShowLists.get(0).getTelphone());
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
		tvLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				MyUntil.giveACall(mContext, shopShowLists.get(0).getTelphone());
			}
		});
	}

	private AMapLocation aMapLocation;
	private String lat;
	private String lng;

	/**
	 * Prefers the AMap app, falls back to Baidu Maps, and otherwise asks the user to install one;
	 * both routes run from the current fix to the first shop.
	 */
	private void gotoAmap() {
		// The route needs a starting point, so nothing starts until onLocationChanged has stored a
		// fix.
		if (aMapLocation == null) {
			XtomToastUtil.showShortToast(mContext, "定位中，请稍等");
			return;
		}
		if (MyUntil.isAppAvailible(mContext, "com.autonavi.minimap")) {
			// 激活导航规划功能
			String url = "androidamap://route?sourceApplication="
					+ getResources().getString(R.string.app_name) + "&slat="
					+ aMapLocation.getLatitude() + "&slon="
					+ aMapLocation.getLongitude() + "&sname="
					+ aMapLocation.getAddress() + "&dlat="
					+ shopShowLists.get(0).getLat() + "&dlon="
					+ shopShowLists.get(0).getLng() + "&dname="
					+ shopShowLists.get(0).getAddress()
					+ "&level=12&dev=0&m=2&t=2";
			Intent intent = new Intent(Intent.ACTION_VIEW,
					android.net.Uri.parse(url));
			intent.setPackage("com.autonavi.minimap");
			// A failed start, for example an app that cannot handle the route address, shows the
			// update prompt instead of crashing.
			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
				showTextDialog("当前版本过低，请更新");
			}

		} else if (MyUntil.isAppAvailible(mContext, "com.baidu.BaiduMap")) {
			double origin_lat = aMapLocation.getLatitude();
			double origin_lon = aMapLocation.getLongitude();
			double destination_lat = Double
					.valueOf(shopShowLists.get(0).getLat());
			double destination_lon = Double
					.valueOf(shopShowLists.get(0).getLng());

			// Both points are converted from GCJ-02 to BD-09 because Baidu Maps expects BD-09
			// coordinates; each result array is read as element 0, then element 1.
			double destination_lat_bd[] = GPSUtil.gcj02_To_Bd09(
					destination_lat, destination_lon);
			double origin_lat_bd[] = GPSUtil.gcj02_To_Bd09(origin_lat,
					origin_lon);
			Intent intent = new Intent();
			intent.setData(Uri
					.parse("baidumap://map/direction?origin=name:"
							+ aMapLocation.getAddress() + "|latlng:"
							+ origin_lat_bd[0] + ","
							+ origin_lat_bd[1]
							+ "&destination=name:"
							+ shopShowLists.get(0).getAddress()
							+ "|latlng:"
							+ destination_lat_bd[0]
							+ ","
							+ destination_lat_bd[1]
							+ "&mode=transit&sy=0&index=0&target=1"));
			// The target package comes from the saved "map" preference rather than from the
			// package name checked above.
			intent.setPackage(XtomSharedPreferencesUtil.get(mContext, "map"));
			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
				showTextDialog("当前版本过低，请更新");
			}
		} else {
			showTextDialog("请安装高德或百度地图");
		}

	}
}
