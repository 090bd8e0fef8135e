/*
 * Starts the system camera so the photo is written to a new file in the temp directory, and
 * remembers that file's path. getCameraImage returns null until camera() has been called. The
 * caller gets the outcome in onActivityResult under cameraRequestCode and reads the path from
 * getCameraImage.
 */
package com.welvatro.hm_FrameWork;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomFileUtil;

/**
 * 获取图片的方式：拍照，结果回到调用者的 onActivityResult（从相册选取由调用者自己发起）
 */
public class HemaImageWay {
	private Activity activity;
	private int cameraRequestCode;
	private String cameraImage;

	public HemaImageWay(Activity activity, int albumRequestCode, int cameraRequestCode) {
		this.activity = activity;
		this.cameraRequestCode = cameraRequestCode;
	}

	/** 拍照，照片保存在 getCameraImage() 的路径 */
	public void camera() {
		// mkdirs makes sure the temp directory exists before the camera app writes into it. The
		// file name is XtomBaseUtil.getFileName plus .jpg.
		File dir = new File(XtomFileUtil.getTempFileDir(activity));
		dir.mkdirs();
		cameraImage = new File(dir, XtomBaseUtil.getFileName() + ".jpg").getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera app to write the full image to this path instead of
		// returning only a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImage)));
		activity.startActivityForResult(intent, cameraRequestCode);
	}

	/** 拍照所得图片的路径 */
	public String getCameraImage() {
		return cameraImage;
	}
}
