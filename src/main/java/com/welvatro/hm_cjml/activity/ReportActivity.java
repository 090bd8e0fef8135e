/*
 * Reports the shop given by the "shop_id" extra. Opening the screen requests the list of report
 * tags, which fills the grid through ReportAdapter. The report button joins the flagged tags into
 * one string and sends it with the user's token and the typed text. A successful report toasts and
 * closes the screen.
 */
package com.welvatro.hm_cjml.activity;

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
import com.welvatro.hm_cjml.adapter.ReportAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.Bank;
import com.welvatro.hm_cjml.myview.XtomGridView;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;

/**
 * 举报商家
 */
public class ReportActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack, imgCall;
	private TextView tvTitle;
	private ReportAdapter adapter;
	private Button btnReport;
	/**
	 * Starts empty and is replaced by the server list, so a report sent before the list arrives
	 * carries no label.
	 */
	private ArrayList<Bank> reports = new ArrayList<Bank>();
	private XtomGridView gd;
	private EditText edContent;
	private String shop_id;
	private String label;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report);
		super.onCreate(savedInstanceState);
		getNetWorker().reportag_list();
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		// Only the tag request shows a progress dialog; the report request runs without one.
		case REPORTTAG_LIST:

			showProgressDialog("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		case REPORTTAG_LIST:
			cancelProgressDialog();
			break;
		default:
			break;
		}

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult result) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		case REPORTTAG_LIST:
			// The reply list replaces this field, and the adapter gets that same list, so the
			// flags read in onClick are on the objects the grid shows. An empty list leaves the
			// grid without an adapter.
			reports = ((HemaArrayResult) result).getObjects();
			if (reports.size() > 0) {
				adapter = new ReportAdapter(mContext, reports);
				gd.setAdapter(adapter);
			}
			break;
		case REPORTSHOP_ADD:
			XtomToastUtil.showLongToast(mContext, "举报成功");
			finishAc(mContext);
			break;

		default:
			break;
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult result) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		// A refused tag list shows nothing, and a refused report falls to the default branch,
		// which shows nothing either.
		case REPORTTAG_LIST:
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {

		default:
			break;
		}
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgCall = (ImageView) findViewById(R.id.imgCall);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		edContent = (EditText) findViewById(R.id.edContent);
		gd = (XtomGridView) findViewById(R.id.gd);
		btnReport = (Button) findViewById(R.id.btnReport);
	}

	@Override
	protected void getExras() {
		shop_id = mIntent.getStringExtra("shop_id");

	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		imgCall.setOnClickListener(this);
		tvTitle.setText("举报商家");
		btnReport.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.btnReport:
			// 拼接选中的举报标签，以逗号分隔
			label = null;
			for (int i = 0; i < reports.size(); i++) {
				if (reports.get(i).isFlag()) {
					if (isNull(label)) {
						label = reports.get(i).getName();
					} else {
						label += ("," + reports.get(i).getName());
					}
				}
			}
			// getCurrentUser() must be non-null here, because its token is read directly. Content is
			// only trimmed and may be empty.
			getNetWorker().reportshop_add(MyApplication.getInstance().getCurrentUser().getToken(), shop_id, label,
					edContent.getText().toString().trim());
			break;
		case R.id.imgCall:
			// Dials the service number taken from the system init info.
			MyUntil.CallPhone(mContext, MyApplication.getInstance().getSysInitInfo().getSys_service_phone());
			break;

		}
	}

}
