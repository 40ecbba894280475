/*
 * Describes one video publishing channel and whether the user's account is bound to it. The server
 * data fills every field except selected, which is the only one with a setter and is toggled by
 * the client on the publish page.
 */
package com.renverix.brandCat.model;

/**
 * 视频发布渠道及其绑定状态（抖音、快手、头条、西瓜等）
 * channelId、bind、isRequired 也被直接按字段读取，故为 public。
 */
public class BindChannelBean {

    public int channelId;
    private String channelName;
    private String channelCover;
    /** 渠道编码："trill"、"kuaishou"、"toutiao"、"xigua" 等 */
    private String code;
    /** 已绑定账号的昵称 */
    private String nickname;
    private String accreditAsynchronousUrl;
    /**
     * Public and also returned by isBind(), so a direct write to the field shows through the
     * getter.
     */
    public boolean bind;
    /** 1 为必须绑定、默认发布的渠道 */
    public int isRequired;
    /** 发布页上是否选中，仅客户端使用 */
    private boolean selected;

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelCover() {
        return channelCover;
    }

    public String getCode() {
        return code;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccreditAsynchronousUrl() {
        return accreditAsynchronousUrl;
    }

    public boolean isBind() {
        return bind;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
