/*
 * Builds the body of the transcode command: member task, output and temp paths, screen size,
 * background music and image, device info, SDK version, cover, the clips to transcode and the
 * materials keyed by id. Callers fill it through setters. The nested StoryBoard, CoverBean,
 * CacheBean and MaterialCache types form the inner parts of the body. Only outputPath, videos and
 * materialCache have getters, so those are the parts a caller can read back after building.
 */
package com.renverix.brandCat.model.task;

import java.util.List;
import java.util.Map;

/**
 * 转码命令请求 (/api/cms/member/task/transform-command), 由 Gson 序列化为请求体.
 */
public class TransformReq {
    /**
     * Identifies the member's task the clips belong to; it stays 0 until setMemberTaskId is
     * called.
     */
    private int memberTaskId;
    private String outputPath;
    private String tmpdir;
    private int screenWidth;
    private int screenHeight;
    private String bgmUrl;
    private String bgImageUrl;
    private DeviceInfo deviceInfo;
    private String transSdkVer;
    private CoverBean cover;
    private List<StoryBoard> videos;
    /**
     * Keys are Integer ids. getMaterialCache returns the same map object passed to
     * setMaterialCache, so entries added through either reference belong to this request.
     */
    private Map<Integer, MaterialCache> materialCache; // key 为素材 id

    public TransformReq() {
    }

    public void setMemberTaskId(int memberTaskId) {
        this.memberTaskId = memberTaskId;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setTmpdir(String tmpdir) {
        this.tmpdir = tmpdir;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setTransSdkVer(String transSdkVer) {
        this.transSdkVer = transSdkVer;
    }

    public void setCover(CoverBean cover) {
        this.cover = cover;
    }

    /**
     * Returns the same list given to setVideos, not a copy, so clips added to it later become part
     * of this request.
     */
    public List<StoryBoard> getVideos() {
        return videos;
    }

    public void setVideos(List<StoryBoard> videos) {
        this.videos = videos;
    }

    public Map<Integer, MaterialCache> getMaterialCache() {
        return materialCache;
    }

    public void setMaterialCache(Map<Integer, MaterialCache> materialCache) {
        this.materialCache = materialCache;
    }

    /**
     * 一个待转码的片段 (用户拍摄的分镜或无需拍摄的视频).
     */
    public static class StoryBoard {
        /**
         * Fragment id the clip belongs to; 0 if never set.
         */
        private int templateFragmentId;
        private String localVideoUrl;
        /**
         * Clip length as a float, so fractional values are kept.
         */
        private float duration;
        private String volInfo;
        private int width;
        private int height;

        public StoryBoard() {
        }

        public void setTemplateFragmentId(int templateFragmentId) {
            this.templateFragmentId = templateFragmentId;
        }

        public void setLocalVideoUrl(String localVideoUrl) {
            this.localVideoUrl = localVideoUrl;
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }

        public void setVolInfo(String volInfo) {
            this.volInfo = volInfo;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * 封面; 各项可为 null.
     */
    public static class CoverBean {
        /**
         * Boxed Integer rather than int, so an unset size stays null instead of defaulting to 0.
         */
        private Integer width;
        private Integer height;
        private String url;

        public CoverBean() {
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 素材的本地缓存状态.
     */
    public static class CacheBean {
        /**
         * false by default: the local copy is not marked complete until setCompleted(true) is
         * called.
         */
        private boolean completed;
        private String localUrl;

        public CacheBean() {
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }
    }

    /**
     * 一个素材: 来源 (服务器给的素材) 与本地缓存.
     */
    public static class MaterialCache {
        /**
         * Local cache state, paired with the source below; either may be left null.
         */
        private CacheBean cache;
        private TaskDownMaterial source;

        public MaterialCache() {
        }

        public void setCache(CacheBean cache) {
            this.cache = cache;
        }

        public void setSource(TaskDownMaterial source) {
            this.source = source;
        }
    }
}
