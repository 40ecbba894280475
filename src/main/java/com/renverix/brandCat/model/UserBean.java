/*
 * Holds the profile shown on the "mine" page: name, gender, avatar, team rank and the gap to the
 * next rank, interaction totals in the nested Data list, and the H5 page addresses. No field has a
 * setter, so every value is read-only once deserialized.
 */
package com.renverix.brandCat.model;

import java.util.List;

/**
 * 我的页面的用户信息：资料、团队排名、互动统计和各 H5 页面地址
 */
public class UserBean {

    private String name;
    /** "1" 男 */
    private String gender;
    private String avatarUrl;
    private String teamRank;
    /** 还需增加多少粉丝可晋升排名 */
    private int nextTeamRankGap;
    /** 互动统计：zan、comment、fans */
    private List<Data> data;
    private String aboutUrl;
    private String userAgreementUrl;
    private String privacyUrl;
    /** 含 {String} 占位符，依次填入 token 和 id */
    private String peopleInforUrl;
    private String dataCenterUrl;

    public String getName() {
        return name;
    }

    /**
     * Raw string; only "1" marks male, so null or any other value does not.
     */
    public String getGender() {
        return gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getTeamRank() {
        return teamRank;
    }

    public int getNextTeamRankGap() {
        return nextTeamRankGap;
    }

    /**
     * May be null. Each Data entry pairs a stat name with its total, so find entries by name
     * rather than by index.
     */
    public List<Data> getData() {
        return data;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPeopleInforUrl() {
        return peopleInforUrl;
    }

    public String getDataCenterUrl() {
        return dataCenterUrl;
    }

    /**
     * 一项互动统计
     */
    public static class Data {

        /** "zan"、"comment" 或 "fans" */
        private String name;
        /**
         * Count for the named stat; it stays 0 if the response leaves it out.
         */
        private int total;

        public String getName() {
            return name;
        }

        public int getTotal() {
            return total;
        }
    }
}
