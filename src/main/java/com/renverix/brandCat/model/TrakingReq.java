/*
 * Carries one tracking request as ten String fields and lets it pass between Android components as
 * a Parcelable. Callers build it from appid and openid and fill the optional fields through
 * setters. On the receiving side, CREATOR rebuilds it through the Parcel constructor.
 * writeToParcel and that constructor must list the fields in the same order, because a Parcel
 * holds values by position only.
 */
package com.renverix.brandCat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrakingReq implements Parcelable {

    /**
     * 事件ID 可选
     */
    private String eventId;

    /**
     * 分享进入小程序的场景值，直接透传自小程序入口携带的 query 参数scene；
     */
    private String scene;

    /**
     * 小程序提供的原始场景值, 可选
     */
    private String queryScene;

    /**
     * 分享发起方openid用于匹配分享发起者, 可选
     */
    private String shareOpenid;

    /**
     * 客户自定义来源及参数 可选
     */
    private String externalId;

    /**
     * 分享出去的页面链接 可选
     */
    private String linkUrl;

    /**
     * 进入小程序的着陆页面 可选
     */
    private String pageUrl;

    /**
     * 需要追踪客户自定义的指标及参数 可选
     */
    private String bizDesc;

    /**
     * 小程序appid 可选
     */
    private String appid;

    /**
     * 用户Openid 必选
     */
    private String openid;

    /**
     * Reads the ten strings in the exact order writeToParcel writes them. Parcel keeps no field
     * names, so moving one line on either side shifts every later value; for example, scene would
     * receive the queryScene text. A null written by writeString comes back as null.
     */
    protected TrakingReq(Parcel in) {
        eventId = in.readString();
        scene = in.readString();
        queryScene = in.readString();
        shareOpenid = in.readString();
        externalId = in.readString();
        linkUrl = in.readString();
        pageUrl = in.readString();
        bizDesc = in.readString();
        appid = in.readString();
        openid = in.readString();
    }

    /**
     * Sets only appid and openid. The other eight fields stay null until their setters run, and
     * they are written to the Parcel as null.
     */
    public TrakingReq(String appid, String openid) {
        this.appid = appid;
        this.openid = openid;
    }


    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getQueryScene() {
        return queryScene;
    }

    public void setQueryScene(String queryScene) {
        this.queryScene = queryScene;
    }

    public String getShareOpenid() {
        return shareOpenid;
    }

    public void setShareOpenid(String shareOpenid) {
        this.shareOpenid = shareOpenid;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getBizDesc() {
        return bizDesc;
    }

    public void setBizDesc(String bizDesc) {
        this.bizDesc = bizDesc;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Android looks up this static CREATOR field to rebuild objects from a Parcel. newArray
     * returns an array of the given size whose slots are all null.
     */
    public static final Creator<TrakingReq> CREATOR = new Creator<TrakingReq>() {
        @Override
        public TrakingReq createFromParcel(Parcel in) {
            return new TrakingReq(in);
        }

        @Override
        public TrakingReq[] newArray(int size) {
            return new TrakingReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. flags goes unused because
     * every field is a plain String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeString(scene);
        dest.writeString(queryScene);
        dest.writeString(shareOpenid);
        dest.writeString(externalId);
        dest.writeString(linkUrl);
        dest.writeString(pageUrl);
        dest.writeString(bizDesc);
        dest.writeString(appid);
        dest.writeString(openid);
    }
}
