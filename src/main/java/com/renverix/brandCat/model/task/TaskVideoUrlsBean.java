/*
 * Holds one task video's URL, a float duration, a cover picture, height and width ints and a URL
 * code string. A six-argument constructor sets those values, and getter/setter pairs change them.
 * It is a plain class, neither Serializable nor Parcelable.
 */
package com.renverix.brandCat.model.task;

public class TaskVideoUrlsBean {
    private String taskVideoUrl;
    private float duration;
    private String coverPic;
    /**
     * The constructor takes height before width. Swapped arguments compile and transpose the
     * dimensions: (…, 1920, 1080, …) gives height 1920 and width 1080.
     */
    private int height;
    private int width;
    private String taskVideoUrlCode;
    private int id;

    /**
     * taskVideoUrl, coverPic and taskVideoUrlCode are all Strings. Passing them in the wrong order
     * stores them in the wrong fields without a compile error.
     */
    public TaskVideoUrlsBean(String taskVideoUrl, float duration, String coverPic, int height, int width, String taskVideoUrlCode) {
        this.taskVideoUrl = taskVideoUrl;
        this.duration = duration;
        this.coverPic = coverPic;
        this.height = height;
        this.width = width;
        this.taskVideoUrlCode = taskVideoUrlCode;
    }

    public String getTaskVideoUrl() {
        return taskVideoUrl;
    }

    public void setTaskVideoUrl(String taskVideoUrl) {
        this.taskVideoUrl = taskVideoUrl;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTaskVideoUrlCode() {
        return taskVideoUrlCode;
    }

    public void setTaskVideoUrlCode(String taskVideoUrlCode) {
        this.taskVideoUrlCode = taskVideoUrlCode;
    }
}
