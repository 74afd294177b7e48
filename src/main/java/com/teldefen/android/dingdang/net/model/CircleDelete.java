package com.teldefen.android.dingdang.net.model;

public class CircleDelete extends BaseData {

	/*
	 * { "action": "circle", "m": "delCircle ",//删除动态 uid: xxx,//发起者id
	 * circle_id ：xxx,//动态id }
	 */

	public String uid;
	public String circle_id;

	/**
	 * _key is stored as given; the body carries only uid and circle_id.
	 */
	public CircleDelete(Object _key, String uid, String circle_id) {
		this._key = _key;
		this.uid = uid;
		this.circle_id = circle_id;

		this.urlSuffix = "c=circle&m=delCircle";
	}

}
