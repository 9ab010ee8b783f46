/*
 * A holder for per-camera entries; each entry keeps two mirror flags and the zoom-bar flag under
 * one id string.
 */
package com.dalvafen.bussiness.pojo;

import java.util.List;

/**
 * The mirror and zoom-bar settings of the PTZ of every camera, kept as JSON on the phone.
 */
public class PTZReverseListInfo {

    /**
     * This is null until setList is called, so readers must handle a missing list.
     */
    private List<PTZReverseInfo> list;

    public List<PTZReverseInfo> getList() {
        return list;
    }

    public void setList(List<PTZReverseInfo> list) {
        this.list = list;
    }

    /**
     * The settings of one camera, keyed by "connect key_channel".
     */
    public static class PTZReverseInfo {
        /**
         * The id the entry is found by; nothing here checks its format.
         */
        private String Eseeid;
        /**
         * All three flags are false until set, so a new entry means no mirroring and no zoom bar.
         */
        private boolean Vertical;
        private boolean Horizontal;
        private boolean FocusZoom;

        public String getEseeid() {
            return Eseeid;
        }

        public void setEseeid(String eseeid) {
            Eseeid = eseeid;
        }

        public boolean isVertical() {
            return Vertical;
        }

        public void setVertical(boolean vertical) {
            Vertical = vertical;
        }

        public boolean isHorizontal() {
            return Horizontal;
        }

        public void setHorizontal(boolean horizontal) {
            Horizontal = horizontal;
        }

        public boolean isFocusZoom() {
            return FocusZoom;
        }

        public void setFocusZoom(boolean focusZoom) {
            FocusZoom = focusZoom;
        }
    }
}
