/*
 * Hosts three MyWalletFragment pages under a fixed tab bar. The pager adapter is attached in
 * findView and the tabs are linked to the pager there, so the tab labels come from getPageTitle.
 * The activity makes no requests of its own, so its data callbacks are empty.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyFragmentActivity;
import com.welvatro.hm_cjml.fragment.MyWalletFragment;

/**
 * 我的钱包
 */
public class MyWalletActivity extends MyFragmentActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private ViewPager viewPager;
	private TabLayout tabLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mywallet);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		// The adapter is set before setupWithViewPager so the tabs are created from its page
		// titles.
		viewPager.setAdapter(new WalletPagerAdapter(getSupportFragmentManager()));
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
	}

	/**
	 * 三个标签页：未使用、已使用、已过期（MyWalletFragment 的 position 0-2）
	 */
	private static class WalletPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The array length sets the page count, and each index is also the position handed to
		 * MyWalletFragment, so the titles and the fragment order must stay aligned.
		 */
		private String[] tabTitles = new String[] { "未使用", "已使用", "已过期" };

		WalletPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
			// that position, and reuses existing ones otherwise.
			return MyWalletFragment.getInstance(position);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}

	@Override
	protected void setListener() {
		tvTitle.setText("我的钱包");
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
