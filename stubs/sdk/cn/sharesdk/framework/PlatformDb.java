// Stand-in for ShareSDK's per-platform account data: the user id is the platform name plus an id kept for this install.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {
	private final String userId;
	private String token;

	PlatformDb(Context context, String platform) {
		SharedPreferences sp = context.getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
		String installId = sp.getString("install_id", null);
		if (installId == null) {
			installId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("install_id", installId).commit();
		}
		userId = platform + "_" + installId;
	}

	void newToken() {
		token = UUID.randomUUID().toString().replace("-", "");
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
