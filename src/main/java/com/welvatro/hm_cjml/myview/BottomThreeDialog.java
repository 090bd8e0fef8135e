/*
 * Wraps an Android Dialog that shows three stacked buttons at the bottom of the screen. The cancel
 * button is handled inside this class, while the other two are passed on with the wrapper itself
 * so the listener can call cancel() when done.
 */
package com.welvatro.hm_cjml.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyUntil;

import xtom.frame.XtomObject;

/**
 * 底部弹出的三按钮框（拍照 / 从相册选择 / 取消）。上、中两个按钮交给 OnButtonListener，取消按钮直接关闭
 */
public class BottomThreeDialog extends XtomObject implements OnClickListener {
	private Dialog mDialog;
	private Button topButton, middleButton, cancelButton;
	private OnButtonListener buttonListener;

	public BottomThreeDialog(Context context) {
		mDialog = new Dialog(context, R.style.custom_dialog);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_three, null);
		topButton = (Button) layout.findViewById(R.id.btn_dialog_top);
		middleButton = (Button) layout.findViewById(R.id.btn_dialog_middle);
		cancelButton = (Button) layout.findViewById(R.id.btn_dialog_cancel);
		topButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		mDialog.setCancelable(true);
		mDialog.setContentView(layout);
		// 贴底、与屏幕同宽
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = MyUntil.getScreenWidth(context);
		mDialog.onWindowAttributesChanged(lp);
	}

	public void setButtonListener(OnButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	/**
	 * Applies to back-key and outside-touch dismissal of the wrapped dialog; the cancel button
	 * closes it regardless.
	 */
	public void setCancelable(boolean flag) {
		mDialog.setCancelable(flag);
	}

	public void show() {
		mDialog.show();
	}

	public void cancel() {
		mDialog.cancel();
	}

	@Override
	public void onClick(View v) {
		// The cancel button closes the dialog even when no listener is set; the other two buttons
		// are ignored without a listener and do not close the dialog themselves.
		if (v == cancelButton) {
			mDialog.cancel();
		} else if (buttonListener != null) {
			if (v == topButton) {
				buttonListener.onTopButtonClick(this);
			} else {
				buttonListener.onMiddleButtonClick(this);
			}
		}
	}

	public interface OnButtonListener {
		void onTopButtonClick(BottomThreeDialog dialog);

		void onMiddleButtonClick(BottomThreeDialog dialog);
	}
}
