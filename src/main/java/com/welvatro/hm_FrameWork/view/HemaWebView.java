/*
 * WebView with JavaScript turned on and a plain WebViewClient set, so links that are clicked load
 * inside this view.
 */
package com.welvatro.hm_FrameWork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在本控件内打开链接的WebView
 */
public class HemaWebView extends WebView {

	public HemaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
	}
}
