/*
 * Callbacks through which a network request reports an error, a failure or success.
 */
package com.teldefen.android.dingdang.net;

import com.teldefen.android.dingdang.net.model.BaseData;

public interface NetRespListener {
	void onNetError(BaseData data);
	boolean onFailed(final BaseData data);
	void onSuccess(BaseData data);
}
