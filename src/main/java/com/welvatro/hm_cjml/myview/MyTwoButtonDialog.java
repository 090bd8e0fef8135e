package com.welvatro.hm_cjml.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyUntil;

import xtom.frame.XtomObject;

/**
 * 居中的提示框：一段文字和左右两个按钮，按钮点击交给 OnButtonListener（关闭与否由调用方决定）
 */
public class MyTwoButtonDialog extends XtomObject implements OnClickListener {
	private Dialog mDialog;
	private TextView textView;
	private Button leftButton, rightButton;
	private OnButtonListener buttonListener;

	public MyTwoButtonDialog(Context context) {
		mDialog = new Dialog(context, R.style.custom_dialog);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
		textView = (TextView) layout.findViewById(R.id.tv_dialog_text);
		leftButton = (Button) layout.findViewById(R.id.btn_dialog_left);
		rightButton = (Button) layout.findViewById(R.id.btn_dialog_right);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		mDialog.setCancelable(true);
		mDialog.setContentView(layout);
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = MyUntil.getScreenWidth(context) * 4 / 5;
		mDialog.onWindowAttributesChanged(lp);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setLeftButtonText(String text) {
		leftButton.setText(text);
	}

	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}

	public void setButtonListener(OnButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	public void show() {
		mDialog.show();
	}

	public void cancel() {
		mDialog.cancel();
	}

	@Override
	public void onClick(View v) {
		if (buttonListener == null) {
			return;
		}
		if (v == leftButton) {
			buttonListener.onLeftButtonClick(this);
		} else {
			buttonListener.onRightButtonClick(this);
		}
	}

	public interface OnButtonListener {
		void onLeftButtonClick(MyTwoButtonDialog dialog);

		void onRightButtonClick(MyTwoButtonDialog dialog);
	}
}
