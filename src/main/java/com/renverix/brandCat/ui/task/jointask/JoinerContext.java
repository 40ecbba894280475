/*
 * Carries the inputs and one output of a single video join job: source clip paths, optional
 * background music with its duration and volume, the target path, and task and request
 * identifiers. Values are collected in the nested Builder and copied into a new instance by
 * build(). After that, the instance's own setters can still change them. TxVideoJoinerImpl reads
 * the BGM URL to decide whether to mix music, uses memberTaskId in the mixed file's folder, and
 * replaces the target path with the mixed file's path.
 */
package com.renverix.brandCat.ui.task.jointask;

import android.content.Context;

import java.util.List;

public class JoinerContext {
    /**
     * Clip paths handed to the joiner in list order; the list reference is kept, not copied.
     */
    private List<String> sourceData;
    private String bgmUrl;
    private int memberTaskId;
    /**
     * Float that the joiner truncates to a whole number when it builds the music info, for example
     * 12.9 becomes 12.
     */
    private float bgmDuration;
    /**
     * Output file path; after a successful music mix the joiner overwrites it with the mixed
     * file's path, so read it again once success is reported.
     */
    private String targetPath;
    private List<String> cmds;
    private long outDuration;
    /**
     * Not filled by the constructor, so it stays null until setBuilder is called.
     */
    private Builder builder;
    /**
     * Passed unchanged to the editor's BGM volume setting during the mix.
     */
    private float bgmVolume;
    private String requestId;
    private Context context;
    private List<Float> transdurations;// 转场时间


    /**
     * Copies every Builder field except builder itself; lists are shared by reference, so later
     * changes to a list given to the Builder show up here too.
     */
    public JoinerContext(Builder builder){
        this.sourceData = builder.sourceData;
        this.bgmUrl = builder.bgmUrl;
        this.memberTaskId = builder.memberTaskId;
        this.bgmDuration = builder.bgmDuration;
        this.targetPath = builder.targetPath;
        this.cmds = builder.cmds;
        this.outDuration = builder.outDuration;
        this.bgmVolume = builder.bgmVolume;
        this.requestId = builder.requestId;
        this.context = builder.context;
        this.transdurations = builder.transdurations;
    }

    /**
     * Fluent builder: each setter returns this so calls can be chained before build(); fields
     * never set keep Java defaults (null, 0 or 0f).
     */
    public static class Builder{
        private String requestId;
        private Context context;

        public List<String> getSourceData() {
            return sourceData;
        }

        public Builder setSourceData(List<String> sourceData) {
            this.sourceData = sourceData;
            return this;
        }

        public String getBgmUrl() {
            return bgmUrl;
        }

        public Builder setBgmUrl(String bgmUrl) {
            this.bgmUrl = bgmUrl;
            return this;
        }

        public int getMemberTaskId() {
            return memberTaskId;
        }

        public Builder setMemberTaskId(int memberTaskId) {
            this.memberTaskId = memberTaskId;
            return this;
        }

        public float getBgmDuration() {
            return bgmDuration;
        }

        public Builder setBgmDuration(float bgmDuration) {
            this.bgmDuration = bgmDuration;
            return this;
        }

        public String getTargetPath() {
            return targetPath;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public List<String> getCmds() {
            return cmds;
        }

        public Builder setCmds(List<String> cmds) {
            this.cmds = cmds;
            return this;
        }

        public long getOutDuration() {
            return outDuration;
        }

        public Builder setOutDuration(long outDuration) {
            this.outDuration = outDuration;
            return this;
        }

        private List<String> sourceData;
        private String bgmUrl;
        private int memberTaskId;
        private float bgmDuration;
        private String targetPath;
        private List<String> cmds;
        private long outDuration;
        private float bgmVolume;
        private List<Float> transdurations;


        /**
         * Each call makes a new JoinerContext from the current values, so one Builder can produce
         * several independent contexts.
         */
        public JoinerContext build(){
            return new JoinerContext(this);
        }

        public float getBgmVolume() {
            return bgmVolume;
        }

        public Builder setBgmVolume(float bgmVolume) {
            this.bgmVolume = bgmVolume;
            return this;
        }

        public String getRequestId() {
            return requestId;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public List<Float> getTransdurations() {
            return this.transdurations;
        }

        public Builder setTransdurations(List<Float> transdurations) {
            this.transdurations = transdurations;
            return this;
        }
    }

    public List<String> getSourceData() {
        return sourceData;
    }

    public void setSourceData(List<String> sourceData) {
        this.sourceData = sourceData;
    }

    public String getBgmUrl() {
        return bgmUrl;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public int getMemberTaskId() {
        return memberTaskId;
    }

    public void setMemberTaskId(int memberTaskId) {
        this.memberTaskId = memberTaskId;
    }

    public float getBgmDuration() {
        return bgmDuration;
    }

    /**
     * Overload taking a long, which is widened to float; an int or long argument picks this
     * overload, a float argument picks setBgmDuration(float).
     */
    public void setBgmDuration(long bgmDuration) {
        this.bgmDuration = bgmDuration;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public List<String> getCmds() {
        return cmds;
    }

    public void setCmds(List<String> cmds) {
        this.cmds = cmds;
    }

    public long getOutDuration() {
        return outDuration;
    }

    public void setOutDuration(long outDuration) {
        this.outDuration = outDuration;
    }

    public Builder getBuilder() {
        return builder;
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    public float getBgmVolume() {
        return bgmVolume;
    }

    public void setBgmVolume(float bgmVolume) {
        this.bgmVolume = bgmVolume;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Unlike the other setters on this class, this one returns the instance so calls can be
     * chained.
     */
    public JoinerContext setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public void setBgmDuration(float bgmDuration) {
        this.bgmDuration = bgmDuration;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<Float> getTransdurations() {
        return transdurations;
    }

    public void setTransdurations(List<Float> transdurations) {
        this.transdurations = transdurations;
    }
}
