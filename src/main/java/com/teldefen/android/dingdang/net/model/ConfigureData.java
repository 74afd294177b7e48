/*
 * Requests configuration for a uid from the "configure" route. uid is the only @Expose field. The
 * other private fields hold values such as version, mustupdate, the polling try count and sleep
 * time, and group and voice limits, and no code here reads or sets them.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class ConfigureData extends BaseData{
    
    @Expose
    private int uid;
    
    private String downloadlink;
    
    /**
     * A float, so a version is compared as a number, for example 2.1 against 2.0.
     */
    private float version;
    
    private int mustupdate;
    
    private int polling_try_num;
    
    private int polling_sleep_time;
    
    /**
     * 上报坐标间隔时间
     */
    private int report_poi_sleep_time;
    
    private int min_freind_for_create_group;
    
    /**
     * 创建群组需要消耗积分
     */
    private int need_points_for_create_group;
    
    /**
     * 语音时长
     */
    private int chat_voice_length;
    
    /**
     * 话题的语音时长
     */
    private int topic_voice_length;
    
    /**
     * 免费创建群数量
     */
    private int free_create_group_num;
    
    /**
     * 开机画面广告图片
     */
    private String startup_ad;
    
    /**
     * 是否显示手机号快捷登录
     */
    private int show_mobile_dynamic_login;
    
    /**
     * 开机画面广告地址
     */
    private String startup_ad_link;
    
    public ConfigureData(){
        xurl += "configure";
    }

}
