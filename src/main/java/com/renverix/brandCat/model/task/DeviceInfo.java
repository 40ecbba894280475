/*
 * Collects device details for a transcode request. It has setters but no getters, so the values
 * are only read reflectively, as when the request is serialized.
 */
package com.renverix.brandCat.model.task;

/**
 * 转码请求 (TransformReq) 里的设备信息.
 */
public class DeviceInfo {
    private String cpuCore;
    /**
     * A double, while cpuCore is kept as a String.
     */
    private double cpuRatio;
    private String deviceModel;
    private String deviceName;
    /**
     * Memory sizes are longs, stored in whatever unit the caller passes in.
     */
    private long memoryFree;
    private long memoryTotal;

    public DeviceInfo() {
    }

    public void setCpuCore(String cpuCore) {
        this.cpuCore = cpuCore;
    }

    public void setCpuRatio(double cpuRatio) {
        this.cpuRatio = cpuRatio;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMemoryFree(long memoryFree) {
        this.memoryFree = memoryFree;
    }

    public void setMemoryTotal(long memoryTotal) {
        this.memoryTotal = memoryTotal;
    }
}
