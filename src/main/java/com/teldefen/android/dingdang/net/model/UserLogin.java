/*
 * Login and user-card request whose constructor picks the route and the fields it fills, with the
 * returned profile in userinfo. The mobile and third-party login constructors both set os_type to
 * "1" and carry the device and location fields. The card and hs constructors set only uid, plus
 * mobile for hs. The no-argument constructor sets no route of its own.
 */
package com.teldefen.android.dingdang.net.model;

import java.util.ArrayList;

public class UserLogin extends BaseData{
	
	/**
	 * Profile of the logged-in or viewed user. Every field is a string apart from the two
	 * SkillServiceResult lists, the store and visitor lists, and circle.
	 */
	public class UserLoginResult {
		public String create_time;
		public String day;
		public String friend_remark;
		public String friends_count;
		public String identity;
		public String gender;
		public String id;
		public String lat;
		public String lng;
		public String nickname;
		public String open_days;
		public String portrait;
		public String stay_city;
		public String uid;
		public String points;
		public String username;
		public String mobile;
		public String status;
		public String first_login;
		public String os_type;
		public String visible;
		public String invite_status;
		public String friend_status;
		public String modifable;
		public String udid;

		public ArrayList<VisitorResult> visitor_list;
		
		public ArrayList<SkillServiceResult> technician_skill;
		public String technician_career;
		public String technician_company;
		public String technician_years;
		public String real_name;
		public String weight;
		public String manager_company;
		public ArrayList<SkillServiceResult> manager_service;
		public ArrayList<StoreResult> manager_store_address;
		public String manager_address;
		public String manager_store_num;
		public String age;
		public String app_id;
		public String app_version;
		public Dongtai.DongtaiResult circle;
		public String platform_id;
		public String not_friend_visible;
		public String last_changed_time;
	}
	public String os_type;
	public String app_version;
	public String access_token;
	public long expire_time;
	public String mobile;
	public String uid;
	public String lat;
	public String lng;
	public String city;
	public String nickname;
	public String gender;
	public String portrait;
	public String age;
	public String udid;
	public String platform_openid;
	public String platform_id;
	
	public String code;
	
	public UserLoginResult userinfo;
	public UserLogin() {
		super();
	}
	/**
	 * The boolean is never read; it only selects this overload, which requests card info for uid.
	 */
	public UserLogin(String uid,boolean arg) {
		this.uid = uid;
		urlSuffix = "c=user&m=getcardinfo";
	}
	/**
	 * Login by mobile number and code.
	 */
	public UserLogin(String app_version,String udid,String lat,String lng,String city,String mobile,String code) {
		this.app_version = app_version;
		this.os_type = "1";
		this.udid = udid;
		this.lat = lat;
		this.lng = lng;
		this.city = city;
		this.mobile = mobile;
		this.code = code;
		urlSuffix = "c=user&m=login";
	}
	/**
	 * Third-party login with the platform open id, token and expiry, plus the profile values to
	 * send.
	 */
	public UserLogin(String app_version,String udid,String lat,String lng,String city,String platform_openid,String access_token,String platform_id,long expire_time,String nickname,String portrait,String gender,String age) {
		this.app_version = app_version;
		this.os_type = "1";
		this.udid = udid;
		this.lat = lat;
		this.lng = lng;
		this.city = city;
		this.platform_openid = platform_openid;
		this.access_token = access_token;
		this.platform_id = platform_id;
		this.expire_time = expire_time;
		this.nickname = nickname;
		this.portrait = portrait;
		this.gender = gender;
		this.age = age;
		urlSuffix = "c=user&m=thirdlogin";
		}
	/**
	 * Sets only uid and mobile for the hs route.
	 */
	public UserLogin(String uid,String mobile) {
		this.uid = uid;
		this.mobile = mobile;
		urlSuffix = "c=user&m=hs";
	}
}
