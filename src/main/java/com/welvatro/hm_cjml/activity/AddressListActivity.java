/*
 * Shows the signed-in user's delivery addresses in a pull-to-refresh list and sends set-default
 * and remove requests for a given address id. When opened with a "flag" extra, it also hands a
 * chosen address back to the caller as its result. Every list request passes the current user's
 * token to getNetWorker().addressList. Replies come back through the base class callbacks, which
 * show or hide a progress dialog and rebuild the list. A successful operation broadcasts the
 * add_address action and requests the list again. This activity's own receiver listens for that
 * action, is registered in onCreate and is unregistered in onDestroy.
 */
package com.welvatro.hm_cjml.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.AddrAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.AddressList;
import com.welvatro.hm_cjml.myview.MyListView;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class AddressListActivity extends MyActivity implements View.OnClickListener{
	private RefreshLoadmoreLayout refreshLoadmoreLayout;
	private ArrayList<AddressList> addressLists=new ArrayList<AddressList>();
	private MyListView listView;
	private ImageView imgBack,imgRight;
	private Button btnAdd;
	private TextView tvTitle;
	private View vAdd,vAll;
	private AddrAdapter addrAdapter;
	private String address;
	private String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so its views already exist for any lookups made
		// during the base class setup.
		setContentView(R.layout.activity_address_list);
		super.onCreate(savedInstanceState);
		mReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welvatro.tjjt.add_address");
		registerReceiver(mReceiver, filter);
		// This first load runs at creation, before any pull-to-refresh, so the list fills without
		// user action.
		getNetWorker().addressList(MyApplication.getInstance().getCurrentUser().getToken());
	}
	private RefreshReceiver mReceiver;

	private class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any sender of this action, including this activity after a successful operation,
			// triggers a fresh list request.
			if ("com.welvatro.tjjt.add_address".equals(intent.getAction())) {
				getNetWorker().addressList(MyApplication.getInstance().getCurrentUser().getToken());
			}
		}

	}
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void freshData() {
	}

	public void setDefault(String address_id){
		// Sends the same operate request as AddressRemove but with code "2"; the reply is handled
		// under ADDRESS_OPERATE.
		getNetWorker().addressOperate(MyApplication.getInstance().getCurrentUser().getToken(), "2", address_id);
	}

	public void AddressRemove(String address_id){
		getNetWorker().addressOperate(MyApplication.getInstance().getCurrentUser().getToken(), "1", address_id);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information=(MyHttpInformation) netTask.getHttpInformation();
		// Both request types share one progress dialog, which callAfterDataBack hides again.
		switch (information) {
			case ADDRESS_OPERATE:
				showProgressDialog("");
				break;
			case ADDRESS_LIST:
				showProgressDialog("");
				break;
			default:
				break;
		}
	}
	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information=(MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case ADDRESS_OPERATE:
				cancelProgressDialog();
				break;
			case ADDRESS_LIST:
				cancelProgressDialog();
				break;
			default:
				break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
											HemaBaseResult baseResult) {
		MyHttpInformation information=(MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case ADDRESS_OPERATE:
				Intent intent=new Intent();
				// Other screens listening for add_address learn of the change; this activity's
				// receiver gets it too.
				intent.setAction("com.welvatro.tjjt.add_address");
				sendBroadcast(intent);
				getNetWorker().addressList(MyApplication.getInstance().getCurrentUser().getToken());
				XtomToastUtil.showShortToast(mContext, "设置成功");
				break;
			case ADDRESS_LIST:
				refreshLoadmoreLayout.refreshSuccess();
				HemaArrayResult<AddressList> result=(HemaArrayResult<AddressList>) baseResult;
				// The old list is replaced by the server's objects, and a new adapter is built on
				// each response instead of updating the old one.
				addressLists=result.getObjects();
				addrAdapter=new AddrAdapter(mContext, this,addressLists );
				addrAdapter.setEmptyString("暂无数据");
				listView.setAdapter(addrAdapter);
				break;
			default:
				break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
										   HemaBaseResult baseResult) {
		MyHttpInformation information=(MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case ADDRESS_LIST:
				// Only list failures end the refresh animation and show the server message; failed
				// operations show nothing here.
				refreshLoadmoreLayout.refreshFailed();
				XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
				break;
			default:
				break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
											int failedType) {
		MyHttpInformation information=(MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
			default:
				break;
		}
	}

	@Override
	protected void findView() {
		refreshLoadmoreLayout=(RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listView=(MyListView) findViewById(R.id.listview);
		imgBack=(ImageView) findViewById(R.id.img_back);
		imgRight=(ImageView) findViewById(R.id.imgRight);
		tvTitle=(TextView) findViewById(R.id.tvtitle);
		vAdd = findViewById(R.id.vAdd);
		vAll=findViewById(R.id.vAll);
	}
	@Override
	protected void getExras() {
		address=mIntent.getStringExtra("addr");
		flag=mIntent.getStringExtra("flag");
	}
	public void returnAddress(AddressList object){
		// Without a flag extra the screen is only for managing addresses, so a tapped address is
		// not returned.
		if (!isNull(flag)) {
			Intent intent=new Intent();
			// The caller reads the chosen address from the "content" extra along with RESULT_OK.
			intent.putExtra("content", object);
			setResult(RESULT_OK, intent);
			finishAc(mContext);
		}
	}
	@Override
	protected void setListener() {
		tvTitle.setText("收货地址管理");
		imgBack.setOnClickListener(this);
		vAdd.setOnClickListener(this);
		imgRight.setVisibility(View.GONE);
		refreshLoadmoreLayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout view) {
				getNetWorker().addressList(MyApplication.getInstance().getCurrentUser().getToken());
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout view) {

			}
		});
		// Load-more is switched off because one request returns the whole list.
		refreshLoadmoreLayout.setLoadmoreable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finishAc(mContext);
				break;
			case R.id.vAdd:
				// 点击事件
				startActivity(new Intent(mContext,AddNewAddrActivity.class));
				changeAc();
				break;
			default:
				break;
		}
	}
}
