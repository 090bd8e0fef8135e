/*
 * Collects a star rating, text and camera photos, then submits an order review. Photos upload one
 * at a time: next sends the photo whose index equals the number of URLs received so far, and each
 * FILE_UPLOAD success appends the returned URL and calls next again. Once every photo has a URL,
 * next joins them with commas and calls comment. comment sends ORDER_COMMENT with type "1" and the
 * order id when an order object was passed, otherwise with type "2" and keyid. A successful review
 * broadcasts an update and closes the screen.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.SortAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.ImageItems;
import com.welvatro.hm_cjml.model.OrderList;
import com.welvatro.hm_cjml.myview.XtomGridView;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 评价订单：商城订单（object，good_id 为空时评价订单的全部商品）或消费码订单（keyid）。
 * 星级、内容和拍摄的图片；提交时先逐张上传图片，再以图片地址提交评价。
 */
public class ValueActivity extends MyActivity implements View.OnClickListener {
	/**
	 * Passed to HemaImageWay and checked in onActivityResult to recognise the camera result.
	 */
	private static final int REQUEST_CAMERA = 1;
	private ImageView imgBack;
	private TextView tvTitle;
	private XtomGridView gdStar;
	private EditText edContent;
	private LinearLayout vImages;
	private ImageView imgAdd;
	private Button btnSubmit;
	private String keyid; // 订单id（待评价订单详情传入）
	private OrderList orderList; // 订单（含商品列表）
	private String good_id; // 要评价的商品id
	/**
	 * Ranges from 1 to 5, starting at 5; set from the tapped grid position.
	 */
	private int star = 5;
	private HemaImageWay imageWay;
	/**
	 * paths and urls are index-aligned: urls.get(i) is the uploaded address of paths.get(i), so
	 * urls.size() is the index of the next photo to upload.
	 */
	private ArrayList<String> paths = new ArrayList<>(); // 拍摄的图片
	private ArrayList<String> urls = new ArrayList<>(); // 已上传图片的地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_value);
		super.onCreate(savedInstanceState);
		// Created after super.onCreate with REQUEST_CAMERA, the code onActivityResult checks for.
		imageWay = new HemaImageWay(mContext, 0, REQUEST_CAMERA);
	}

	@Override
	protected void getExras() {
		keyid = mIntent.getStringExtra("keyid");
		orderList = (OrderList) mIntent.getSerializableExtra("object");
		good_id = mIntent.getStringExtra("good_id");
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		gdStar = (XtomGridView) findViewById(R.id.gdStar);
		edContent = (EditText) findViewById(R.id.edContent);
		vImages = (LinearLayout) findViewById(R.id.vImages);
		imgAdd = (ImageView) findViewById(R.id.imgAdd);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("评价");
		imgBack.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		gdStar.setAdapter(new SortAdapter(mContext, star));
		gdStar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position is zero-based, so tapping the third cell gives 3. A new SortAdapter
				// built with the new value then redraws the grid.
				star = position + 1;
				gdStar.setAdapter(new SortAdapter(mContext, star));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.imgAdd:
			imageWay.camera();
			break;
		case R.id.btnSubmit:
			// Clearing urls restarts the chain from the first photo, so tapping submit again after
			// a failed upload re-uploads every photo.
			urls.clear();
			next();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled captures and results for other request codes add nothing.
		if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
			return;
		}
		String path = imageWay.getCameraImage();
		paths.add(path);
		ImageView image = new ImageView(mContext);
		image.setLayoutParams(imgAdd.getLayoutParams());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Each thumbnail reuses the add button's layout params and is decoded at its width; for
		// example, a 200px button gives a 200x200 load.
		int size = imgAdd.getLayoutParams().width;
		imageWorker.loadImage(new XtomImageTask(image, path, mContext, new XtomImageTask.Size(size, size)));
		// Inserting before the last child puts each photo ahead of the view that ends the row, so
		// photos appear in capture order.
		vImages.addView(image, vImages.getChildCount() - 1);
	}

	/**
	 * 上传下一张图片，都已上传时提交评价
	 */
	private void next() {
		String token = MyApplication.getInstance().getCurrentUser().getToken();
		// For example, with 3 photos and 1 URL, paths.get(1) is uploaded next. The method returns
		// here and resumes from the FILE_UPLOAD callback.
		if (urls.size() < paths.size()) {
			getNetWorker().fileUpload(token, "2", "0", paths.get(urls.size()));
			return;
		}
		StringBuilder images = new StringBuilder();
		for (String url : urls) {
			// The comma goes only between URLs, giving "a,b" for two. With no photos the string is
			// empty and the review is sent at once.
			images.append(images.length() == 0 ? "" : ",").append(url);
		}
		// The star count is sent as text and the content is trimmed; an empty text is not blocked
		// here.
		comment(token, String.valueOf(star), edContent.getText().toString().trim(), images.toString());
	}

	/**
	 * 提交评价
	 */
	protected void comment(String token, String star, String content, String images) {
		if (orderList != null) {
			// With an order object, the review is type "1" on that order. good_id becomes an empty
			// string when isNull reports it unset.
			getNetWorker().orderComment(token, "1", orderList.getId(), isNull(good_id) ? "" : good_id, star,
					content, images);
		} else {
			// Without an order object, type "2" reviews keyid with no goods id.
			getNetWorker().orderComment(token, "2", keyid, "", star, content, images);
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		showProgressDialog("请稍后");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		switch ((MyHttpInformation) netTask.getHttpInformation()) {
		case FILE_UPLOAD:
			// Takes the image URL from the first object of the upload reply, then continues the
			// chain.
			urls.add(((HemaArrayResult<ImageItems>) baseResult).getObjects().get(0).getImgurl());
			next();
			break;
		case ORDER_COMMENT:
			XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
			// 商品详情、订单列表收到后刷新
			sendBroadcast(new Intent("com.welvatro.cjml.value"));
			finishAc(mContext);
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

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		// A connection failure stops the upload chain; tapping submit restarts it from the first
		// photo.
		XtomToastUtil.showShortToast(mContext, "评价失败，请稍后重试");
	}

}
