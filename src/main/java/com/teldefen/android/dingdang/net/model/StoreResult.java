/*
 * Serializable name and address pair for one store, set by the constructor.
 */
package com.teldefen.android.dingdang.net.model;

import java.io.Serializable;

public class StoreResult implements Serializable{
	public String address;
	public String name;

	public StoreResult(String name, String address) {
		super();
		this.name = name;
		this.address = address;
	}
}
