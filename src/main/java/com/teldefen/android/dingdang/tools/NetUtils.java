/*
 * Reports whether the active network is connected and, if so, whether it is Wi-Fi or something
 * else.
 */
package com.teldefen.android.dingdang.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	public enum NET_TYPE {
		TYPE_NET_WORK_DISABLED, TYPE_WIFI, TYPE_MOBILE
	}

	public static NET_TYPE getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NET_TYPE.TYPE_NET_WORK_DISABLED;
		}
		// Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_TYPE.TYPE_WIFI : NET_TYPE.TYPE_MOBILE;
	}
}
