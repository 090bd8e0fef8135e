/*
 * Lets the user fill in a nickname, phone, referral field and avatar, then save them as the
 * current user's profile. Tapping the avatar offers the camera or the album, and either result
 * goes to a system crop activity that writes a square JPEG into a new temp file. That file is
 * shown in the avatar view and marked as pending upload. Saving uploads a pending file first, and
 * once the upload succeeds it saves the profile with the returned image address; with nothing
 * pending it saves directly. A successful save broadcasts a notice and closes the screen.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.ClientGet;
import com.welvatro.hm_cjml.model.ImageItems;
import com.welvatro.hm_cjml.myview.BottomThreeDialog;
import com.welvatro.hm_cjml.myview.ClearEditText;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 添加个人信息界面
 */
public class AddPersonalInfoActivity extends MyActivity implements
		View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private ClearEditText edNickName, edPhone, edRecommend;
	private ImageView imgHead, imgSave;
	/**
	 * Size of imgHead captured at the tap, used to scale the cropped image when it is loaded back.
	 */
	private int ImageWidth;
	private int ImageHeight;

	private HemaImageWay imageWay;
	/**
	 * Camera output path kept across activity recreation; used when imageWay cannot report one
	 * after the camera returns.
	 */
	private String imagePathCamera;
	/**
	 * Request codes for the picker, camera and crop activities; onActivityResult dispatches on
	 * them.
	 */
	private final int REQUEST_CODE_PICK_IMAGE = 1;
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 2;
	private final int EDIT_IMAGE = 3;
	private final int INPUT_NICKNAME = 4;
	private BottomThreeDialog photoDialog;
	private ClientGet clientGet; // 个人中心传入的资料，首次加载前为null
	private String avatarPath; // 裁剪好、待上传的头像文件
	private String avatarUrl = ""; // 已上传、待保存的头像地址，保存成功前保留

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addpersonalinfo);
		super.onCreate(savedInstanceState);
		// Both branches build imageWay with the same codes; only a recreated activity also
		// restores the saved camera path.
		if (savedInstanceState == null) {
			imageWay = new HemaImageWay(mContext, REQUEST_CODE_PICK_IMAGE,
					REQUEST_CODE_CAPTURE_CAMEIA);
			return;
		}
		imagePathCamera = savedInstanceState.getString("imagePathCamera");
		imageWay = new HemaImageWay(mContext, REQUEST_CODE_PICK_IMAGE,
				REQUEST_CODE_CAPTURE_CAMEIA);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the camera path so that a capture result arriving after recreation still finds its
		// file.
		if (imageWay != null) {
			outState.putString("imagePathCamera", imageWay.getCameraImage());
			imagePathCamera = imageWay.getCameraImage();
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgHead = (ImageView) findViewById(R.id.imgHead);
		imgSave = (ImageView) findViewById(R.id.imgSave);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		edNickName = (ClearEditText) findViewById(R.id.edNickName);
		edPhone = (ClearEditText) findViewById(R.id.edPhone);
		edRecommend = (ClearEditText) findViewById(R.id.edRecommend);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("个人信息");
		imgBack.setOnClickListener(this);
		imgHead.setOnClickListener(this);
		imgSave.setOnClickListener(this);
		// With no profile passed in, the avatar and phone keep their layout defaults.
		if (clientGet != null) {
			try {
				imageWorker.loadImage(new XtomImageTask(imgHead, new URL(
						clientGet.getAvatar()), mContext));
			} catch (MalformedURLException e) {
				// 没有头像时显示默认头像
			}
			edPhone.setText(clientGet.getAccount());
		}
	}

	@Override
	protected void getExras() {
		// Profile passed under the key "object"; it may be null, which setListener handles.
		clientGet = (ClientGet) mIntent.getSerializableExtra("object");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.imgHead:
			// Measured at tap time, when the view is on screen, so the crop result can be decoded
			// at the displayed size.
			ImageWidth = imgHead.getWidth();
			ImageHeight = imgHead.getHeight();
			selectPhoto();
			break;
		case R.id.imgSave:
			// 有新头像时先上传，上传所得地址随资料一起保存
			if (avatarPath != null) {
				getNetWorker().fileUpload(MyApplication.getInstance().getCurrentUser().getToken(),
						"1", "0", avatarPath);
			} else {
				// avatarUrl stays empty until an upload succeeds; after a failed save it still
				// holds the uploaded address, so a retry skips the upload.
				save(avatarUrl);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 选择图片
	 */
	private void selectPhoto() {
		// A new dialog is built on each tap; only its top and middle buttons have handlers here.
		photoDialog = new BottomThreeDialog(mContext);
		photoDialog.setCancelable(true);
		photoDialog.setButtonListener(new BottomThreeDialog.OnButtonListener() {

			@Override
			public void onTopButtonClick(BottomThreeDialog dialog) {
				dialog.cancel();
				// The capture result is expected under REQUEST_CODE_CAPTURE_CAMEIA, the code given
				// to imageWay in onCreate.
				imageWay.camera();
			}

			@Override
			public void onMiddleButtonClick(BottomThreeDialog dialog) {
				dialog.cancel();
				getImageFromAlbum();
			}
		});
		photoDialog.show();
	}

	/**
	 * Wraps a local file path as a file Uri, so camera photos go through the same crop step as
	 * album picks.
	 */
	private void editImage(String path, int requestCode) {
		// 请求编辑照片
		startPhotoZoom(Uri.fromFile(new File(path)), requestCode);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri, int requestCode) {
		// getTempUri creates a new empty file and updates tempPath, so the crop output path is
		// fixed before the crop starts; return-data false makes the crop write to that file
		// instead of returning the bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false); // no face detection
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例,这里设置的是正方形（长宽比为1:1）
		intent.putExtra("aspectX", 640);
		intent.putExtra("aspectY", 640);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, requestCode);
	}

	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	private String tempPath;

	/**
	 * Ensures the temp directory exists, then creates a .jpg named by XtomBaseUtil.getFileName;
	 * each call replaces tempPath, so only the latest crop target is remembered.
	 */
	private File getTempFile() {

		String path = XtomFileUtil.getTempFileDir(mContext);
		File destDir = new File(path);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		tempPath = path + XtomBaseUtil.getFileName() + ".jpg";
		File f = new File(tempPath);
		try {
			f.createNewFile();
		} catch (IOException e) {

		}
		return f;
	}

	/**
	 * A null Intent ends the flow with no crop; otherwise the picked image's Uri is cropped under
	 * EDIT_IMAGE.
	 */
	private void album(Intent data) {
		if (data == null) {
			return;
		}
		startPhotoZoom(data.getData(), EDIT_IMAGE);
	}

	/**
	 * 从相册得到图片
	 */
	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped, so the previous avatar view and avatarPath stay
		// as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_CAPTURE_CAMEIA:
			String path = imageWay.getCameraImage();
			// 相机未返回照片地址时,使用先前保存的地址
			if (!isNull(path)) {
				imagePathCamera = path;
			}
			editImage(imagePathCamera, EDIT_IMAGE);
			break;
		case REQUEST_CODE_PICK_IMAGE:
			album(data);
			break;
		case EDIT_IMAGE:
			// Shows the cropped file at the size captured on tap and marks it as pending upload
			// for the next save.
			imageWorker.loadImage(new XtomImageTask(imgHead, tempPath, mContext,
					new XtomImageTask.Size(ImageWidth, ImageHeight)));
			avatarPath = tempPath;
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the three text fields at call time; an empty avatar string is sent when no image was
	 * uploaded.
	 */
	private void save(String avatar) {
		getNetWorker().clientSave(MyApplication.getInstance().getCurrentUser().getToken(),
				edNickName.getText().toString().trim(),
				edPhone.getText().toString().trim(),
				edRecommend.getText().toString().trim(), avatar);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Runs for every request here, so an upload followed by a save shows and cancels the
		// dialog twice.
		showProgressDialog("正在保存");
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
		case FILE_UPLOAD:
			// Only the first returned image is used; clearing avatarPath before saving means a
			// failed save is retried with avatarUrl and no second upload.
			ImageItems image = ((HemaArrayResult<ImageItems>) baseResult).getObjects().get(0);
			avatarPath = null;
			avatarUrl = image.getImgurl();
			save(avatarUrl);
			break;
		case CLIENT_SAVE:
			// 个人中心收到后重新加载资料
			sendBroadcast(new Intent("com.welvatro.cjml.client_save"));
			XtomToastUtil.showShortToast(mContext, "保存成功");
			finishAc(mContext);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// Any server-side rejection, of the upload or the save, shows its message and keeps the
		// screen open.
		XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

}
