/*
 * Reports the publish progress of a work: a tip and its type, a relocate button label, and the
 * status of each channel in the nested Channel list.
 */
package com.renverix.brandCat.model;

import java.util.List;

/**
 * 作品的发布进度：提示信息及各渠道的发布状态
 */
public class PublishProgressBean {

    private String tip;
    /** "error" 或 "info" */
    private String tipType;
    private String relocateBtnTip;
    private List<Channel> channels;

    public String getTip() {
        return tip;
    }

    public String getTipType() {
        return tipType;
    }

    public String getRelocateBtnTip() {
        return relocateBtnTip;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * 一个渠道的发布状态
     */
    public static class Channel {

        /** 是否选择发布到该渠道 */
        private boolean choose;
        private String channelCover;
        /** 1 已发布 */
        private int publishStatus;

        public boolean isChoose() {
            return choose;
        }

        public String getChannelCover() {
            return channelCover;
        }

        /**
         * Only 1 means published; a field missing from the response stays at the int default 0.
         */
        public int getPublishStatus() {
            return publishStatus;
        }
    }
}
