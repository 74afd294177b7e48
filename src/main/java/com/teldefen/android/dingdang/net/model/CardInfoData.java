/*
 * Loads a user card from the "cardinfo" action. The only request field is the boxed uid: the
 * no-arg constructor leaves it null and the int constructor sets it. Every other field has no
 * @Expose and is filled from the answer, then read through getters; the nested Feed, Industry,
 * Impression, Company and Store classes shape its sub-objects. Store alone has setters, so stores
 * can be edited in place.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CardInfoData extends BaseData {

    /**
     * null (not sent) asks for the caller's own card.
     */
    @Expose
    private Integer uid;

    /**
     * The "" defaults are set when the object is built, before parsing, so a text field the answer
     * leaves out reads as an empty string rather than null.
     */
    private String name = "";

    private String avatar = "";

    private String company = "";

    private String post = "";

    /**
     * 个性签名
     */
    private String sign = "";

    private String tel = "";

    private String email = "";

    /**
     * Interests separated by spaces.
     */
    private String interest = "";

    private String address = "";

    /**
     * cover and mobile get no default and read as null when absent.
     */
    private String cover;

    /**
     * 1 男, 2 女, other 保密
     */
    private int sex;

    /**
     * 叮当号
     */
    private int number;

    private String mobile;

    /**
     * The codes of contact_visible refer to values of this field.
     */
    private int relation;

    /**
     * 0 all, 1 relation 0, 2 relation 2, 3 relation 1
     */
    private int contact_visible;

    private int friend_num;

    private int points;

    private int praise_num;

    private int visit_num;

    private Feed feed;

    /**
     * photos, industry and impression have no default, so their getters return null when the
     * answer omits them.
     */
    private List<String> photos;

    private List<Industry> industry;

    private List<Impression> impression;

    /**
     * companys and store start as empty lists, so callers can iterate them without a null check
     * when the answer omits them.
     */
    private List<Company> companys = new ArrayList<Company>();

    private List<Store> store = new ArrayList<Store>();

    public CardInfoData() {
        xurl += "cardinfo";
    }

    /**
     * The int is boxed into the Integer field, so even uid 0 is sent, unlike with the no-arg form.
     */
    public CardInfoData(int uid) {
        this.uid = uid;
        xurl += "cardinfo";
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompany() {
        return company;
    }

    public String getPost() {
        return post;
    }

    public String getSign() {
        return sign;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getInterest() {
        return interest;
    }

    public String getAddress() {
        return address;
    }

    public String getCover() {
        return cover;
    }

    public int getSex() {
        return sex;
    }

    public int getNumber() {
        return number;
    }

    public String getMobile() {
        return mobile;
    }

    public int getRelation() {
        return relation;
    }

    public int getContact_visible() {
        return contact_visible;
    }

    public int getFriend_num() {
        return friend_num;
    }

    public int getPoints() {
        return points;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public int getVisit_num() {
        return visit_num;
    }

    public Feed getFeed() {
        return feed;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public List<Industry> getIndustry() {
        return industry;
    }

    public List<Impression> getImpression() {
        return impression;
    }

    /**
     * Returns the list itself, not a copy; changes made through it show in this object, as with
     * getStore.
     */
    public List<Company> getCompanys() {
        return companys;
    }

    public List<Store> getStore() {
        return store;
    }

    /**
     * The latest feed shown on the card.
     */
    public static class Feed {

        private String cover;

        private String content;

        public String getCover() {
            return cover;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Industry and Impression have the same shape: one label each.
     */
    public static class Industry {

        private String label;

        public String getLabel() {
            return label;
        }
    }

    public static class Impression {

        private String label;

        public String getLabel() {
            return label;
        }
    }

    /**
     * A parsed work entry. start and end default to "" when absent, while company, post and intro
     * may be null.
     */
    public static class Company {

        private String company;

        /**
         * Dates such as "2015年3月1日"; the card cuts them after "月".
         */
        private String start = "";

        private String end = "";

        private String post;

        private String intro;

        public String getCompany() {
            return company;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getPost() {
            return post;
        }

        public String getIntro() {
            return intro;
        }
    }

    /**
     * 门店; an empty id marks a store not yet saved.
     */
    public static class Store {

        /**
         * A String, unlike the int ids elsewhere in these models.
         */
        private String id;

        private String name;

        private String address;

        private int area;

        private int year;

        private List<String> photos;

        public String getId() {
            return id;
        }

        /**
         * Each Store field has a setter, so a store taken from getStore can be changed in place.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getArea() {
            return area;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public List<String> getPhotos() {
            return photos;
        }

        /**
         * Stores the given list reference.
         */
        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }
    }

}
