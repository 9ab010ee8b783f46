/*
 * Mutable holder that code fills per channel through its setters. It keeps the package in use and
 * a second package reference, the start and end times as longs, and several day counts side by
 * side. Nothing here computes or checks these values, so each caller must keep them consistent.
 */
package com.dalvafen.http.pojo.cloud;

/**
 * What the phone works out for one channel from its packages: the package in use, its term and
 * the days left.
 */
public class LocalCloudServiceInfo {

    private int channel;
    /**
     * These times are longs, unlike the int times of CloudServiceInfo. Passing an int widens it
     * unchanged, so the unit stays whatever the caller used.
     */
    private long startTime;
    private long endTime;
    private CloudServiceInfo serviceInfo;
    /**
     * A second package reference next to serviceInfo. Either may be null, and nothing here ties
     * the two together.
     */
    private CloudServiceInfo lastServiceInfo;
    private int usingPackageTotalDay;
    /**
     * The left-day and left-hour counts and totalLeftDay are stored, not derived, so changing one
     * does not update the others.
     */
    private int currentLeftDay;
    private int currentLeftHour;
    private int totalLeftDay;
    private int circleDay;
    private boolean free;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public CloudServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(CloudServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public CloudServiceInfo getLastServiceInfo() {
        return lastServiceInfo;
    }

    public void setLastServiceInfo(CloudServiceInfo lastServiceInfo) {
        this.lastServiceInfo = lastServiceInfo;
    }

    public int getUsingPackageTotalDay() {
        return usingPackageTotalDay;
    }

    public void setUsingPackageTotalDay(int usingPackageTotalDay) {
        this.usingPackageTotalDay = usingPackageTotalDay;
    }

    public int getCurrentLeftDay() {
        return currentLeftDay;
    }

    public void setCurrentLeftDay(int currentLeftDay) {
        this.currentLeftDay = currentLeftDay;
    }

    public int getCurrentLeftHour() {
        return currentLeftHour;
    }

    public void setCurrentLeftHour(int currentLeftHour) {
        this.currentLeftHour = currentLeftHour;
    }

    public int getTotalLeftDay() {
        return totalLeftDay;
    }

    public void setTotalLeftDay(int totalLeftDay) {
        this.totalLeftDay = totalLeftDay;
    }

    public int getCircleDay() {
        return circleDay;
    }

    public void setCircleDay(int circleDay) {
        this.circleDay = circleDay;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }
}
