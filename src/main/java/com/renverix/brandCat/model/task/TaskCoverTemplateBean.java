/*
 * Models a cover template configuration for a task: ids, three boolean flags, a chosen image
 * material, a long time value, cover text and a list of preview options. The data is nested two
 * Parcelable levels deep: each PreViewCoverBean holds a list of CoverImageBean placements, and
 * each level parcels its child list with the child's CREATOR. Parceling a TaskCoverTemplateBean
 * therefore walks the whole tree depth first. Every level's constructor must read its fields back
 * in the order its writeToParcel wrote them.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TaskCoverTemplateBean implements Parcelable {

    private int taskId;
    private int templateId;
    private boolean isOpenCover;
    private boolean isUserVideoCover;
    private boolean isUserShoot;
    private String coverType;
    private int coverImgMaterialId;
    private String coverImgMaterialUrl;
    /**
     * Kept as a long and parceled with writeLong and readLong, so values beyond the int range
     * survive the round trip intact.
     */
    private long coverTime;
    private String coverTextType;
    private String coverText;
    /**
     * Preview options. The list may be null; it is then parceled as a null typed list and read
     * back as null.
     */
    private List<PreViewCoverBean> list;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * The getter keeps the is prefix of the field while the setter drops it. Bean introspection
     * derives the property name openCover from both accessors.
     */
    public boolean isOpenCover() {
        return isOpenCover;
    }

    public void setOpenCover(boolean openCover) {
        isOpenCover = openCover;
    }

    public boolean isUserVideoCover() {
        return isUserVideoCover;
    }

    public void setUserVideoCover(boolean userVideoCover) {
        isUserVideoCover = userVideoCover;
    }

    public boolean isUserShoot() {
        return isUserShoot;
    }

    public void setUserShoot(boolean userShoot) {
        isUserShoot = userShoot;
    }

    public String getCoverType() {
        return coverType;
    }

    public void setCoverType(String coverType) {
        this.coverType = coverType;
    }

    public int getCoverImgMaterialId() {
        return coverImgMaterialId;
    }

    public void setCoverImgMaterialId(int coverImgMaterialId) {
        this.coverImgMaterialId = coverImgMaterialId;
    }

    public String getCoverImgMaterialUrl() {
        return coverImgMaterialUrl;
    }

    public void setCoverImgMaterialUrl(String coverImgMaterialUrl) {
        this.coverImgMaterialUrl = coverImgMaterialUrl;
    }

    public long getCoverTime() {
        return coverTime;
    }

    public void setCoverTime(long coverTime) {
        this.coverTime = coverTime;
    }

    public String getCoverTextType() {
        return coverTextType;
    }

    public void setCoverTextType(String coverTextType) {
        this.coverTextType = coverTextType;
    }

    public String getCoverText() {
        return coverText;
    }

    public void setCoverText(String coverText) {
        this.coverText = coverText;
    }

    public List<PreViewCoverBean> getList() {
        return list;
    }

    public void setList(List<PreViewCoverBean> list) {
        this.list = list;
    }

    /**
     * Reads in writeToParcel's order: two ints, three flag bytes, string, int, string, long, two
     * strings, then the preview list. Any mismatch shifts every later read.
     */
    protected TaskCoverTemplateBean(Parcel in) {
        taskId = in.readInt();
        templateId = in.readInt();
        // Any nonzero byte counts as true, which matches the 1 and 0 bytes written for the flags.
        isOpenCover = in.readByte() != 0;
        isUserVideoCover = in.readByte() != 0;
        isUserShoot = in.readByte() != 0;
        coverType = in.readString();
        coverImgMaterialId = in.readInt();
        coverImgMaterialUrl = in.readString();
        coverTime = in.readLong();
        coverTextType = in.readString();
        coverText = in.readString();
        // Rebuilds the list by calling PreViewCoverBean.CREATOR for each element. Each of those
        // calls in turn rebuilds that element's CoverImageBean list, so the whole nested tree is
        // restored here.
        list = in.createTypedArrayList(PreViewCoverBean.CREATOR);
    }

    /**
     * Must be public static final and named CREATOR, because the Android framework finds the
     * Parcelable creator by that field name.
     */
    public static final Creator<TaskCoverTemplateBean> CREATOR = new Creator<TaskCoverTemplateBean>() {
        @Override
        public TaskCoverTemplateBean createFromParcel(Parcel in) {
            return new TaskCoverTemplateBean(in);
        }

        @Override
        public TaskCoverTemplateBean[] newArray(int size) {
            return new TaskCoverTemplateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeInt(templateId);
        // Each flag is encoded as one byte, 1 for true and 0 for false, matching the != 0 test in
        // the constructor.
        dest.writeByte((byte) (isOpenCover ? 1 : 0));
        dest.writeByte((byte) (isUserVideoCover ? 1 : 0));
        dest.writeByte((byte) (isUserShoot ? 1 : 0));
        dest.writeString(coverType);
        dest.writeInt(coverImgMaterialId);
        dest.writeString(coverImgMaterialUrl);
        dest.writeLong(coverTime);
        dest.writeString(coverTextType);
        dest.writeString(coverText);
        // Writes the child list last. writeTypedList calls each PreViewCoverBean's writeToParcel,
        // which writes its own CoverImageBean list, so the whole preview tree is flattened into
        // this one Parcel.
        dest.writeTypedList(list);
    }

    /**
     * One selectable preview option: a preview image material, the isNew and isHot flags, a list
     * of image placements, a template id held as a String, and an int isSelected value. It is a
     * static nested class, so it can be created and parceled without a TaskCoverTemplateBean
     * instance.
     */
    public static class PreViewCoverBean implements Parcelable {
        private int previewImgMaterialId;
        private String previewImgMaterialUrl;
        private boolean isNew;
        private boolean isHot;
        private List<CoverImageBean> dtoList;
        private String coverTemplateId;
        private int isSelected;

        public int getPreviewImgMaterialId() {
            return previewImgMaterialId;
        }

        public void setPreviewImgMaterialId(int previewImgMaterialId) {
            this.previewImgMaterialId = previewImgMaterialId;
        }

        public String getPreviewImgMaterialUrl() {
            return previewImgMaterialUrl;
        }

        public void setPreviewImgMaterialUrl(String previewImgMaterialUrl) {
            this.previewImgMaterialUrl = previewImgMaterialUrl;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean aNew) {
            isNew = aNew;
        }

        public boolean isHot() {
            return isHot;
        }

        public void setHot(boolean hot) {
            isHot = hot;
        }

        public List<CoverImageBean> getDtoList() {
            return dtoList;
        }

        public void setDtoList(List<CoverImageBean> dtoList) {
            this.dtoList = dtoList;
        }

        public String getCoverTemplateId() {
            return coverTemplateId;
        }

        public void setCoverTemplateId(String coverTemplateId) {
            this.coverTemplateId = coverTemplateId;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        /**
         * Reads int, string, two flag bytes, the placement list, string, int. The list sits in the
         * middle, so its size prefix and element bytes must be fully consumed before
         * coverTemplateId can be read.
         */
        protected PreViewCoverBean(Parcel in) {
            previewImgMaterialId = in.readInt();
            previewImgMaterialUrl = in.readString();
            isNew = in.readByte() != 0;
            isHot = in.readByte() != 0;
            dtoList = in.createTypedArrayList(CoverImageBean.CREATOR);
            coverTemplateId = in.readString();
            isSelected = in.readInt();
        }

        public static final Creator<PreViewCoverBean> CREATOR = new Creator<PreViewCoverBean>() {
            @Override
            public PreViewCoverBean createFromParcel(Parcel in) {
                return new PreViewCoverBean(in);
            }

            @Override
            public PreViewCoverBean[] newArray(int size) {
                return new PreViewCoverBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(previewImgMaterialId);
            dest.writeString(previewImgMaterialUrl);
            dest.writeByte((byte) (isNew ? 1 : 0));
            dest.writeByte((byte) (isHot ? 1 : 0));
            dest.writeTypedList(dtoList);
            dest.writeString(coverTemplateId);
            dest.writeInt(isSelected);
        }

        /**
         * One image placement on a cover: two strings named type and direction, the floats posX,
         * posY, posW, posH and rotate, and an image material id and URL. It is the leaf of the
         * nested structure and holds no further Parcelable children.
         */
        public static class CoverImageBean implements Parcelable {

            private String type;
            private String direction;
            private float posX;
            private float posY;
            private float posW;
            private float posH;
            private float rotate;
            private int imgMaterialId;
            private String imgMaterialUrl;

            /**
             * Reads two strings, five floats, an int and a string. The five floats share a type,
             * so reordering any of them here or in writeToParcel would swap geometry values
             * silently.
             */
            protected CoverImageBean(Parcel in) {
                type = in.readString();
                direction = in.readString();
                posX = in.readFloat();
                posY = in.readFloat();
                posW = in.readFloat();
                posH = in.readFloat();
                rotate = in.readFloat();
                imgMaterialId = in.readInt();
                imgMaterialUrl = in.readString();
            }

            public static final Creator<CoverImageBean> CREATOR = new Creator<CoverImageBean>() {
                @Override
                public CoverImageBean createFromParcel(Parcel in) {
                    return new CoverImageBean(in);
                }

                @Override
                public CoverImageBean[] newArray(int size) {
                    return new CoverImageBean[size];
                }
            };

            /**
             * Writes in the order the constructor reads. A field added here must be added at the
             * matching position there.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(type);
                dest.writeString(direction);
                dest.writeFloat(posX);
                dest.writeFloat(posY);
                dest.writeFloat(posW);
                dest.writeFloat(posH);
                dest.writeFloat(rotate);
                dest.writeInt(imgMaterialId);
                dest.writeString(imgMaterialUrl);
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getDirection() {
                return direction;
            }

            public void setDirection(String direction) {
                this.direction = direction;
            }

            public float getPosX() {
                return posX;
            }

            public void setPosX(float posX) {
                this.posX = posX;
            }

            public float getPosY() {
                return posY;
            }

            public void setPosY(float posY) {
                this.posY = posY;
            }

            public float getPosW() {
                return posW;
            }

            public void setPosW(float posW) {
                this.posW = posW;
            }

            public float getPosH() {
                return posH;
            }

            public void setPosH(float posH) {
                this.posH = posH;
            }

            public float getRotate() {
                return rotate;
            }

            public void setRotate(float rotate) {
                this.rotate = rotate;
            }

            public int getImgMaterialId() {
                return imgMaterialId;
            }

            public void setImgMaterialId(int imgMaterialId) {
                this.imgMaterialId = imgMaterialId;
            }

            public String getImgMaterialUrl() {
                return imgMaterialUrl;
            }

            public void setImgMaterialUrl(String imgMaterialUrl) {
                this.imgMaterialUrl = imgMaterialUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

    }
}
