/*
 * Both row kinds share one class; itemType tells the adapter which layout to use. A device row
 * starts at Procedure.Waiting with progress 0, and the switching code moves it on through
 * setProgress and setProcedure while it matches rows by uid.
 */
package com.bravora.modulemain.pojo;

/**
 * A row of the home/away switching screen: the title row (home type 1 = at home, 2 = away) or
 * one device with its switching progress.
 */
public class ChangingHomeItemInfo {

    /**
     * Listed in the order a device row goes through them.
     */
    public enum Procedure {
        Waiting, Doing, Success, Fail
    }

    /**
     * Fixed at construction, together with title; neither has a setter.
     */
    private int itemType;
    /**
     * Stays 0 until setHomeType is called.
     */
    private int homeType;
    private String title;
    private int progress;
    private Procedure procedure = Procedure.Waiting;
    /**
     * Null on the title row, which is built without a device.
     */
    private String uid;

    public ChangingHomeItemInfo(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public int getItemType() {
        return itemType;
    }

    public int getHomeType() {
        return homeType;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Procedure getProcedure() {
        return procedure;
    }

    public void setProcedure(Procedure procedure) {
        this.procedure = procedure;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
