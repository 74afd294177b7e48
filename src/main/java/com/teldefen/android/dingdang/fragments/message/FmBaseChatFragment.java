/*
 * Base chat screen that answers true for BaseFragment's title-bar hook and false for the
 * bottom-bar hook.
 */
package com.teldefen.android.dingdang.fragments.message;

import com.teldefen.android.dingdang.fragments.BaseFragment;

public class FmBaseChatFragment extends BaseFragment {
	
	@Override
	protected boolean enableTitleBar() {
		return true;
	}
	
	@Override
	protected boolean enableBottomBar() {
		return false;
	}

}
