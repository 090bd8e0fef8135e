/*
 * Shows the current user's notices in a list and marks a notice as read when the adapter asks.
 * onCreate requests the list with the user's token. Each NOTICE_LIST success refills the shared
 * notices list in place: the first reply creates the NoticeAdapter and later replies only notify
 * it. read sends a save-operate request; when that succeeds, the screen broadcasts an update and
 * requests the list again, so rows reflect the server's read state. A progress dialog covers each
 * request, and server errors appear as a toast.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.NoticeAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.Notice;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;

/**
 * 消息中心
 */
public class NoticeActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private ListView listView;
	/**
	 * Shared by reference with the adapter, so it is cleared and refilled rather than replaced
	 * with a new list.
	 */
	private ArrayList<Notice> notices = new ArrayList<Notice>();
	private NoticeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the first request is sent only after
		// super.onCreate returns.
		setContentView(R.layout.activity_notice);
		super.onCreate(savedInstanceState);
		getNetWorker().noticeList(MyApplication.getInstance().getCurrentUser().getToken());
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("消息中心");
		imgBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		default:
			break;
		}
	}

	/**
	 * 查看一条消息：标为已读（NoticeAdapter调用）
	 */
	public void read(Notice notice) {
		getNetWorker().noticeSaveOperate(MyApplication.getInstance().getCurrentUser().getToken(), notice.getId());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		showProgressDialog("");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case NOTICE_LIST:
			// Clearing before addAll keeps a repeated reply from appending duplicates. An empty
			// reply leaves an empty list.
			notices.clear();
			notices.addAll(((HemaArrayResult<Notice>) baseResult).getObjects());
			// The adapter is built on the first reply only. Later replies reuse it, because its
			// list is the same object.
			if (adapter == null) {
				adapter = new NoticeAdapter(mContext, notices, this);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		case NOTICE_SAVEOPERATE:
			// 首页、个人中心收到后刷新未读红点
			sendBroadcast(new Intent("com.welvatro.cjml.client"));
			// Reloading after marking a notice read lets each row show the state the server now
			// holds.
			getNetWorker().noticeList(MyApplication.getInstance().getCurrentUser().getToken());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
	}

	/**
	 * A failed connection shows no message here.
	 */
	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

}
