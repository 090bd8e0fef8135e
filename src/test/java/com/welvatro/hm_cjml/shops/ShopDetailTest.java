/*
 * Covers the shop screen reached from search, then a shop whose load fails, then routing to a
 * shop. The first test checks the fields, including a distance worked from a saved last position,
 * the hot goods fold, the phone call and the intro web page. The second removes the shop from the
 * store after the results show, then times the screen's automatic close on the main looper's
 * clock. The third feeds a location through the location system property, which the After method
 * clears so that later tests start without it.
 */
package com.welvatro.hm_cjml.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.GtdActivity_S;
import com.welvatro.hm_cjml.activity.ShopDetailActivity;
import com.welvatro.hm_cjml.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** Seeing a shop (ShopDetailActivity), a shop that fails to load, and navigating to a shop. */
public class ShopDetailTest extends ShopsTestCase {

	@After
	public void noFix() {
		System.clearProperty("location");
	}

	@Test
	public void aShopShowsItsDataHotGoodsAndThreeReviews() throws Exception {
		// the last fix, kept by an earlier screen
		XtomSharedPreferencesUtil.save(context(), "lat", "30.27");
		// The 2.22km shown below is worked out from this saved position and the shop's own
		// coordinates.
		XtomSharedPreferencesUtil.save(context(), "lng", "120.15");
		ShopDetailActivity shop = shop();
		assertEquals("鲜果坊", text(shop, R.id.tvName));
		assertEquals("2.22km", text(shop, R.id.tvDistance));
		assertEquals("人均：¥30", text(shop, R.id.tvAvPri));
		assertEquals("杭州市西湖区文三路100号", text(shop, R.id.tvAddrInfo));
		assertEquals("综合评分：5", text(shop, R.id.tvMultiplyPoint));
		// hot goods by sales, folded to two; "展开全部" shows the third
		List<String> hot = texts(shop.findViewById(R.id.vHot));
		assertEquals("进口香蕉 2斤", hot.get(0));
		assertFalse(hot.contains("皇冠梨 3斤"));
		click(shop, R.id.tvShowAll);
		assertTrue(texts(shop.findViewById(R.id.vHot)).contains("皇冠梨 3斤"));
		assertEquals("收起", text(shop, R.id.tvShowAll));
		// The shop screen shows three rows, though the shop's review list shows four reviews.
		assertEquals(3, ((ViewGroup) shop.findViewById(R.id.vValue)).getChildCount());
		assertTrue(texts(shop.findViewById(R.id.vValue)).contains("匿名用户"));

		// call: confirm, then the dialler
		click(shop, R.id.imgCall);
		View pop = popup();
		assertEquals("拨打0571-88880001", texts(pop.findViewById(R.id.tvTip)).get(0));
		click(pop.findViewById(R.id.tvRight));
		// ACTION_DIAL only opens the dialler with the number filled in; the call is not placed.
		Intent dial = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88880001", dial.getDataString());

		click(shop, R.id.tvIntro);
		WebViewActivity intro = follow(shop);
		assertEquals("商家详情", text(intro, R.id.tvtitle));
		String url = shadowOf((WebView) intro.findViewById(R.id.webview)).getLastLoadedUrl();
		// The intro URL is built on the server root and ends with the shop's id, 1.
		assertEquals(server.getRoot() + "index.php/webservice/index/webview/parm/shop/id/1", url);
	}

	@Test
	public void aShopThatFailsToLoadShowsTheMsgAndClosesAfterTwoSeconds() throws Exception {
		Activity found = found();
		synchronized (server) {
			// The row is removed after the search results are shown, so the result still lists the
			// shop but the detail load finds nothing.
			server.store().table("shops").remove(server.store().find("shops", "id", "1"));
		}
		tap(found, "鲜果坊");
		ShopDetailActivity shop = follow(found);
		waitFor("the msg", () -> "商家不存在".equals(latestToast()));
		// The main looper's clock is moved by hand. At 1900 ms the screen is still open, and 100
		// ms later it is finishing, which pins the close to two seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(shop.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(shop.isFinishing());
	}

	@Test
	public void navigatingWaitsForAFixThenNeedsAMapApp() throws Exception {
		Activity mall = mall();
		GtdActivity_S shop = cartShop(mall);
		click(shop, R.id.tvAddrInfo);
		// With no fix, the click only shows this toast and starts nothing.
		assertEquals("定位中，请稍等", latestToast());
		pressBack(shop);

		// With this property set, the shop screen opened next has a fix.
		System.setProperty("location", "30.27,120.15,杭州市,西湖区文三路1号");
		GtdActivity_S located = cartShop(mall);
		click(located, R.id.tvAddrInfo);
		// With a fix but no map app, the screen asks for one in an alert dialog.
		assertEquals("请安装高德或百度地图", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		shadowOf(context().getPackageManager()).installPackage(amap);
		click(located, R.id.tvAddrInfo);
		Intent route = shadowOf(located).getNextStartedActivity();
		assertEquals("com.autonavi.minimap", route.getPackage());
		assertTrue(route.getDataString().startsWith("androidamap://route?"));
		// The destination carries the shop's coordinates with three decimals and its address as
		// the name.
		assertTrue(route.getDataString().contains("&dlat=30.280&dlon=120.130&dname=杭州市西湖区文三路100号"));
	}
}
