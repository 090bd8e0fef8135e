/*
 * Shows a share panel pinned to the bottom of the screen in a Dialog built by the constructor.
 * Tapping the WeChat or Moments icon closes the panel and opens ShareSDK's OnekeyShare, preset to
 * that platform, with the stored title, text and link. The other icons close the panel and show a
 * "not yet available" toast. The context must be an Activity, because show() casts it. Share
 * results come back through the callback that showShare attaches, and each result is reported as a
 * short toast.
 */
package com.welvatro.hm_cjml.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyUntil;

import java.util.HashMap;

import xtom.frame.XtomObject;
import xtom.frame.util.XtomToastUtil;

/**
 * 自定义分享窗口
 */
public class ShareDialog extends XtomObject implements
		OnClickListener, PlatformActionListener {
	/**
	 * Used for the dialog, the toasts and OnekeyShare.show; show() casts it to Activity, so any
	 * other Context type throws ClassCastException there.
	 */
	private Context context;
	private Dialog mDialog;
	private String Title;
	private String TitleUrl;
	private OnekeyShare oks;
	private BottomThreeDialog.OnButtonListener buttonListener;
	private Platform.ShareParams sp;
	private String Content;
	private ImageView imgWb, imgFriend, imgQq, imgWx, imgQqZone;
	private Button btnCancel;

	/**
	 * @param context
	 *            上下文对象
	 * @param titleUrl
	 *            跳转链接
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * 
	 */
	public ShareDialog(Context context, String titleUrl, String title,
			String content) {
		this.context = context;
		this.Title = title;
		this.TitleUrl = titleUrl;
		this.Content = content;
		// ShareSDK is initialised here so that it is ready before showShare builds an OnekeyShare.
		ShareSDK.initSDK(this.context);
		mDialog = new Dialog(context, R.style.custom_dialog);
		View layout = LayoutInflater.from(context).inflate(
				R.layout.share_dialog, null);
		btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		imgWx = (ImageView) layout.findViewById(R.id.imgWx);
		imgFriend = (ImageView) layout.findViewById(R.id.imgPyq);
		imgQq = (ImageView) layout.findViewById(R.id.imgQq);
		imgQqZone = (ImageView) layout.findViewById(R.id.imgQqZone);
		imgWb = (ImageView) layout.findViewById(R.id.imgWb);
		imgFriend.setOnClickListener(this);
		imgWx.setOnClickListener(this);
		imgFriend.setOnClickListener(this);
		imgQq.setOnClickListener(this);
		imgQqZone.setOnClickListener(this);
		imgWb.setOnClickListener(this);
		// The cancel button gets its own listener, so its id never reaches the switch in onClick.
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		mDialog.setCancelable(true);
		mDialog.setContentView(layout);
		// The window is anchored to the bottom and widened to the screen width reported by
		// MyUntil, so the panel spans the full width.
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = MyUntil.getScreenWidth(context);
		mDialog.onWindowAttributesChanged(lp);
	}

	/**
	 * Passed straight to the dialog; with false, the back key no longer closes the panel.
	 */
	public void setCancelable(boolean flag) {
		mDialog.setCancelable(flag);
	}

	public void show() {
		mDialog.show();
		// This cast is why the constructor's context must be an Activity.
		Activity act = (Activity) context;
		act.getWindowManager().getDefaultDisplay();
		// Reads the window's current attributes after show and applies them again.
		android.view.WindowManager.LayoutParams p = mDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		mDialog.getWindow().setAttributes(p); // 设置生效
	}

	public void cancel() {
		mDialog.cancel();
	}

	@Override
	public void onClick(View v) {
		// Icon ids not matched here fall through and do nothing.
		switch (v.getId()) {
		case R.id.imgQq:
			mDialog.cancel();
			XtomToastUtil.showLongToast(context, "暂未开通该功能！");
			break;
		case R.id.imgQqZone:
			mDialog.cancel();
			XtomToastUtil.showLongToast(context, "暂未开通该功能！");
			break;
		// The imgPyq view is held in the imgFriend field and shares to WeChat Moments.
		case R.id.imgPyq:
			mDialog.cancel();
			showShare(WechatMoments.NAME);
			break;
		case R.id.imgWb:
			mDialog.cancel();
			XtomToastUtil.showLongToast(context, "暂未开通该功能！");
			break;
		case R.id.imgWx:
			mDialog.cancel();
			showShare(Wechat.NAME);
			break;
		}
	}

	/**
	 * Shows a short toast when a platform action is cancelled.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		XtomToastUtil.showShortToast(context, "分享取消");
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> returnMap) {
		XtomToastUtil.showShortToast(context, "分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		XtomToastUtil.showShortToast(context, "分享失败");
	}

	/**
	 * Builds a new OnekeyShare on each call and replaces the one in oks, filled with the title,
	 * content and link passed to the constructor. setPlatform sends the share straight to the
	 * named platform instead of letting the user pick one. For example, tapping imgWx passes
	 * Wechat.NAME.
	 */
	private void showShare(String platname) {
		oks = new OnekeyShare();
		oks.setTitle(Title);
		oks.setText(Content);
		oks.setImageUrl("http://203.0.113.10/images/logo.png");
		oks.setImagePath("");
		oks.setUrl(TitleUrl);
		// Each result (success, error or cancel) becomes a short toast shown on the dialog's
		// context.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> returnMap) {
				XtomToastUtil.showShortToast(context, "分享成功");
			}

			@Override
			public void onError(Platform platform, int action,
					Throwable throwable) {
				XtomToastUtil.showShortToast(context, "分享失败");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				XtomToastUtil.showShortToast(context, "分享取消");
			}
		});
		// 启动分享GUI
		oks.setPlatform(platname);
		oks.show(context);
	}

}
