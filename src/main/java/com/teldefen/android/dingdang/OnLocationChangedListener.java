/*
 * Receives each new Baidu location fix through onLocationChange.
 */
package com.teldefen.android.dingdang;

import com.baidu.location.BDLocation;

public interface OnLocationChangedListener {

    public abstract void onLocationChange(BDLocation location);

}
