/*
 * Callback interface that passes two selected strings to a button handler.
 */
package com.teldefen.android.dingdang.widget.wheelview;

public interface OnBtnClickListener {
	public void btnSureClick(String provinceStr,String cityStr);
}
