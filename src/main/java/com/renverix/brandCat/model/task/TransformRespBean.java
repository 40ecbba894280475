/*
 * Holds a response: an output duration, output width and height, a list of command strings, an int
 * hw_enc and a list of float durations. It declares no constructor, so Java's default no-arg
 * constructor leaves the numbers at 0 and the lists null until setters assign them.
 */
package com.renverix.brandCat.model.task;

import java.util.List;

public class TransformRespBean {
    private float out_duration;
    /**
     * out_width and out_height are longs, so callers needing an int must narrow them explicitly.
     */
    private long out_width;
    private long out_height;
    /**
     * The getter returns the held list itself, or null if it was never set.
     */
    private List<String> cmds;
    private int hw_enc;
    /**
     * Elements are boxed Floats. A null element throws NullPointerException when unboxed to float.
     */
    private List<Float> transdurations;

    public float getOut_duration() {
        return out_duration;
    }

    public void setOut_duration(float out_duration) {
        this.out_duration = out_duration;
    }

    public long getOut_width() {
        return out_width;
    }

    public void setOut_width(long out_width) {
        this.out_width = out_width;
    }

    public long getOut_height() {
        return out_height;
    }

    public void setOut_height(long out_height) {
        this.out_height = out_height;
    }

    public List<String> getCmds() {
        return cmds;
    }

    public void setCmds(List<String> cmds) {
        this.cmds = cmds;
    }

    public int getHw_enc() {
        return hw_enc;
    }

    public void setHw_enc(int hw_enc) {
        this.hw_enc = hw_enc;
    }

    public List<Float> getTransdurations() {
        return transdurations;
    }

    public void setTransdurations(List<Float> transdurations) {
        this.transdurations = transdurations;
    }
}
