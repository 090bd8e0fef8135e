/*
 * Extends PowerfulEditText with a clear icon on the right whose visibility follows focus and text
 * length. The icon is recomputed both on focus change and on each text change, since either can
 * flip the condition.
 */
package com.welvatro.hm_cjml.myview;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容。
 */
public class ClearEditText extends PowerfulEditText implements TextWatcher {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRightIcon(android.R.drawable.ic_menu_close_clear_cancel);
		setOnRightClickListener(new OnRightClickListener() {
			@Override
			public void onClick(EditText editText) {
				// Emptying the text triggers onTextChanged with length 0, which hides the icon
				// again.
				setText("");
			}
		});
		addTextChangedListener(this);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setRightIconVisible(focused && length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setRightIconVisible(hasFocus() && s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
