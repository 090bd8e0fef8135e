/*
 * Lets the user enter a new delivery address and submit it. Opening the screen requests the full
 * district tree, and its first result is cached on the application context. The area picker opens
 * only once that cache exists. Picking an area fills the province, city and district ids and the
 * location text, which the save step checks and sends along with name, phone and detail. A
 * successful save broadcasts a refresh and closes the screen.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.City;
import com.welvatro.hm_cjml.myview.AreaDialog;

import xtom.frame.util.XtomToastUtil;

public class AddNewAddrActivity extends MyActivity implements View.OnClickListener {
	private Button btn_save;
	private ImageView imgBack;
	private TextView tvTitle, tvRight;
	private EditText edName, edPhone, edDetail;
	private TextView tvLocation;
	private View vAddress;
	/**
	 * Filled only by the area dialog's confirm button, together with tvLocation, so a non-empty
	 * location text means these three ids are set.
	 */
	private String province_id;// 省id
	private String city_id;// 市id
	private String district_id;// 区id

	/**
	 * Built once, on the first picker open, and reused on every later open.
	 */
	private AreaDialog areaDialog;// 选择区域的对话框

	@Override
	protected void getExras() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addnewaddr);
		super.onCreate(savedInstanceState);
		// Fetched up front so the area picker has data; selectDistrict repeats this request if the
		// cache is still empty.
		getNetWorker().districtAllGet();
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// Only the district request shows a progress dialog; the save request runs without one.
		switch (information) {
		case ADDLISTALL_LIST:
			showProgressDialog("加载城市信息");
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
		case ADDLISTALL_LIST:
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
		case ADDLISTALL_LIST:
			// Only the first object of the array is kept; it goes onto the application context,
			// where selectDistrict checks for it.
			HemaArrayResult result = (HemaArrayResult) baseResult;
			getApplicationContext().setCityInfo(
					(City) result.getObjects().get(0));
			break;
		case ADDRESS_SAVE:
			Intent mIntent = new Intent();
			mIntent.setAction("com.welvatro.tjjt.add_address");
			sendBroadcast(mIntent);// 通知收货地址列表界面刷新
			XtomToastUtil.showShortToast(mContext, "添加成功");
			// Closes only after the broadcast and toast, so the list screen is told before this
			// one goes away.
			finishAc(mContext);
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
		// Both requests show the server's message and leave the screen open, so the user can
		// retry.
		switch (information) {
		case ADDLISTALL_LIST:
		case ADDRESS_SAVE:
			XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
			break;
		default:
			break;
		}

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// Transport failures of either request are ignored without any message.
		switch (information) {
		case ADDLISTALL_LIST:
			break;
		default:
			break;
		}

	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvRight = (TextView) findViewById(R.id.tvright);

		edName = (EditText) findViewById(R.id.edName);
		edPhone = (EditText) findViewById(R.id.edPhone);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		edDetail = (EditText) findViewById(R.id.edDetail);

		vAddress = findViewById(R.id.vAddress);
		btn_save = (Button) findViewById(R.id.btn_save);
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		tvTitle.setText("添加收货地址");
		tvRight.setOnClickListener(this);
		tvLocation.setOnClickListener(this);
		vAddress.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.vAddress:
		case R.id.tvLocation:
			selectDistrict();
			break;
		case R.id.btn_save:
			// Fields are checked in form order, and the first empty one stops the save with its
			// own prompt; because of trim, whitespace-only input counts as empty.
			if (isNull(edName.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请填写收货人姓名");
				return;
			}
			if (isNull(edPhone.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请填写手机号");
				return;
			}
			if (isNull(tvLocation.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请选择省市区");
				return;
			}
			if (isNull(edDetail.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请填写详细收货地址");
				return;
			}
			// Sends the ids chosen in the dialog, and as the last argument the combined address
			// joined without a separator: location "A B" and detail "Room 5" give "A BRoom 5".
			getNetWorker().addressSave(
					MyApplication.getInstance().getCurrentUser().getToken(), "1",
					"0", edName.getText().toString().trim(),
					edPhone.getText().toString().trim(), province_id, city_id,
					district_id, tvLocation.getText().toString().trim(),
					edDetail.getText().toString().trim(),
					tvLocation.getText().toString().trim()
							+ edDetail.getText().toString().trim());
			break;
		default:
			break;
		}

	}

	/**
	 * 选择省市区
	 */
	public void selectDistrict() {
		// Without cached districts the picker does not open; it only re-requests them, so the user
		// has to tap again once they have loaded.
		if (null == getApplicationContext().getCityInfo()) {
			getNetWorker().districtAllGet();
			return;
		}
		if (areaDialog == null) {
			areaDialog = new AreaDialog(mContext);
			areaDialog.setButtonListener(new AreaDialog.OnButtonListener() {
				@Override
				public void onLeftButtonClick(AreaDialog dialog) {
					dialog.cancel();
				}

				@Override
				public void onRightButtonClick(AreaDialog dialog) {
					dialog.cancel();
					// The dialog id must hold at least three comma-separated parts; for "3,31,312"
					// the province, city and district ids become "3", "31" and "312".
					String[] ids = dialog.getId().split(",");
					province_id = ids[0];
					city_id = ids[1];
					district_id = ids[2];
					tvLocation.setText(dialog.getArea());
				}
			});
		}
		areaDialog.show();
	}

}
