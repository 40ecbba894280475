/*
 * Holds app configuration from the server: the addresses of the H5 pages, the branding images in
 * the nested Brand, and how the user avatar behaves. No field has a setter or constructor, so
 * values can only be filled reflectively, such as by a JSON parser.
 */
package com.renverix.brandCat.model;

/**
 * 应用配置：各 H5 页面地址、品牌配置、头像设置
 */
public class AppConfigBean {

    private String aboutUrl;
    private String userAgreementUrl;
    private String privacyUrl;
    /** 含 {String} 占位符 */
    private String peopleInforUrl;
    private String dataCenterUrl;
    private String questionnaireUrl;
    /** 用户默认头像图片地址，含 {String} 占位符 */
    private String portraitUrl;
    /** 用户头像是否可以点击，1 可以 */
    private int portraitClickFlag;
    /**
     * Null if the response leaves it out, so check it before reading the welcome logo or task
     * notice background.
     */
    private Brand brand;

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

    public String getQuestionnaireUrl() {
        return questionnaireUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    /**
     * Only 1 means clickable; a value absent from the response stays at the int default 0, which
     * counts as not clickable.
     */
    public int getPortraitClickFlag() {
        return portraitClickFlag;
    }

    public Brand getBrand() {
        return brand;
    }

    /**
     * 品牌配置
     */
    public static class Brand {

        private String welcomeLogo;
        private String taskNoticeBgImg;

        public String getWelcomeLogo() {
            return welcomeLogo;
        }

        public String getTaskNoticeBgImg() {
            return taskNoticeBgImg;
        }
    }
}
