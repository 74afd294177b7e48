package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ActivityApplyData extends BaseData {

    @Expose
    private int tid;

    /**
     * null when the activity has no sign-up form.
     */
    @Expose
    private List<Register> register;

    private int state;

    private String state_tips;

    public ActivityApplyData(int tid, List<Register> register) {
        this.tid = tid;
        this.register = register;
        xurl += "activityapply";
    }

    public int getState() {
        return state;
    }

    public String getState_tips() {
        return state_tips;
    }

    /**
     * One filled-in form entry, e.g. key "姓名" with the entered name.
     */
    public static class Register {

        @Expose
        private String key;

        @Expose
        private String value;

        public Register(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

}
