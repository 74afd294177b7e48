/*
 * Holds the logged-in user's profile as an ORMLite table whose primary key is uid. It is built
 * either from LoginData, which fills only uid, or from a UserLoginResult, which copies every field
 * except portraitpath. setScore walks the fields by reflection and rewrites weight from their
 * ScoreField scores. The three list fields are stored as serialized blobs. All other members are
 * plain getters and setters.
 */
package com.teldefen.android.dingdang.db.user;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.teldefen.android.dingdang.annotation.ScoreField;
import com.teldefen.android.dingdang.net.model.LoginData;
import com.teldefen.android.dingdang.net.model.SkillServiceResult;
import com.teldefen.android.dingdang.net.model.StoreResult;
import com.teldefen.android.dingdang.net.model.UserLogin;
import com.teldefen.android.dingdang.tools.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Logged-in user's profile, kept in the shared database. weight is the profile completeness
 * ("100" = complete), summed from the @ScoreField fields that are filled.
 */
@DatabaseTable
public class User {
	/**
	 * uid is the table id, so saving a User with an existing uid targets that user's row.
	 */
	@DatabaseField(id = true)
	private int uid;
	@DatabaseField
	private String username;
	@DatabaseField
	@ScoreField(score = 10)
	private String nickname;
	@DatabaseField
	@ScoreField(score = 10)
	private String real_name;
	@DatabaseField
	@ScoreField(score = 20)
	private String portrait;
	@DatabaseField
	private String portraitpath;
	@DatabaseField
	@ScoreField(score = 10)
	private String gender;
	@DatabaseField
	@ScoreField(score = 10)
	private String age;
	@DatabaseField
	@ScoreField(score = 10)
	private String mobile;
	@DatabaseField
	private String modifable;
	@DatabaseField
	@ScoreField(score = 10)
	private String stay_city;
	@DatabaseField
	@ScoreField(score = 20)
	private String identity;
	@DatabaseField
	private String technician_career;
	@DatabaseField
	private String technician_years;
	@DatabaseField
	private String technician_company;
	/**
	 * The SERIALIZABLE data type stores the whole list as one serialized column, so its element
	 * type must be Serializable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<SkillServiceResult> technician_skill;
	@DatabaseField
	private String manager_company;
	@DatabaseField
	private String manager_address;
	@DatabaseField
	private String manager_store_num;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<StoreResult> manager_store_address;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<SkillServiceResult> manager_service;
	@DatabaseField
	private String weight;

	public User() {
	}

	/**
	 * Only uid is filled. Every other column stays null until it is set, and weight is not
	 * computed.
	 */
	public User(LoginData data) {
		uid = data.getUid();
	}

	public User(UserLogin.UserLoginResult r) {
		// The server sends uid as a string. Utils.string2Int turns it into the int key.
		uid = Utils.string2Int(r.uid);
		username = r.username;
		nickname = r.nickname;
		real_name = r.real_name;
		portrait = r.portrait;
		gender = r.gender;
		age = r.age;
		mobile = r.mobile;
		modifable = r.modifable;
		stay_city = r.stay_city;
		identity = r.identity;
		technician_career = r.technician_career;
		technician_years = r.technician_years;
		technician_company = r.technician_company;
		technician_skill = r.technician_skill;
		manager_company = r.manager_company;
		manager_address = r.manager_address;
		manager_store_num = r.manager_store_num;
		manager_store_address = r.manager_store_address;
		manager_service = r.manager_service;
		// weight is taken as the server sent it and is not recomputed here; call setScore to
		// derive it from the fields.
		weight = r.weight;
	}

	/**
	 * Sums the score of each annotated field that has a value and stores the total as a string.
	 * The maximum is 100: nickname 10, real_name 10, portrait 20, gender 10, age 10, mobile 10,
	 * stay_city 10 and identity 20. For example, only nickname and portrait filled gives 10 + 20 =
	 * 30, so weight becomes "30". Field order does not matter for the sum.
	 */
	public void setScore() {
		int score = 0;
		for (Field field : User.class.getDeclaredFields()) {
			ScoreField sf = field.getAnnotation(ScoreField.class);
			if (sf == null) {
				continue;
			}
			try {
				Object value = field.get(this);
				// A collection counts when it is non-empty. Any other value counts when it is
				// non-null and Utils.isNull rejects its string form. Every scored field here is a
				// String, so the collection branch applies only to an annotated list field.
				if (value instanceof Collection ? !((Collection<?>) value).isEmpty() : value != null && !Utils.isNull(value.toString())) {
					score += sf.score();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// weight is overwritten even when no field counts, which gives "0".
		weight = String.valueOf(score);
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getPortraitpath() {
		return portraitpath;
	}

	public void setPortraitpath(String portraitpath) {
		this.portraitpath = portraitpath;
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

	public String getModifable() {
		return modifable;
	}

	public void setModifable(String modifable) {
		this.modifable = modifable;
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

	public ArrayList<SkillServiceResult> getTechnician_skill() {
		return technician_skill;
	}

	public void setTechnician_skill(ArrayList<SkillServiceResult> technician_skill) {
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

	public String getManager_store_num() {
		return manager_store_num;
	}

	public void setManager_store_num(String manager_store_num) {
		this.manager_store_num = manager_store_num;
	}

	public ArrayList<StoreResult> getManager_store_address() {
		return manager_store_address;
	}

	public void setManager_store_address(ArrayList<StoreResult> manager_store_address) {
		this.manager_store_address = manager_store_address;
	}

	public ArrayList<SkillServiceResult> getManager_service() {
		return manager_service;
	}

	public void setManager_service(ArrayList<SkillServiceResult> manager_service) {
		this.manager_service = manager_service;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
