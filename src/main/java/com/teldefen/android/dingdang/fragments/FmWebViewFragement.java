package com.teldefen.android.dingdang.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldefen.android.dingdang.R;

/**
 * Shows a web page (banner links) inside the app under the title bar.
 */
public class FmWebViewFragement extends BaseFragment {
	private String mUrl;
	private String mTitle;

	public FmWebViewFragement(String url, String title) {
		mUrl = url;
		mTitle = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_new_webview);
		id_tv_title_center.setText(mTitle);
		WebView webView = (WebView) view.findViewById(R.id.wv_new_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view instead of an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(mUrl);
		return view;
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}
}
