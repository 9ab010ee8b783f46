/*
 * Holds a page of AlertMessageInfo items with its counters, its start point and the device name,
 * plus two flags the list uses, specialMessageType and fromNode. All fields are plain, with
 * getters and setters and no checks, so the counts are kept exactly as given and are not derived
 * from the list.
 */
package com.dalvafen.http.pojo.message;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

/**
 * One device's alert messages, a page of them: list, counts, where the page starts (epoch
 * seconds), and the device's name. specialMessageType marks the list's load-more items.
 */
public class AlertMessageList extends BaseInfo {

    /**
     * The getter hands out this list itself, so changes made to it show in this object.
     */
    private List<AlertMessageInfo> list;
    /**
     * count, list_count and unread_count are separate fields; none of them is computed from
     * list.size().
     */
    private int count;
    private int list_count;
    private int unread_count;
    /**
     * An int holding epoch seconds, so its range ends at 2,147,483,647.
     */
    private int start;
    private String devName;
    private int specialMessageType;
    private boolean fromNode;

    public List<AlertMessageInfo> getList() {
        return list;
    }

    public void setList(List<AlertMessageInfo> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getList_count() {
        return list_count;
    }

    public void setList_count(int list_count) {
        this.list_count = list_count;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getSpecialMessageType() {
        return specialMessageType;
    }

    public void setSpecialMessageType(int specialMessageType) {
        this.specialMessageType = specialMessageType;
    }

    public boolean isFromNode() {
        return fromNode;
    }

    public void setFromNode(boolean fromNode) {
        this.fromNode = fromNode;
    }
}
