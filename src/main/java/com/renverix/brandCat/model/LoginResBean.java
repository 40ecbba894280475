/*
 * Holds the user profile returned by login: token, ids, brand, admin and first-login flags,
 * contact details, and the brand welcome background and logo. The token is the only field with a
 * setter, so it can be replaced while every other field keeps its deserialized value.
 */
package com.renverix.brandCat.model;

/**
 * 登录返回的用户信息
 */
public class LoginResBean {

    private String token;
    private String id;
    private String userId;
    private String brandId;
    private boolean adminFlag;
    private boolean firstLoginFlag;
    private String mobile;
    private String openid;
    private String name;
    private String nickname;
    private String avatarUrl;
    private String brandWelcomeBgRemark;
    private String brandWelcomeLogoUrl;
    private int questionFlag;
    /** "0" 已绑定手机号，"1" 需要绑定手机号 */
    private String isBindMobile;

    public String getToken() {
        return token;
    }

    /**
     * The only mutable field here, so the token can be swapped without rebuilding the rest of the
     * login result.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getBrandId() {
        return brandId;
    }

    public boolean isAdminFlag() {
        return adminFlag;
    }

    public boolean isFirstLoginFlag() {
        return firstLoginFlag;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBrandWelcomeBgRemark() {
        return brandWelcomeBgRemark;
    }

    public String getBrandWelcomeLogoUrl() {
        return brandWelcomeLogoUrl;
    }

    public int getQuestionFlag() {
        return questionFlag;
    }

    /**
     * Returns the raw string, to be compared with "0" or "1"; a null value matches neither of
     * them.
     */
    public String getIsBindMobile() {
        return isBindMobile;
    }
}
