/*
 * Stores app settings and cached user state in a single SharedPreferences file opened in private
 * mode, so every key below shares one namespace. The public string constants are the keys other
 * code passes to the typed setters and getters. Each setter opens the file, writes one value and
 * commits synchronously, and each getter reads one value with a fixed or caller-supplied default.
 * A key must be read with the same type it was written with.
 */
package com.teldefen.android.dingdang.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingPreferences {
    //SETTING PRE NAME
    private static final String SETTING_PRE_NAME = "setting_pre_config";
    //setting
    //系统
    public static final String SP_SETTING_SYSTEM = "sp_setting_system";
    //通知
    public static final String SP_SETTING_NOTICE = "sp_setting_notice";
    //网络
    public static final String SP_SETTING_NETWORK = "sp_setting_network";
    //版本名
    public static final String SP_SETTING_VERSION_NAME = "sp_setting_version_name";
    //账号
    public static final String SP_SETTING_ACCOUNT = "sp_setting_account";
    //设备id
    public static final String SP_SETTING_DEVICE_ID = "sp_setting_device_id";
    //手机号
    public static final String SP_SETTING_USERNAME = "sp_setting_username";
    //密码
    public static final String SP_SETTING_PASSWORD = "sp_setting_password";
    //自动登录
    public static final String SP_SETTING_ISAUTOLOGIN = "sp_setting_isautologin";
    //叮当名
    public static final String SP_SETTING_DINGDANG = "sp_setting_dingdang";
    //用户头像
    public static final String SP_SETTING_USERAVATAR = "sp_setting_useravatar";
    //用户是否展示
    public static final String SP_SETTING_ISSHOW = "sp_setting_isshow";
    //当前用户是否authToken
    public static final String SP_SETTING_TOKEN = "sp_setting_token";
    //当前用户SSID
    public static final String SP_SETTING_SSID = "sp_setting_ssid";
    //当前用户推送号
    public static final String SP_SETTING_ISP = "sp_setting_isp";

    //setting_isvisiable 用户是否可见
    public static final String SP_SETTING_ISVISIABLE = "sp_setting_isvisiable";



    //userinfo用户信息
    //用户uid
    public static final String SP_USERINFO_UID = "sp_userinfo_uid";

    public static final String SP_USERINFO_UID_SERVICE = "sp_userinfo_uid_service";

    //用户是否登录
    public static final String SP_USERINFO_ISLOGIN = "sp_userinfo_islogin";
    //首次启动引导 guide
    public static final String SP_USERINFO_GUIDE = "sp_userinfo_guide";

    //当前所在城市
    public static final String SP_USERINFO_CURRENT_CITY = "sp_userinfo_current_city";
    //当前所在城市经纬度-lat
    public static final String SP_USERINFO_CURRENT_CITY_LAT = "sp_userinfo_current_city_lat";

    //当前所在城市经纬度-lng
    public static final String SP_USERINFO_CURRENT_CITY_LNG = "sp_userinfo_current_city_lng";
    //当前所在区域
    public static final String SP_USERINFO_CURRENT_CITY_DISTRICT = "sp_userinfo_current_city_district";

    //circle
    //我的
    public static final String SP_CIRCLE_MY = "sp_criclr_my";
    //热门
    public static final String SP_CIRCLE_HOT = "sp_criclr_hot";
    //广场
    public static final String SP_CIRCLE_SQUARE = "sp_criclr_square";

    //存储的SetValue-Boolean
    public static void setSettingValue(Context context, String key, boolean value ) {
        // Mode 0 is Context.MODE_PRIVATE, the same mode getGuid and setGuide pass by name, so both
        // routes open the same file.
        SharedPreferences settings = context.getSharedPreferences(SETTING_PRE_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // commit writes to disk before returning, blocking the calling thread, and its boolean
        // result is ignored here.
        editor.commit();
    }
    //存储的SetValue-Int
    public static void setSettingValue(Context context, String key, int value ) {
        SharedPreferences settings = context.getSharedPreferences(SETTING_PRE_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    //存储的SetValue-String
    public static void setSettingValue(Context context, String key, String value ) {
        SharedPreferences settings = context.getSharedPreferences(SETTING_PRE_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
    //获取的SetValue-boolean
    public static boolean getSettingValue(Context context, String key,boolean defaultValue) {
        SharedPreferences settings =  context.getSharedPreferences(SETTING_PRE_NAME, 0);
        // Returns defaultValue when the key is absent. Reading a key stored as an int or String
        // through this getter throws ClassCastException.
        return settings.getBoolean(key, defaultValue);
    }
    //获取的SetValue-String
    public static String getSetStringValue(Context context,String key){
        // An absent key yields an empty string, so callers cannot tell a missing value from one
        // saved as empty.
        return context.getSharedPreferences(SETTING_PRE_NAME,0).getString(key,"");
    }

    public static int getSetIntValue(Context context,String key){
        SharedPreferences settings =  context.getSharedPreferences(SETTING_PRE_NAME, 0);
        // Absent keys read as 0. Use getValue when 0 is a meaningful stored value and a different
        // default is needed.
        return settings.getInt(key,0);
    }

    //获取值
    public static int getValue(Context context,String key,int defaultValue){
        SharedPreferences sh = context.getSharedPreferences(SETTING_PRE_NAME,0);
        return sh.getInt(key, defaultValue);
    }



    /**
     * 获取是否首次启动
     *
     * @param context
     * @return
     */
    public static boolean getGuid(Context context) {
        // Reads SP_USERINFO_GUIDE with false as the default, so a fresh install reports false
        // until setGuide stores a value.
        return context.getSharedPreferences(SETTING_PRE_NAME,
                Context.MODE_PRIVATE).getBoolean(SP_USERINFO_GUIDE,
                false);
    }

    /**
     * 设置引导信息
     *
     * @param context
     * @param b
     */
    public static void setGuide(Context context, boolean b) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING_PRE_NAME,
                Context.MODE_PRIVATE);
        // Writes the same key getGuid reads, and commit makes the value visible to a getGuid call
        // right after.
        sharedPreferences.edit().putBoolean(SP_USERINFO_GUIDE, b).commit();
    }


}
