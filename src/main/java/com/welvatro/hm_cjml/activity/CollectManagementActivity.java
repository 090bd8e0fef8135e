/*
 * Hosts the "my collections" screen as tabs over a ViewPager whose pages come from
 * MyCollectPagerAdapter. The pager and tabs are wired in findView, and onCreate then selects page
 * 0. The right-hand image opens a popup from the MyCollectFragment for the page currently shown.
 * The LOVE_ADD callbacks show a progress dialog around that request. On success they broadcast the
 * "com.welvatro.cjml.fresh" action so listening components can refresh. Failures of LOVE_ADD are
 * ignored.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.MyCollectPagerAdapter;
import com.welvatro.hm_cjml.base.MyFragmentActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.fragment.MyCollectFragment;

/**
 * 我的收藏类
 */
public class CollectManagementActivity extends MyFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_collectmanagement);
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// position is still 0 here, so the first tab is selected on open.
		viewPager.setCurrentItem(position);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case LOVE_ADD:
			showProgressDialog("请稍后");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case LOVE_ADD:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case LOVE_ADD:
			Intent intent = new Intent();
			// Plain broadcast with no extras. Receivers registered for this action decide what to
			// refresh.
			intent.setAction("com.welvatro.cjml.fresh");
			sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case LOVE_ADD:
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case LOVE_ADD:
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		imageQuitActivity = (ImageView) findViewById(R.id.img_back);
		txtTitle = (TextView) findViewById(R.id.tvtitle);
		txtTitle.setText("我的收藏");
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		// Fill gravity together with fixed mode spreads the tabs evenly across the full TabLayout
		// width.
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		// The adapter is built with IsGroup, which is false, and a second false flag.
		// setupWithViewPager then takes the tab titles from it.
		adapter = new MyCollectPagerAdapter(getSupportFragmentManager(), IsGroup, false);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		imgRight = (ImageView) findViewById(R.id.imgRight);

	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		imageQuitActivity.setOnClickListener(this);
		imgRight.setOnClickListener(this);
	}

	/**
	 * 将每个tab的最小宽度设为屏幕宽度的一半
	 */
	public void setTabViewWith() {
		// Relies on the TabLayout's first child being the strip that holds one view per tab. Each
		// non-null tab gets a minimum width of half the screen, so a 1080-pixel-wide screen gives
		// 540.
		LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
		int count = mTabStrip.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mTabStrip.getChildAt(i);
			if (child != null) {
				child.setMinimumWidth(MyUntil.getScreenWidth(mContext) / 2);
			}
		}
	}

	private ImageView imageQuitActivity;
	/**
	 * Index of the page the popup is opened for. It is refreshed from the pager on every
	 * right-image tap.
	 */
	private int position = 0;
	private TextView txtTitle;
	private MyCollectPagerAdapter adapter;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private boolean IsGroup = false;
	private String postionInt;
	private ImageView imgRight;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgRight:
			// Reads the live page index first, so the popup is created for the tab the user is
			// looking at.
			position = viewPager.getCurrentItem();
			MyCollectFragment.getInstance(position).initPop(CollectManagementActivity.this, position);
			break;
		case R.id.img_back:
			finish();
			break;
		}
	}

}
