/*
 * Models one video publish task as a Parcelable: ids and counters as ints, each time value as a
 * String, a list of per-channel ResultDTOList entries, a return flag, a topic and one
 * DyWxAppletsCfg. The outer Parcel constructor reads its own fields and hands the list and the
 * config to the nested types, so each type owns the order of its own fields. Every writeToParcel
 * must mirror its constructor line for line. The only declared constructors take a Parcel and are
 * protected, so code outside the package and its subclasses gets instances through CREATOR and
 * then changes them with setters.
 */
package com.renverix.brandCat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoPublishResponseBean implements Parcelable {
    private int id;
    private int memberId;
    private int taskId;
    /**
     * Time values are kept as Strings exactly as received; nothing in this class parses or
     * compares them.
     */
    private String firstViewTime;
    private String lastViewTime;
    private String composeBeginTime;
    private String composeEndTime;
    private String publishBeginTime;
    private String publishEndTime;
    private String publishResult;
    private String appid;
    private String taskStatus;
    private String coverPic;
    private String title;
    /**
     * Kept as an int rather than a boolean and parcelled with writeInt, so any value, not only 0
     * and 1, survives a round trip.
     */
    private int isPublic;
    private String publishChannel;
    private String fullUserVideoFirstFrameUrl;
    /**
     * May be null. writeTypedList then writes a length of -1, and createTypedArrayList returns
     * null for it, so a null list stays null instead of becoming empty.
     */
    private List<ResultDTOList> resultDTOList;
    /**
     * Parcelled as one byte: 1 for true and 0 for false.
     */
    private boolean isReturn;
    private String topic;
    /**
     * May be null. writeParcelable records a null entry, and readParcelable returns null for it.
     */
    private DyWxAppletsCfg dyWxAppletsCfg;

    /**
     * Reads fields in the same order writeToParcel writes them, starting with the three ints. A
     * mismatch makes each later read take the wrong value; for example, swapping memberId and
     * taskId here alone would give each the other's value.
     */
    protected VideoPublishResponseBean(Parcel in) {
        id = in.readInt();
        memberId = in.readInt();
        taskId = in.readInt();
        firstViewTime = in.readString();
        lastViewTime = in.readString();
        composeBeginTime = in.readString();
        composeEndTime = in.readString();
        publishBeginTime = in.readString();
        publishEndTime = in.readString();
        publishResult = in.readString();
        appid = in.readString();
        taskStatus = in.readString();
        coverPic = in.readString();
        title = in.readString();
        isPublic = in.readInt();
        publishChannel = in.readString();
        fullUserVideoFirstFrameUrl = in.readString();
        // writeTypedList writes no class name per element, so every element is rebuilt as a plain
        // ResultDTOList through its CREATOR.
        resultDTOList = in.createTypedArrayList(ResultDTOList.CREATOR);
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isReturn = in.readByte() != 0;
        topic = in.readString();
        // writeParcelable stores the class name before the object. readParcelable uses that name
        // with this class loader to find DyWxAppletsCfg.CREATOR.
        dyWxAppletsCfg = in.readParcelable(DyWxAppletsCfg.class.getClassLoader());
    }

    /**
     * Mirrors the Parcel constructor step by step. A new field must go into both methods at the
     * same position, or every later field is read wrong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(memberId);
        dest.writeInt(taskId);
        dest.writeString(firstViewTime);
        dest.writeString(lastViewTime);
        dest.writeString(composeBeginTime);
        dest.writeString(composeEndTime);
        dest.writeString(publishBeginTime);
        dest.writeString(publishEndTime);
        dest.writeString(publishResult);
        dest.writeString(appid);
        dest.writeString(taskStatus);
        dest.writeString(coverPic);
        dest.writeString(title);
        dest.writeInt(isPublic);
        dest.writeString(publishChannel);
        dest.writeString(fullUserVideoFirstFrameUrl);
        // Writes the element count, then each element through ResultDTOList.writeToParcel.
        dest.writeTypedList(resultDTOList);
        dest.writeByte((byte) (isReturn ? 1 : 0));
        dest.writeString(topic);
        // flags is passed on so the nested writer gets the same context as this one.
        dest.writeParcelable(dyWxAppletsCfg, flags);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getFirstViewTime() {
        return firstViewTime;
    }

    public void setFirstViewTime(String firstViewTime) {
        this.firstViewTime = firstViewTime;
    }

    public String getLastViewTime() {
        return lastViewTime;
    }

    public void setLastViewTime(String lastViewTime) {
        this.lastViewTime = lastViewTime;
    }

    public String getComposeBeginTime() {
        return composeBeginTime;
    }

    public void setComposeBeginTime(String composeBeginTime) {
        this.composeBeginTime = composeBeginTime;
    }

    public String getComposeEndTime() {
        return composeEndTime;
    }

    public void setComposeEndTime(String composeEndTime) {
        this.composeEndTime = composeEndTime;
    }

    public String getPublishBeginTime() {
        return publishBeginTime;
    }

    public void setPublishBeginTime(String publishBeginTime) {
        this.publishBeginTime = publishBeginTime;
    }

    public String getPublishEndTime() {
        return publishEndTime;
    }

    public void setPublishEndTime(String publishEndTime) {
        this.publishEndTime = publishEndTime;
    }

    public String getPublishResult() {
        return publishResult;
    }

    public void setPublishResult(String publishResult) {
        this.publishResult = publishResult;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public String getPublishChannel() {
        return publishChannel;
    }

    public void setPublishChannel(String publishChannel) {
        this.publishChannel = publishChannel;
    }

    public String getFullUserVideoFirstFrameUrl() {
        return fullUserVideoFirstFrameUrl;
    }

    public void setFullUserVideoFirstFrameUrl(String fullUserVideoFirstFrameUrl) {
        this.fullUserVideoFirstFrameUrl = fullUserVideoFirstFrameUrl;
    }

    public List<ResultDTOList> getResultDTOList() {
        return resultDTOList;
    }

    public void setResultDTOList(List<ResultDTOList> resultDTOList) {
        this.resultDTOList = resultDTOList;
    }

    /**
     * Android reads this static field by name to rebuild the bean. createFromParcel delegates to
     * the protected constructor, which is why the constructor's read order matters.
     */
    public static final Creator<VideoPublishResponseBean> CREATOR = new Creator<VideoPublishResponseBean>() {
        @Override
        public VideoPublishResponseBean createFromParcel(Parcel in) {
            return new VideoPublishResponseBean(in);
        }

        @Override
        public VideoPublishResponseBean[] newArray(int size) {
            return new VideoPublishResponseBean[size];
        }
    };

    /**
     * Returns the same static CREATOR object on each call.
     */
    public static Parcelable.Creator<VideoPublishResponseBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Zero means the parcelled data holds no file descriptors; the nested types also report zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public DyWxAppletsCfg getDyWxAppletsCfg() {
        return dyWxAppletsCfg;
    }

    public void setDyWxAppletsCfg(DyWxAppletsCfg dyWxAppletsCfg) {
        this.dyWxAppletsCfg = dyWxAppletsCfg;
    }

    /**
     * One publish channel entry inside resultDTOList, with its own Parcel layout of ints, strings
     * and two booleans stored as bytes. It is static, so entries carry no reference to an outer
     * bean, and the outer constructor can build them through CREATOR.
     */
    public static class ResultDTOList implements Parcelable {
        private int brandId;
        private int channelId;
        private String channelName;
        /**
         * Stored as a String, not a boolean, so it is passed through as received; isChoose below
         * works the same way.
         */
        private String isRequired;
        private String code;
        private String channelCover;
        private String accreditQrCode;
        private String accreditAsynchronousUrl;
        private String nickname;
        private int appId;
        private int appSecret;
        /**
         * isManual and bind are each parcelled as one byte: 1 for true and 0 for false.
         */
        private boolean isManual;
        private int publishStatus;
        private String channelCode;
        private String orderId;
        private String publishTime;
        private String isChoose;
        private boolean bind;

        /**
         * Reads in the order writeToParcel writes: two ints, seven strings, two ints, a boolean
         * byte, an int, four strings, then the bind byte. Any change must be made at the same
         * position in both methods.
         */
        protected ResultDTOList(Parcel in) {
            brandId = in.readInt();
            channelId = in.readInt();
            channelName = in.readString();
            isRequired = in.readString();
            code = in.readString();
            channelCover = in.readString();
            accreditQrCode = in.readString();
            accreditAsynchronousUrl = in.readString();
            nickname = in.readString();
            appId = in.readInt();
            appSecret = in.readInt();
            // Any nonzero byte reads as true, while writeToParcel writes only 1 or 0; the same
            // holds for bind below.
            isManual = in.readByte() != 0;
            publishStatus = in.readInt();
            channelCode = in.readString();
            orderId = in.readString();
            publishTime = in.readString();
            isChoose = in.readString();
            bind = in.readByte() != 0;
        }

        /**
         * Mirrors the Parcel constructor. The outer bean's writeTypedList calls this for each list
         * element, so this field order is part of the outer bean's Parcel layout too.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(brandId);
            dest.writeInt(channelId);
            dest.writeString(channelName);
            dest.writeString(isRequired);
            dest.writeString(code);
            dest.writeString(channelCover);
            dest.writeString(accreditQrCode);
            dest.writeString(accreditAsynchronousUrl);
            dest.writeString(nickname);
            dest.writeInt(appId);
            dest.writeInt(appSecret);
            dest.writeByte((byte) (isManual ? 1 : 0));
            dest.writeInt(publishStatus);
            dest.writeString(channelCode);
            dest.writeString(orderId);
            dest.writeString(publishTime);
            dest.writeString(isChoose);
            dest.writeByte((byte) (bind ? 1 : 0));
        }

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getIsRequired() {
            return isRequired;
        }

        public void setIsRequired(String isRequired) {
            this.isRequired = isRequired;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getChannelCover() {
            return channelCover;
        }

        public void setChannelCover(String channelCover) {
            this.channelCover = channelCover;
        }

        public String getAccreditQrCode() {
            return accreditQrCode;
        }

        public void setAccreditQrCode(String accreditQrCode) {
            this.accreditQrCode = accreditQrCode;
        }

        public String getAccreditAsynchronousUrl() {
            return accreditAsynchronousUrl;
        }

        public void setAccreditAsynchronousUrl(String accreditAsynchronousUrl) {
            this.accreditAsynchronousUrl = accreditAsynchronousUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public int getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(int appSecret) {
            this.appSecret = appSecret;
        }

        public boolean isManual() {
            return isManual;
        }

        public void setManual(boolean manual) {
            isManual = manual;
        }

        public int getPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(int publishStatus) {
            this.publishStatus = publishStatus;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getIsChoose() {
            return isChoose;
        }

        public void setIsChoose(String isChoose) {
            this.isChoose = isChoose;
        }

        public boolean isBind() {
            return bind;
        }

        public void setBind(boolean bind) {
            this.bind = bind;
        }

        /**
         * Used directly by the outer constructor's createTypedArrayList to rebuild each list
         * element.
         */
        public static final Creator<ResultDTOList> CREATOR = new Creator<ResultDTOList>() {
            @Override
            public ResultDTOList createFromParcel(Parcel in) {
                return new ResultDTOList(in);
            }

            @Override
            public ResultDTOList[] newArray(int size) {
                return new ResultDTOList[size];
            }
        };

        /**
         * An instance method that returns the shared static CREATOR, so it needs an existing entry
         * to call.
         */
        public Parcelable.Creator<ResultDTOList> getCREATOR() {
            return CREATOR;
        }

        /**
         * Zero: no file descriptors among the fields.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Static nested class: instances do not hold a reference to an enclosing
     * VideoPublishResponseBean. Its CREATOR is a static field, so it is reachable without an
     * existing DyWxAppletsCfg.
     */
    public static class DyWxAppletsCfg implements Parcelable {
        /**
         * All four values are Strings and may be null; each is parcelled with writeString.
         */
        private String dyWxAppletsId;
        private String dyWxAppletsTitle;
        private String dyWxAppletsUrl;
        private String dyWxAppletsRemark;

        /**
         * Static, so all DyWxAppletsCfg instances share one Creator. The `new DyWxAppletsCfg(in)`
         * inside it needs no enclosing bean.
         */
        public static final Parcelable.Creator<DyWxAppletsCfg> CREATOR = new Parcelable.Creator<DyWxAppletsCfg>() {
            @Override
            public DyWxAppletsCfg createFromParcel(Parcel in) {
                return new DyWxAppletsCfg(in);
            }

            @Override
            public DyWxAppletsCfg[] newArray(int size) {
                return new DyWxAppletsCfg[size];
            }
        };

        public String getDyWxAppletsId() {
            return dyWxAppletsId;
        }

        public void setDyWxAppletsId(String dyWxAppletsId) {
            this.dyWxAppletsId = dyWxAppletsId;
        }

        public String getDyWxAppletsTitle() {
            return dyWxAppletsTitle;
        }

        public void setDyWxAppletsTitle(String dyWxAppletsTitle) {
            this.dyWxAppletsTitle = dyWxAppletsTitle;
        }

        public String getDyWxAppletsUrl() {
            return dyWxAppletsUrl;
        }

        public void setDyWxAppletsUrl(String dyWxAppletsUrl) {
            this.dyWxAppletsUrl = dyWxAppletsUrl;
        }

        public String getDyWxAppletsRemark() {
            return dyWxAppletsRemark;
        }

        public void setDyWxAppletsRemark(String dyWxAppletsRemark) {
            this.dyWxAppletsRemark = dyWxAppletsRemark;
        }


        /**
         * Reads the four strings in the order writeToParcel writes them: id, title, url, remark.
         */
        protected DyWxAppletsCfg(Parcel in) {
            dyWxAppletsId= in.readString();
            dyWxAppletsTitle = in.readString();
            dyWxAppletsUrl = in.readString();
            dyWxAppletsRemark = in.readString();

        }

        /**
         * Zero: the config holds only Strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Called by the outer bean's writeParcelable after it writes this class's name. The order
         * here must match the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dyWxAppletsId);
            dest.writeString(dyWxAppletsTitle);
            dest.writeString(dyWxAppletsUrl);
            dest.writeString(dyWxAppletsRemark);
        }
    }
}
