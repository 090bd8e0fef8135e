/*
 * Hosts the order management tabs: a ViewPager filled by MyOrderPagerAdapter and linked to a
 * TabLayout with fixed-width tabs. The starting tab comes from the "position" extra, which
 * getExras parses from a string to an int and onCreate applies once the pager exists. None of the
 * network callbacks do anything.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.MyOrderPagerAdapter;
import com.welvatro.hm_cjml.base.MyFragmentActivity;

/**
 * 订单管理
 */
public class OrderManagementActivity extends MyFragmentActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	/**
	 * Zero-based page index; for example, the extra "2" opens the third tab.
	 */
	private int position = 0; // 打开时显示的页
	private ViewPager viewPager;
	private TabLayout tabLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ordermanagement);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, since the pager is assigned in findView and the index in
		// getExras.
		viewPager.setCurrentItem(position);
	}

	@Override
	protected void getExras() {
		// The extra must be a decimal integer string. Integer.valueOf throws NumberFormatException
		// for a missing or non-numeric value.
		position = Integer.valueOf(getIntent().getStringExtra("position"));
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		// setupWithViewPager builds its tabs from the pager's adapter, so the adapter is set
		// first.
		viewPager.setAdapter(new MyOrderPagerAdapter(getSupportFragmentManager()));
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("订单管理");
		imgBack.setOnClickListener(this);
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

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

}
