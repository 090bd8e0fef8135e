/*
 * Scans QR codes from the camera preview and opens ScanPayActivity with the decoded text once the
 * server accepts it as a shop id. The camera opens only when three conditions hold together: no
 * camera is open yet, a preview surface exists and permission is granted. Because these can arrive
 * in any order, openCamera is called from onResume, surfaceCreated and the permission result, and
 * closeCamera from onPause and surfaceDestroyed. While shop_id is set, frames are ignored, so one
 * scan sends one request. A rejected code is kept in wrong so it is not sent again, and a network
 * failure clears shop_id so scanning resumes.
 */
package com.welvatro.hm_cjml.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;

import java.io.IOException;

import xtom.frame.util.XtomToastUtil;

/**
 * 扫一扫：相机预览帧中识别商家的付款二维码（内容为商家id），确认是商家后打开向商家付款
 */
public class CaptureActivity extends MyActivity implements View.OnClickListener, SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private static final int REQUEST_CAMERA = 1;
	private ImageView imgBack;
	private TextView tvTitle;
	private SurfaceView surfaceView;
	/**
	 * Set by the surface callbacks; openCamera waits for it because the preview needs a holder
	 * with a live surface.
	 */
	private boolean hasSurface;
	private Camera camera;
	/**
	 * One reader serves every frame and is reset after each decode attempt.
	 */
	private QRCodeReader reader = new QRCodeReader();
	private String shop_id; // 正在确认的商家id，确认期间不再识别
	private String wrong; // 已确认不是商家的二维码内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so findView finds the views.
		setContentView(R.layout.activity_capture);
		super.onCreate(savedInstanceState);
		if (!hasCameraPermission()) {
			// The answer arrives in onRequestPermissionsResult, which either opens the camera or
			// closes the page.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		// The camera is released on pause, and onResume reopens it.
		closeCamera();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CAMERA) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			XtomToastUtil.showLongToast(mContext, "获取权限失败，无法扫描");
			finishAc(mContext);
		}
	}

	private boolean hasCameraPermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 有预览画面且有权限时打开相机开始预览
	 */
	private void openCamera() {
		// Returns early when a camera is already open, so the calls from several callbacks open
		// only one camera.
		if (camera != null || !hasSurface || !hasCameraPermission()) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceView.getHolder());
		} catch (IOException | RuntimeException e) {
			// On failure the half-opened camera is released and set to null, so a later openCamera
			// can try again.
			closeCamera();
			XtomToastUtil.showLongToast(mContext, "无法打开相机");
			return;
		}
		// The preview callback is set before startPreview so the first frames reach
		// onPreviewFrame.
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		closeCamera();
	}

	/**
	 * 预览帧（NV21，前 宽*高 字节为亮度）中识别二维码
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames are skipped while a scanned shop id waits for the server's answer.
		if (shop_id != null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop covers the whole frame, and false means the image is not mirrored horizontally.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		String text;
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return; // 本帧中没有二维码
		} finally {
			// Clears the reader's state between frames, whether or not the decode succeeded.
			reader.reset();
		}
		// Only the last rejected text is skipped; any other text, including one whose check failed
		// on the network, starts a new check.
		if (!text.equals(wrong)) {
			shop_id = text;
			getNetWorker().shoppay_get(shop_id);
		}
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("扫一扫");
		imgBack.setOnClickListener(this);
		// Registering this callback lets surfaceCreated open the camera once the surface exists.
		surfaceView.getHolder().addCallback(this);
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

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		switch ((MyHttpInformation) netTask.getHttpInformation()) {
		case SHOP_PAY_GET:
			// The scanned shop_id is passed on rather than data from the response. It is not
			// cleared, so no new frames are checked before the page finishes.
			Intent intent = new Intent(mContext, ScanPayActivity.class);
			intent.putExtra("shop_id", shop_id);
			startActivity(intent);
			changeAc();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		switch ((MyHttpInformation) netTask.getHttpInformation()) {
		case SHOP_PAY_GET:
			XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
			// Remembering the rejected text stops later frames of the same code from sending the
			// request again.
			wrong = shop_id;
			shop_id = null; // 继续识别
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		switch ((MyHttpInformation) netTask.getHttpInformation()) {
		case SHOP_PAY_GET:
			// Only shop_id is cleared, not wrong, so the same code is checked again on the next
			// frame that decodes.
			shop_id = null;
			break;
		default:
			break;
		}
	}

}
