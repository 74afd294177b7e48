/*
 * Builds a profile-update payload from a User and an optional portrait image path. The main
 * constructor copies the shared profile fields, then branches on identity. For "1" it copies the
 * shop-manager fields; for any other value it copies the technician fields, so one of the two
 * groups always stays null. The other constructors either delegate with an empty path or set only
 * urlSuffix. Plain getters and setters follow, including ones for the inherited app_id.
 */
package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.tools.JsonUtils;
import com.teldefen.android.dingdang.tools.Utils;

public class SetUserInfo extends BaseData {
	
	/**
	 * No constructor sets this; only setPortrait writes it. It is separate from portraitfileitem,
	 * which carries the image file.
	 */
	public String portrait;                     //头像
	public String nickname;                    //昵称                 
	public String gender;                       //性别
	public String age;                            //年龄
	public String mobile;                        //电话
	/**
	 * Filled only when the user's modifable flag equals "1", ignoring case; otherwise it stays
	 * null.
	 */
	public String username;                  //wechat
	public String stay_city;                        //同城范围
	/**
	 * This value decides which block the constructor copies. "1" takes the manager fields, and
	 * every other value, including null, takes the technician fields.
	 */
	public String identity;                         //身份 0：车主 1：店主 2机修 
	public String technician_career;          //from，教育，培训 等 
	public String technician_years;       //数
	public String technician_company;     //文字
	/**
	 * Assigned from JsonUtils.obj2String of the user's skill value, so it holds one serialised
	 * string rather than a list.
	 */
	public String technician_skill;     //Array
	public String manager_company;        //文字                    
	public String manager_address;        //Array实际会变成““xx，xx”
	/**
	 * Of the two address fields, only this one goes through JsonUtils.obj2String; manager_address
	 * is copied as the getter returns it.
	 */
	public String manager_store_address;        //Array实际会变成““xx，xx”
	public String manager_store_num;                //文字
	public String manager_service;                  //文字
	/**
	 * The constructors never set this field or any of the ones after it up to platform_id; they
	 * start null and change only through their setters.
	 */
	public String points;
	public String weight;
	public String open_days;
	public String app_version;
	public String os_type;
	public String udid;
	public String lat;
	public String lng;
	public String platform_id;
	public String real_name;
	/**
	 * Set only when the constructor's image path passes the Utils.isNull check, and the file is
	 * always tagged image/jpg.
	 */
	public FileItem portraitfileitem;
	
	/**
	 * Copies profile values from user, which must be non-null because its getters are called
	 * without a check.
	 */
	public SetUserInfo(User user, String fileImagePath) {
		this.nickname = user.getNickname();
		this.gender = user.getGender();
		this.age = user.getAge();
		this.mobile = user.getMobile();
		// Putting the literal first lets a null flag simply skip username instead of throwing.
		if("1".equalsIgnoreCase(user.getModifable())){
			this.username = user.getUsername();
		}
		this.stay_city = user.getStay_city();
		this.identity = user.getIdentity();
		// Example: identity "1" fills manager_company, manager_address, manager_store_num,
		// manager_store_address and manager_service. Identity "0" or "2" fills technician_career,
		// technician_years, technician_company and technician_skill instead.
		if("1".equals(this.identity)){
			//店主信息
			this.manager_company = user.getManager_company();
			this.manager_address = user.getManager_address();
			this.manager_store_num = user.getManager_store_num();
			// Store address and service are serialised into single strings, unlike the plain
			// manager fields above.
			this.manager_store_address = JsonUtils.obj2String(user.getManager_store_address());
			this.manager_service = JsonUtils.obj2String(user.getManager_service());
		}else{
			//技师，车主
			this.technician_career = user.getTechnician_career();
			this.technician_years = user.getTechnician_years();
			this.technician_company = user.getTechnician_company();
			this.technician_skill = JsonUtils.obj2String(user.getTechnician_skill());
		}
		// Copied after the branch, so every identity sends real_name.
		this.real_name = user.getReal_name();
		
		// A path that passes the check produces the portrait FileItem; otherwise portraitfileitem
		// stays null.
		if(!Utils.isNull(fileImagePath)) {
			FileItem portraitfileitem = new FileItem(fileImagePath, "image/jpg");
			this.portraitfileitem = portraitfileitem;
		}
		
		// Set last, after all copying. Every constructor ends with this same suffix.
		this.urlSuffix = "c=user&m=setuserinfo";
	}
	
	/**
	 * Delegates with "", so whether a portrait FileItem is created depends on how Utils.isNull
	 * treats the empty string.
	 */
	public SetUserInfo(User user) {
		this(user, "");
	}
	
	/**
	 * Leaves every profile field null; values can then be filled in through the setters below.
	 */
	public SetUserInfo() {
		this.urlSuffix = "c=user&m=setuserinfo";
	}
	/**
	 * The accessors from here down only read or assign fields, with no checks or conversion.
	 */
	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getStay_city() {
		return stay_city;
	}

	public void setStay_city(String stay_city) {
		this.stay_city = stay_city;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getTechnician_career() {
		return technician_career;
	}

	public void setTechnician_career(String technician_career) {
		this.technician_career = technician_career;
	}

	public String getTechnician_years() {
		return technician_years;
	}

	public void setTechnician_years(String technician_years) {
		this.technician_years = technician_years;
	}

	public String getTechnician_company() {
		return technician_company;
	}

	public void setTechnician_company(String technician_company) {
		this.technician_company = technician_company;
	}

	public String getTechnician_skill() {
		return technician_skill;
	}

	public void setTechnician_skill(String technician_skill) {
		this.technician_skill = technician_skill;
	}

	public String getManager_company() {
		return manager_company;
	}

	public void setManager_company(String manager_company) {
		this.manager_company = manager_company;
	}

	public String getManager_address() {
		return manager_address;
	}

	public void setManager_address(String manager_address) {
		this.manager_address = manager_address;
	}

	public String getManager_store_address() {
		return manager_store_address;
	}

	public void setManager_store_address(String manager_store_address) {
		this.manager_store_address = manager_store_address;
	}

	public String getManager_store_num() {
		return manager_store_num;
	}

	public void setManager_store_num(String manager_store_num) {
		this.manager_store_num = manager_store_num;
	}

	public String getManager_service() {
		return manager_service;
	}

	public void setManager_service(String manager_service) {
		this.manager_service = manager_service;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getOpen_days() {
		return open_days;
	}

	public void setOpen_days(String open_days) {
		this.open_days = open_days;
	}

	/**
	 * app_id is not declared in this class, so it is the field inherited from BaseData.
	 */
	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getOs_type() {
		return os_type;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getPlatform_id() {
		return platform_id;
	}

	public void setPlatform_id(String platform_id) {
		this.platform_id = platform_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	/**
	 * Returns null unless the constructor accepted an image path or setPortraitfileitem was
	 * called.
	 */
	public FileItem getPortraitfileitem() {
		return portraitfileitem;
	}

	public void setPortraitfileitem(FileItem portraitfileitem) {
		this.portraitfileitem = portraitfileitem;
	}

}
