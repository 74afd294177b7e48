/*
 * Requests a user's circle posts; the circle field is typed to hold them as DongtaiResult items,
 * each with its list of images. The four-argument constructor passes a timeline and uses the
 * getMeCircle suffix. The three-argument one sets no timeline and uses getOtherCircle. Both fix
 * page to "1" and store the given key in _key.
 */
package com.teldefen.android.dingdang.net.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Dongtai extends BaseData implements Serializable {

	public String uid;
	public String limit2;
	public String timeline;

	/**
	 * 页数
	 */
	public String page;

	/**
	 * 条数
	 */
	public String limit;

	public ArrayList<DongtaiResult> circle;

	public Dongtai(String _key, String uid, String timeline, String limit) {
		this._key = _key;

		this.uid = uid;
		this.timeline = timeline;
		this.page = "1";
		this.limit = limit;

		this.urlSuffix = "c=circle&m=getMeCircle";
	}

	public Dongtai(String _key, String uid, String lim) {
		this._key = _key;

		this.uid = uid;
		this.limit = lim;
		this.page = "1";

		this.urlSuffix = "c=circle&m=getOtherCircle";
	}

	/**
	 * This is an inner, non-static class, so creating an instance requires an enclosing Dongtai.
	 */
	public class DongtaiResult implements Serializable {
		private static final long serialVersionUID = 1L;
		public String uid;
		public String circle_id;
		public String circle_type;
		public String circle_message;
		public String created_time;
		public ArrayList<Image> circle_image;
	}

	/**
	 * 图片集
	 */
	public class Image implements Serializable {
		public String image;
	}

}
