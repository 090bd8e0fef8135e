/*
 * Edits an existing shipping address received as the serializable "object" extra. onCreate copies
 * the address into fields and the form, then requests all regions (ADDLISTALL_LIST). The first
 * returned City is stored through the application context, and selectDistrict needs it before the
 * region picker can open. Saving validates four fields and sends ADDRESS_SAVE with the address id.
 * On success it broadcasts the "com.welvatro.tjjt.add_address" action, toasts and closes.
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
import com.welvatro.hm_cjml.model.AddressList;
import com.welvatro.hm_cjml.model.City;
import com.welvatro.hm_cjml.myview.AreaDialog;

import xtom.frame.util.XtomToastUtil;

/**
 * 编辑收货地址
 */
public class CompileAddressActivity extends MyActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addnewaddr);
		super.onCreate(savedInstanceState);
		// Needs addressList from getExras and the views from findView to be set already, otherwise
		// the reads or setText calls fail.
		setData();
		getNetWorker().districtAllGet();
	}

	private void setData() {
		id = addressList.getId();
		name = addressList.getName();
		phone = addressList.getTel();
		// The original region ids are kept so that saving without reopening the picker resends the
		// address's current province, city and district.
		province_id = addressList.getProvince_id();
		city_id = addressList.getCity_id();
		district_id = addressList.getDistrict_id();
		namepath = addressList.getNamepath();
		detail_address = addressList.getDetail_address();
		address = addressList.getAddress();
		edName.setText(name);
		edPhone.setText(phone);
		tvLocation.setText(addressList.getNamepath());
		edDetail.setText(addressList.getDetail_address());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ADDLISTALL_LIST:
			showProgressDialog("加载城市信息");
			break;

		case ADDRESS_SAVE:
			// The save request shows a progress dialog with an empty message.
			showProgressDialog("");
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ADDLISTALL_LIST:
			cancelProgressDialog();
			break;
		case ADDRESS_SAVE:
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
		case ADDLISTALL_LIST:
			HemaArrayResult result = (HemaArrayResult) baseResult;
			// Only element 0 of the result is used, as the root City tree for the picker. An empty
			// result would throw here.
			getApplicationContext().setCityInfo((City) result.getObjects().get(0));
			break;
		case ADDRESS_SAVE:
			Intent intent = new Intent();
			intent.setAction("com.welvatro.tjjt.add_address");
			sendBroadcast(intent);
			XtomToastUtil.showShortToast(mContext, "修改成功");
			finishAc(mContext);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ADDLISTALL_LIST:
			XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
			break;

		case ADDRESS_SAVE:
			XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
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
		btn_save = (Button) findViewById(R.id.btn_save);
	}

	@Override
	protected void getExras() {
		addressList = (AddressList) mIntent.getSerializableExtra("object");
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		tvTitle.setText("编辑收货地址");
		tvRight.setOnClickListener(this);
		tvLocation.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	private ImageView imgBack;
	private TextView tvTitle;
	private TextView tvRight;
	private EditText edName;
	private EditText edPhone;
	private TextView tvLocation;
	private EditText edDetail;
	private Button btn_save;
	private String province_id;
	private String city_id;
	private String district_id;
	private String namepath;
	private AddressList addressList;
	private String id;
	private String name;
	private String phone;
	private String detail_address;
	private String address;

	/** 选择地区Dialog */
	private AreaDialog areaDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.btn_save:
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
			// The namepath argument is the current location text, and the full address is location
			// text plus detail with no separator. For example, "X Y Z" and "No. 5" give "X Y ZNo.
			// 5". The id identifies which stored address is updated.
			getNetWorker().addressSave(MyApplication.getInstance().getCurrentUser().getToken(), "2", id, edName.getText().toString().trim(), edPhone.getText().toString().trim(), province_id, city_id, district_id, tvLocation.getText().toString().trim(), edDetail.getText().toString().trim(), tvLocation.getText().toString().trim() + edDetail.getText().toString().trim());
			break;
		case R.id.tvLocation:
			selectDistrict();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择地区(省市区)
	 */
	public void selectDistrict() {
		// If the region data has not arrived, for example because the first fetch failed, the tap
		// only starts a new fetch. The picker does not open until the user taps again after it
		// loads.
		if (getApplicationContext().getCityInfo() == null) {
			getNetWorker().districtAllGet();
			return;
		}
		// The dialog and its listener are created once and reused on later taps, so earlier
		// selections stay in the dialog.
		if (areaDialog == null) {
			areaDialog = new AreaDialog(mContext);
			areaDialog.setButtonListener(new AreaDialog.OnButtonListener() {

				@Override
				public void onRightButtonClick(AreaDialog areaDialog) {
					areaDialog.cancel();
					// The picker's id is expected as "province,city,district". Fewer than three
					// comma-separated parts makes the indexing throw.
					String[] ids = areaDialog.getId().split(",");
					province_id = ids[0];
					city_id = ids[1];
					district_id = ids[2];
					// Updating this text matters because the save sends tvLocation's text as the
					// region path and as the prefix of the full address.
					tvLocation.setText(areaDialog.getArea());
				}

				@Override
				public void onLeftButtonClick(AreaDialog areaDialog) {
					areaDialog.cancel();
				}
			});
		}
		areaDialog.show();
	}

}
