/*
 * A material to download, made up of an id, a code, a section id and a URL path. It is also
 * submitted as a material source of a transform request. Unlike most of these models it has
 * setters, so instances can be built or edited on the client. It is Serializable but not
 * Parcelable.
 */
package com.renverix.brandCat.model.task;

import java.io.Serializable;

/**
 * 任务需要下载的素材, 也作为 TransformReq 的素材来源提交.
 */
public class TaskDownMaterial implements Serializable {
    private int id;
    private String code;
    private int sectionId;
    private String urlPath;

    public TaskDownMaterial() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
