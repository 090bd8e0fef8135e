/*
 * Shows one shop's detail page: the shop header and image pager, a list of hot goods with in-row
 * cart steppers, and the first three customer reviews. Data arrives as a chain: the SHOP_SHOW_LIST
 * response fills the header and requests the hot goods, and the HOT_GOOD_LIST response rebuilds
 * the goods rows and requests the reviews. getShopImg and, when logged in, the cart-count request
 * are issued on every onResume and whenever a "cart" broadcast arrives. Cart changes made here
 * send that broadcast too, so the screen also refreshes from its own broadcast.
 * shopShowLists.get(0) is the shop record that the call popup, goods-detail navigation and route
 * launching all read.
 */
package com.welvatro.hm_cjml.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.welvatro.hm_FrameWork.HemaUtil;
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
import com.welvatro.hm_cjml.model.ClientGet;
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
 * Gets location fixes through the base activity's onLocationChanged and handles clicks for the
 * header and bottom-bar views itself.
 */
public class GtdActivity_S extends MyLocationActivity implements OnClickListener {
	private ImageView imgBack, imgShare, imgCollect, imgInfo, imgCall ,imgPhone,imgCart;
	private TextView tvName, tvAvPri, tvIntro, tvAddrInfo, tvDistance, tvShowAll, tvMultiplyPoint;
	private XtomGridView gdValue, gdcomplex;
	private LinearLayout vHot;
	private SwViewPager_Ad vp;
	private TextView tvValueAll;
	/**
	 * Hot-goods rows in the same order as vHot's children; showAllorNot hides rows by their index
	 * in this list, so both must be rebuilt together.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private SortAdapter adapter;
	private ArrayList<Test> tts = new ArrayList<Test>(), tts1 = new ArrayList<Test>();
	private ShopVpAdapter adAdapter;
	private View popView, vpView;
	private PopupWindow pop;
	/**
	 * Kept across reloads: each HOT_GOOD_LIST response reapplies it, so a collapsed or expanded
	 * list stays that way after a cart change.
	 */
	private int ShowAllOrNot = 0; // 0隐藏，1显示
	private String lng;  // 经度
	private String lat;  // 纬度

	/**
	 * Read from the "id" extra in getExras and sent with every shop, goods, review and collect
	 * request made here.
	 */
	private String shop_id;

	/**
	 * Only element 0 is ever read, as the current shop's record.
	 */
	private ArrayList<ShopShowList> shopShowLists = new ArrayList<>();
	private LinearLayout vValue;//客户评价
	/**
	 * Replaced by the shop record's children on each SHOP_SHOW_LIST response and also handed to
	 * the pager adapter when it is first built.
	 */
	private ArrayList<ImageItems> imgs = new ArrayList<>();
	/**
	 * Cleared and refilled in place on each SHOP_SHOW_LIST response rather than replaced.
	 */
	private ArrayList<Advertise> ads = new ArrayList<>();
	private ArrayList<HotgGoodList> hotgGoodLists = new ArrayList<>();
	private ArrayList<ValueList> valueLists = new ArrayList<>();
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it hears "cart" broadcasts for the
	 * whole life of this activity, including while paused.
	 */
	private RefreshReceiver mReceiver;
	private TextView tv_good_detail_shop_cart;
	private View vAll;
	private TextView tvNum; // 购物车商品数量
	/**
	 * Only its cart count is used, to fill tvNum.
	 */
	private ClientGet clientGet; // 用户信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shopdetail);
		super.onCreate(savedInstanceState);
		mReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		// The same action string is sent by callBackForServerSuccess after a cart change, so this
		// activity receives its own broadcast as well as those from other screens.
		filter.addAction("cart");
		registerReceiver(mReceiver, filter);
		initAMap();
	}

	/**
	 * 接收 刷新商品
	 */
	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes the cart badge only for a logged-in user, but re-requests the shop data in
			// every case so row counts and the collect state follow the cart.
			if ("cart".equals(intent.getAction())) {
				if (MyUntil.IsLogin()) {
					getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(),
							MyApplication.getInstance().getCurrentUser().getId());
				}
				getNetWorker().getShopImg(shop_id);
			}
		}
	}

	@Override
	protected void onResume() {
		// Refreshes on every return to the screen, so changes made in the cart or goods-detail
		// screens show up without a manual reload.
		if(MyUntil.IsLogin()){
			getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(),
					MyApplication.getInstance().getCurrentUser().getId());
		}
		getNetWorker().getShopImg(shop_id);
		super.onResume();

	}

	/**
	 * Fills the header from the shop record; called only from the SHOP_SHOW_LIST success branch
	 * with element 0.
	 */
	private void SetData(ShopShowList showList) {
		tvName.setText(showList.getName());
		tvAddrInfo.setText(showList.getAddress());
		if(!isNull(showList.getStar())){
			// The star string is parsed as a double and truncated, so "4.5" gives 4 filled stars
			// and "4.9" also gives 4.
			int star= (int) Double.parseDouble(showList.getStar());
			adapter = new SortAdapter(mContext, star);
			gdcomplex.setAdapter(adapter);

		}
		tvMultiplyPoint.setVisibility(View.GONE);
		// gdValue gets whatever adapter the field holds: the one just built, one from an earlier
		// response if this star was empty, or null if none was ever built.
		gdValue.setAdapter(adapter);
		// The whole content view is shown only once shop data has arrived.
		vAll.setVisibility(View.VISIBLE);
		// A love flag of "1" shows the collected icon; any other value, empty included, shows the
		// uncollected one.
		if("1".equals(showList.getLove_flag())){
			imgCollect.setImageResource(R.drawable.icon_collected);
		}else{
			imgCollect.setImageResource(R.drawable.cjml_collect_shop);
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// Only these five request types show the progress dialog; CLIENT_GET and CART_OPE run
		// silently, so stepper taps and badge refreshes never block the screen.
		switch (information) {
		case SHOP_SHOW_LIST:
		case VALUE_LIST:
		case HOT_GOOD_LIST:
		case CART_ADD:
		case LOVE_ADD:
			showProgressDialog("请稍后");

			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case SHOP_SHOW_LIST:
		case VALUE_LIST:
		case HOT_GOOD_LIST:
		case CART_ADD:
		case LOVE_ADD:
			// Closes the dialog for the same five types that opened it in callBeforeDataBack; the
			// two lists must stay in step or a dialog could be left open.
			cancelProgressDialog();

			break;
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
		// Both adding a good and changing its count refresh the same way: notify listeners,
		// refresh the badge, then reload the goods so rows show the server's counts.
		case CART_ADD:
		case CART_OPE:
			if (MyUntil.IsLogin()) {
				Intent  intent = new Intent();
				intent.setAction("cart");
				// Sent only for a logged-in user; the hot-goods reload below happens either way.
				sendBroadcast(intent);
				getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser().getToken(),
						MyApplication.getInstance().getCurrentUser().getId());
			}

			// Reloading the goods rebuilds every row, which overwrites the count a stepper set
			// locally with the server's value.
			getNetWorker().HotGoodList(shop_id);
			break;
		case LOVE_ADD:
			// Re-fetches the shop so SetData can switch the collect icon from the returned love
			// flag.
			getNetWorker().getShopImg(shop_id);

			XtomToastUtil.showLongToast(mContext, "收藏成功");
			break;
		case SHOP_SHOW_LIST:
			// Expects at least one record in the result; element 0 is treated as the shop.
			shopShowLists = ((HemaArrayResult) baseResult).getObjects();
			SetData(shopShowLists.get(0));
			imgs = shopShowLists.get(0).getChildren();
			// The pager list is rebuilt from the shop's images; with no images the list is left
			// empty and the pager is not touched, so it keeps whatever it showed before.
			ads.clear();
			if (imgs.size() >0){
				for (ImageItems img : imgs){
					ads.add(new Advertise(img.getId(),img.getImgurl(),img.getImgurlbig()));
				}
				setVpData(ads);
			}
			// Next link of the load chain: goods are requested only after the shop data is in.
			getNetWorker().HotGoodList(shop_id);
			break;

		case HOT_GOOD_LIST:

			hotgGoodLists = ((HemaArrayResult) baseResult).getObjects();
			addView(hotgGoodLists);
			// Reapplies the stored expand state to the freshly built rows; without it a reload
			// would show every row regardless of the toggle.
			showAllorNot(ShowAllOrNot);
			// Last link of the chain: reviews are requested once goods are shown.
			getNetWorker().ValueList(shop_id,"","0");
			break;
		case VALUE_LIST:
			valueLists = ((HemaArrayResult) baseResult).getObjects();
			addView_Value(valueLists);
			break;
		case CLIENT_GET:
			clientGet = (ClientGet) ((HemaArrayResult) baseResult).getObjects().get(0);

			// An empty cart count shows "0" instead of a blank badge.
			if (isNull(clientGet.getCartnum())){
				tvNum.setText("0");
			}else {
				tvNum.setText(clientGet.getCartnum());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CART_ADD:
			XtomToastUtil.showShortToast(mContext,baseResult.getMsg());
			break;
		// If the shop or its goods cannot be loaded the page has nothing to show, so after the
		// message the activity closes itself 2000 ms later.
		case SHOP_SHOW_LIST:
		case HOT_GOOD_LIST:

			XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finishAc(mContext);
				}
			}, 2000);
			break;

		default:
			break;
		}
	}

	/**
	 * Left empty: a request that fails before the server answers shows no message and is not
	 * retried.
	 */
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
		// Keeps the rating grid from taking focus.
		gdcomplex.setFocusable(false);
		vHot = (LinearLayout) findViewById(R.id.vHot);
		vValue = (LinearLayout) findViewById(R.id.vValue);
		tvValueAll = (TextView) findViewById(R.id.tvValueAll);
		vpView = findViewById(R.id.vp_top);
		vp = (SwViewPager_Ad) findViewById(R.id.viewpager);
		imgCall = (ImageView) findViewById(R.id.imgCall);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tv_good_detail_shop_cart = (TextView) findViewById(R.id.tv_good_detail_shop_cart);
		imgCart = (ImageView) findViewById(R.id.imgCart);
	}

	@Override
	protected void getExras() {

		// Must run before onResume's requests, which all use this id.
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
		tv_good_detail_shop_cart.setOnClickListener(this);
		imgCart.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imgBack:
			finishAc(mContext);
			break;
		case R.id.imgCall:
			// The call popup reads the shop's phone number from shopShowLists, so it needs the
			// shop data to have arrived.
			initPop();
			break;
		case R.id.imgCollect:
			// Collecting needs a logged-in user; otherwise the login screen is opened and nothing
			// is sent.
			if (MyUntil.IsLogin()){
				getNetWorker().love_add(MyApplication.getInstance().getCurrentUser().getToken(),"1",
						"1",shop_id);
			}else{
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
				changeAc();
			}

			break;
		case R.id.imgInfo:
			if (MyUntil.IsLogin()){
				intent = new Intent(mContext,ReportActivity.class);
				intent.putExtra("shop_id",shop_id);
				startActivity(intent);
				changeAc();
			}else{
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
				changeAc();
			}

			break;
		case R.id.imgShare:
			// The share link is built from the system plugin base address plus a fixed path and
			// query.
			String url = getApplicationContext().getSysInitInfo()
					.getSys_plugins()+"share/sdk.php?id=0";
			new ShareDialog(mContext, url,"优鲜果蔬",MyApplication.getInstance()
					.getSysInitInfo().getMsg_invite()).show();
			break;
		case R.id.tvAddrInfo:
			gotoAmap();
			break;
		case R.id.tvIntro:
			intent = new Intent(mContext,WebViewActivity.class);
			intent.putExtra("Title","商家详情");
			// The intro page is a web view whose address is the system web-service base followed
			// by the shop path and this shop's id.
			intent.putExtra("URL",MyApplication.getInstance()
					.getSysInitInfo().getSys_web_service()+
					"webview/parm/shop/id/"+shop_id);
			startActivity(intent);
			changeAc();
			break;
		case R.id.tvShowAll:
			// Flips the stored state: 0 becomes 1 and 1 becomes 0, and showAllorNot stores the new
			// value.
			showAllorNot(ShowAllOrNot == 0 ? 1 : 0);
			break;
		case R.id.tvValueAll:
			intent = new Intent(mContext,CustomerValueActivity.class);
			intent.putExtra("id",shop_id);
			startActivity(intent);
			changeAc();
			break;
			case R.id.imgCart:
			case R.id.tv_good_detail_shop_cart:
			// Both cart entry points lead to the cart only when logged in; otherwise to the login
			// screen.
			if (MyUntil.IsLogin()){
				intent = new Intent(mContext,CartActivity_S.class);
				startActivity(intent);
				changeAc();
			}else{
				intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				changeAc();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 根据传来的状态来展开或者关闭其余范围
	 */
	private void showAllorNot(int i) {
		// Collapsed keeps the first two rows: with 5 goods, rows 0 and 1 stay visible and rows 2
		// to 4 are hidden.
		if (i == 0) {
			ShowAllOrNot = 0;
			for (int j = 0; j < views.size(); j++) {
				// Rows at index 0 and 1 are not touched, so they stay as addView left them.
				if (j > 1) {
					views.get(j).setVisibility(View.GONE);
				}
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

	/**
	 * 设置商品的信息
	 */
	private void findView(ViewHolder vh, View v) {
		vh.imageLess = (ImageView) v.findViewById(R.id.imageLess);
		vh.imageMore = (ImageView) v.findViewById(R.id.imageMore);
		vh.txtCount = (TextView) v.findViewById(R.id.txtCount);
		vh.tvSellNum = (TextView) v.findViewById(R.id.tvSellNum);
		vh.tvNameSecond = (TextView) v.findViewById(R.id.tvNameSecond);
		vh.imgFood = (ImageView) v.findViewById(R.id.imgFood);
		vh.tvPriceFirst = (TextView) v.findViewById(R.id.tvPriceFirst);
		vh.tvShopPrice = (TextView) v.findViewById(R.id.tvShopPrice);
		vh.tvDel = (TextView) v.findViewById(R.id.tvDel);
		vh.view0 = v.findViewById(R.id.view0);
		vh.iv_cart = (ImageView) v.findViewById(R.id.iv_cart);
		vh.ll_operate = v.findViewById(R.id.ll_operate);
	}
	/**
	 * Binds one hot-goods row; every clickable view gets the good as its tag so listeners read the
	 * item from the clicked view instead of a captured index.
	 */
	private void setData(final ViewHolder h, final HotgGoodList goodList) throws ParseException {
		h.ll_operate.setTag(goodList);
		h.iv_cart.setTag(goodList);
		h.imageLess.setTag(goodList);
		h.imageMore.setTag(goodList);
		// An empty count is treated as 0; the count is parsed as a double here, so "2" gives 2.0
		// and shows the stepper.
		double num = isNull(goodList.getNum())?0:Double.valueOf(goodList.getNum());
		// A good already in the cart shows the minus/plus stepper; one not in the cart shows only
		// the add-to-cart icon.
		if (num>0){  // 购物车已有商品
			h.ll_operate.setVisibility(View.VISIBLE);
			h.iv_cart.setVisibility(View.GONE);
		}else{       // 购物车未有商品
			h.ll_operate.setVisibility(View.GONE);
			h.iv_cart.setVisibility(View.VISIBLE);
		}
		// Shows the raw count string, so an empty count shows an empty field.
		h.txtCount.setText(goodList.getNum());
		h.iv_cart.setOnClickListener(new OnClickListener() {  // 加入购物车操作（goodid，1，0)
			@Override
			public void onClick(View v) {
				HotgGoodList good = (HotgGoodList) v.getTag();
				if (MyUntil.IsLogin()){
					// Adds one unit of this good through cartAdd; success reloads the goods so
					// this row switches to the stepper.
					getNetWorker().cartAdd(MyApplication.getInstance().getCurrentUser().getToken(),
							good.getId(), "1" ,"0");
				}else{
					Intent  intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
					changeAc();
				}
			}
		});
		h.imageLess.setOnClickListener(new OnClickListener() { // 减
			@Override
			public void onClick(View v) {
				HotgGoodList good = (HotgGoodList) v.getTag(); // 点击的对象
				if (!isNull(good.getNum())){
					// Above 1 the row shows one less at once and sends operation "4"; at exactly 1
					// or less the text is left as is and operation "1" is sent instead.
					if (Integer.valueOf(good.getNum())>1){
						int num = Integer.valueOf(good.getNum());
						h.txtCount.setText(String.valueOf(num - 1));
						getNetWorker().cartOpe(MyApplication.getInstance()
								.getCurrentUser().getToken(),"4",good.getCart_id());
					}else{
						getNetWorker().cartOpe(MyApplication.getInstance()
								.getCurrentUser().getToken(),"1",good.getCart_id());
					}
				}

			}
		});
		h.imageMore.setOnClickListener(new OnClickListener() { // 加

			@Override
			public void onClick(View v) {
				HotgGoodList good = (HotgGoodList) v.getTag(); // 点击的对象
				if (!isNull(good.getNum())){
					int num = Integer.valueOf(good.getNum());
					// The count is raised locally before the request; the CART_OPE success reload
					// then replaces it with the server's value.
					h.txtCount.setText(String.valueOf(num + 1));
				}
				// Sent even when the local count was empty, in which case no local change is shown
				// first.
				getNetWorker().cartOpe(MyApplication.getInstance()
						.getCurrentUser().getToken(), "3", good.getCart_id());
			}
		});
		h.tvDel.setVisibility(View.INVISIBLE);
		//加载图片
		try {
				// A malformed image address is ignored and the row keeps its layout's default
				// image.
				URL url = new URL(goodList.getImg());
				XtomImageTask imageTask = new XtomImageTask(h.imgFood, url, mContext);
				imageWorker.loadImage(imageTask);
		} catch (MalformedURLException e) {

		}
		// The sales text is filled but the view is hidden, so it never shows.
		h.tvSellNum.setVisibility(View.GONE);
		h.tvSellNum.setText("已售"+goodList.getSalenum());
		h.tvNameSecond.setText(goodList.getName());
		h.tvPriceFirst.setText("¥" + goodList.getPresent_price());
		h.tvShopPrice.setText("门店价：¥" + goodList.getOriginal_price());
		h.view0.setTag(goodList);
		h.view0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HotgGoodList hotgGoodList = (HotgGoodList) v.getTag();
				// Falls back to the last coordinates saved in shared preferences when no location
				// fix has arrived yet.
				if (isNull(lng)) {
					lng = XtomSharedPreferencesUtil.get(mContext, "lng");
				}
				if (isNull(lat)) {
					lat = XtomSharedPreferencesUtil.get(mContext, "lat");
				}
				Intent intent = new Intent(mContext, GoodsDetailActivity_S.class);
				// An empty count opens the detail with flag "1"; otherwise flag "0" plus this
				// good's cart id, so the detail can act on the existing cart entry.
				if (isNull(hotgGoodList.getNum())){  // 未加入购物车
					intent.putExtra("flag","1");
				}else{  // 已加入购物车
					intent.putExtra("flag","0");
					intent.putExtra("cartid",hotgGoodList.getCart_id());
				}
				intent.putExtra("id",hotgGoodList.getId());
				intent.putExtra("lng", lng);
				intent.putExtra("lat", lat);

				// The shop's coordinates and address go along as the destination, read from the
				// current shop record.
				intent.putExtra("dlng",shopShowLists.get(0).getLng());
				intent.putExtra("dlat",shopShowLists.get(0).getLat());
				intent.putExtra("daddr",shopShowLists.get(0).getAddress());
				startActivity(intent);
				changeAc();
			}
		});
	}

	/**
	 *添加商品
	 */
	private void addView(ArrayList<HotgGoodList> goodLists) throws ParseException {
		// Clears both the layout and the index list so row positions in views match vHot before
		// showAllorNot runs.
		vHot.removeAllViews();
		views.clear();
		ViewHolder vh;
		for (HotgGoodList goodList : goodLists) {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_good_s, null);
			vh = new ViewHolder();
			findView(vh, v);
			setData(vh, goodList);
			vHot.addView(v);
			views.add(v);
		}
	}

	/**
	 * 设置客户评价的数据
	 */
	private void findView_Value(ViewHolder_Value vh, View v) {
		vh.imgHead = (RoundedImageView) v.findViewById(R.id.imgHead);
		vh.tvName = (TextView) v.findViewById(R.id.tvName);
		vh.tvDate = (TextView) v.findViewById(R.id.tvDate);
		vh.gd1 = (XtomGridView) v.findViewById(R.id.gdcomplex1);
		vh.img0 = (ImageView) v.findViewById(R.id.img0);
		vh.img1 = (ImageView) v.findViewById(R.id.img1);
		vh.img2 = (ImageView) v.findViewById(R.id.img2);
		vh.img3 = (ImageView) v.findViewById(R.id.img3);
		vh.tvInfo = (TextView) v.findViewById(R.id.tvContent);
		vh.tvReply = (TextView) v.findViewById(R.id.tvReply);
	}

	private void setData_Value(ViewHolder_Value vh, ValueList valueList) throws ParseException {
		//加载图片
		try {
				URL url = new URL(valueList.getAvatar());
				XtomImageTask imageTask = new XtomImageTask(vh.imgHead, url, mContext);
				imageWorker.loadImage(imageTask);
		} catch (MalformedURLException e) {

		}
		if ("1".equals(valueList.getAnonymous())){
			vh.tvName.setText("匿名用户");
		}else {
			vh.tvName.setText(HemaUtil.hide(valueList.getAccount(), "1"));
		}
		vh.tvDate.setText(valueList.getRegdate());
		// Unlike the shop header, the review star is parsed as an integer, so a value such as
		// "4.5" throws here.
		SortAdapter adapter = new SortAdapter(mContext, Integer.parseInt(valueList.getStar()));
		vh.gd1.setAdapter(adapter);
		ArrayList<ImageView> imgs = new ArrayList<>();
		imgs.add(vh.img0);imgs.add(vh.img1);imgs.add(vh.img2);imgs.add(vh.img3);
		ArrayList<String> strs = new ArrayList<>();
		ArrayList<ImageItems> itemsList = valueList.getImages();
		// Image views are only ever made visible here, never hidden.
		if (itemsList.size() > 0){
			for (int i= 0 ; i<itemsList.size();i++){
				// Stops at the fifth image, so at most 4 are shown: with 6 images, indexes 0 to 3
				// are loaded and the loop breaks at 4.
				if (i != 4) { // 最多显示4张图片
					MyUntil.loadBitmap(itemsList.get(i).getImgurl(),0,imgs.get(i));
					imgs.get(i).setVisibility(View.VISIBLE);
				} else {
					break;
				}
			}
		}
		vh.tvInfo.setText(valueList.getContent());
		// The reply line is hidden when there is no reply, but its text is still set with the red
		// label prefix.
		vh.tvReply.setVisibility(isNull(valueList.getReply())?View.GONE:View.VISIBLE);
		vh.tvReply.setText(Html.fromHtml("<font color=\"#d9021d\">" + "官方回复："+"</font>"
				+valueList.getReply()));
	}

	/**
	 *添加客户评价
	 */
	private void addView_Value(ArrayList<ValueList> valueLists) throws ParseException {
		vValue.removeAllViews();
		ViewHolder_Value vh;
		for (ValueList valueList : valueLists) {
			// Shows only the first three reviews: with 5 reviews, indexes 0, 1 and 2 are added and
			// the loop stops at index 3.
			if (valueLists.indexOf(valueList) == 3) //只显示前3条评论
			{
				break;

			}else {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_service_value, null);
				vh = new ViewHolder_Value();
				findView_Value(vh, v);
				setData_Value(vh, valueList);
				vValue.addView(v);
			}

		}
	}

	private class ViewHolder {
		View ll_operate; // 加减
		ImageView iv_cart; // 加入购物车
		ImageView imageLess; // 减商品
		TextView txtCount;   // 点击数
		ImageView imageMore; // 加商品
		ImageView imgFood; // 商品图片
		TextView tvSellNum; // 月销
		TextView tvNameSecond; // 商品名称
		TextView tvPriceFirst; // 特价
		TextView tvShopPrice; // 门店价格
		TextView tvDel; // 删除商品
		View view0;   // 布局点击事件
	}

	private class ViewHolder_Value {
		private RoundedImageView imgHead;   // 用户头像
		private TextView tvName, tvDate, tvValueNum,tvInfo,tvReply; // 昵称 日期 评论数
		private XtomGridView gd1; // 评论等级
		private ImageView img0, img1, img2, img3; // 点评图片
		private View vPic;
		private View vTop;
	}

	/**
	 * 设置VP
	 */
	private void setVpData(ArrayList<Advertise> ads) {
		// The adapter and page listener are built only once; later calls just notify it, relying
		// on it holding the ads list that SHOP_SHOW_LIST clears and refills in place.
		if (adAdapter == null) {
			adAdapter = new ShopVpAdapter(mContext, vpView, ads,getNetWorker(),imgs);
			vp.setAdapter(adAdapter);
			vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Each step guards against a missing adapter, indicator or button, so a page
					// with no matching indicator child is simply skipped.
					if (adAdapter == null) {
						return;
					}
					ViewGroup indicator = adAdapter.getIndicator();
					if (indicator == null) {
						return;
					}
					// The indicator's child at the page position is taken as that page's radio
					// button and checked.
					RadioButton rb = (RadioButton) indicator.getChildAt(position);
					if (rb == null) {
						return;
					}
					rb.setChecked(true);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		} else {
			adAdapter.notifyDataSetChanged();
		}


	}

	@Override
		public void onDestroy() {
			// The pager is stopped before teardown, and the receiver registered in onCreate is
			// released here.
			vpDestroy();
			unregisterReceiver(mReceiver);
			super.onDestroy();
		}
		public void vpDestroy() {
			if (vp != null) {
				vp.stopNext();
			}
		}
		/**
		 * Builds a new full-screen popup on every call, asking whether to dial the shop's phone
		 * number.
		 */
		public void initPop() {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			popView = LayoutInflater.from(mContext).inflate(R.layout.pop_clear_tip, null);
			pop = new PopupWindow(popView);
			pop.setFocusable(true);
			// The background drawable together with outside-touchable and focusable lets a touch
			// outside the content or the back key dismiss the popup.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setAnimationStyle(R.style.PopupAnimation);
			pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			TextView tvSuccess = (TextView) popView.findViewById(R.id.tvSuccess);
			View vInfo = popView.findViewById(R.id.vInfo);
			TextView tvTip = (TextView) popView.findViewById(R.id.tvTip);
			EditText edPhone = (EditText) popView.findViewById(R.id.edPhone);
			TextView tvInfo = (TextView) popView.findViewById(R.id.tvInfo);
			TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
			TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);

			// Expects shop data to be loaded, since the number comes from shopShowLists element 0.
			tvTip.setText("拨打"+shopShowLists.get(0).getTelphone());
			pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Shown centred over the whole window, anchored on its own content view.
			pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

			tvLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});
			tvRight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pop.dismiss();
					// The popup is closed before the call is handed to MyUntil.giveACall with the
					// shop's number.
					MyUntil.giveACall(mContext,shopShowLists.get(0).getTelphone());
				}
			});


		}
	/**
	 * Latest fix from the location callback; null until the first fix arrives, which gotoAmap
	 * checks.
	 */
	private AMapLocation aMapLocation;
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		this.aMapLocation = aMapLocation;
		// Coordinates are kept as strings because they are passed as intent extras to the
		// goods-detail screen.
		lng = String.valueOf(aMapLocation.getLongitude());
		lat = String.valueOf(aMapLocation.getLatitude());
	}



	private void gotoAmap() {
		// Without a fix there is no start point for a route, so the user is asked to wait and
		// nothing is launched.
		if (aMapLocation == null) {
			XtomToastUtil.showShortToast(mContext, "定位中，请稍等");
			return;
		}
		Uri uri;
		Intent intent;
		//先检查高德是否安装
		if (MyUntil.isAppAvailible(mContext,"com.autonavi.minimap")) {
			String address = aMapLocation.getAddress();
			double latitude = aMapLocation.getLatitude();
			double longitude = aMapLocation.getLongitude();
			// Route from the current fix and its address to the shop's coordinates and address,
			// with start and end coordinates taken as they are.
			String uriString = "androidamap://route?sourceApplication="+
					getResources().getString(R.string.app_name)

					+"&slat="
					+latitude+"&slon="
					+longitude+"&sname="
					+address
					+"&dlat="+shopShowLists.get(0).getLat()
					+"&dlon="+shopShowLists.get(0).getLng()
					+"&dname="+shopShowLists.get(0).getAddress()
					+"&level=12&dev=0&m=2&t=2";
			uri = Uri.parse(uriString);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setPackage("com.autonavi.minimap");
			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
				// A failure to start the map activity is reported to the user with a text dialog
				// instead of crashing.
				showTextDialog("当前版本过低，请更新");
			}
		}else if(MyUntil.isAppAvailible(mContext,"com.baidu.BaiduMap")){
			//没有安装高德 检查有没有百度

			double wgsLatitude_A = aMapLocation.getLatitude();
			double wgsLongitude_A =aMapLocation.getLongitude();

			// The shop's coordinates are parsed from strings, so a non-numeric value throws here.
			double wgsLatitude_B = Double.valueOf(shopShowLists.get(0).getLat());
			double wgsLongitude_B = Double.valueOf(shopShowLists.get(0).getLng());
			//百度应该使用的坐标
			double[] ggLatLon_A = GPSUtil.gcj02_To_Bd09(wgsLatitude_A, wgsLongitude_A);
			double[] ggLatLon_B = GPSUtil.gcj02_To_Bd09(wgsLatitude_B, wgsLongitude_B);

			intent = new Intent();
			uri = Uri.parse
					(
							"baidumap://map/direction" +
									"?origin=name:"+aMapLocation.getAddress()+"|latlng:"+ggLatLon_A[0]+","+ggLatLon_A[1] +
									"&destination=name:"+shopShowLists.get(0).getAddress()+"|latlng:"+ggLatLon_B[0]+","+ggLatLon_B[1] +
									"&mode=transit&sy=0&index=0&target=1"   );
			intent.setData(uri);
			// The target package is read from shared preferences under "map" rather than from the
			// package checked above.
			intent.setPackage(XtomSharedPreferencesUtil.get(mContext,"map"));
			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
				showTextDialog("当前版本过低，请更新");
			}
		}else{
			// Reached only when neither map app is installed.
			showTextDialog("请安装高德或百度地图");

		}

	}

}
