/*
 * Shows the user agreement as a bundled HTML page inside a WebView under the shared title bar.
 * onCreateView gets the root from BaseFragment and places the agreement layout into it, then
 * initView sets the title and loads the page.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;

public class FmServiceAgreementFragment extends BaseFragment {
	private WebView contentWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(inflater, rootView, R.layout.fragment_service_agreement);
		initView(rootView);
		return rootView;
	}
	
	private void initView(View v){
		id_tv_title_center.setText(R.string.s_tv_mine_about_service_agreement);
		contentWebView = (WebView)v.findViewById(R.id.content_web_view);
		contentWebView.loadUrl("file:///android_asset/service/useragreement.html");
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
