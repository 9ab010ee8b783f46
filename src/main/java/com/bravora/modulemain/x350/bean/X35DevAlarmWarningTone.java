/*
 * Holds one row of the alarm warning tone list for a multi-item adapter. itemType picks the row
 * layout reported by getItemType, name is the label and isChecked marks selection. toneId and the
 * isRecordItem flag are filled in separately after construction.
 */
package com.bravora.modulemain.x350.bean;

import com.bravora.commonutils.adapter.quick.entity.MultiItemEntity;

public class X35DevAlarmWarningTone implements MultiItemEntity {

    private int itemType;
    private String name;
    private boolean isChecked = false;
    /**
     * Boxed so it can stay null until setToneId or withToneId is called; callers that unbox it
     * must check for null first.
     */
    private Integer toneId;
    private boolean isRecordItem = false;

    /**
     * Leaves isChecked and isRecordItem false and toneId null.
     */
    public X35DevAlarmWarningTone(int itemType, String name) {
        this.itemType = itemType;
        this.name = name;
    }

    public X35DevAlarmWarningTone(int itemType, String name, boolean isChecked) {
        this.itemType = itemType;
        this.name = name;
        this.isChecked = isChecked;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Integer getToneId() {
        return toneId;
    }

    public void setToneId(Integer toneId){
        this.toneId = toneId;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isRecordItem() {
        return isRecordItem;
    }

    public void setRecordItem(boolean recordItem) {
        isRecordItem = recordItem;
    }

    /**
     * Returns this so it can chain after a constructor, e.g. new X35DevAlarmWarningTone(type,
     * name).withToneId(3) stores a boxed 3 and yields the same object.
     */
    public X35DevAlarmWarningTone withToneId(int id){
        setToneId(id);
        return this;
    }
}
