/*
 * Holds the data of the device list's banner row: the advertisements it cycles through and whether
 * an ad network draws it instead.
 */
package com.dalvafen.modulelist.pojo.list;

import java.util.List;

/**
 * A banner row of the list, showing the advertisements of the app's server in turn.
 */
public class ADInfo extends ListItemInfo {

    /**
     * Advertisements in the order given to setData. The list is kept as passed, not copied, and is
     * null until set.
     */
    private List<DataBean> mData;
    /**
     * False by default, so a new banner uses the server's pictures until this is set.
     */
    private boolean mNativeBanner;

    public ADInfo() {
        // the device list's view type of the banner row
        setViewType(10);
    }

    public List<DataBean> getData() {
        return mData;
    }

    public void setData(List<DataBean> data) {
        mData = data;
    }

    /**
     * Whether the banner is drawn by an ad network instead of the server's picture.
     */
    public boolean isNativeBanner() {
        return mNativeBanner;
    }

    public void setNativeBanner(boolean nativeBanner) {
        mNativeBanner = nativeBanner;
    }

    /**
     * The advertisement: its picture, where a tap leads, its kind, when it was shown and the
     * place in the app it is shown at (reported with its logs).
     */
    public static class DataBean {
        private String ADImageUrl;
        private String ADSkipUrl;
        private int advType;
        /**
         * Set through setExDur and returned unchanged; no conversion happens here.
         */
        private long exDur;
        /**
         * Set and read as is; nothing in this class checks its range.
         */
        private int position;

        public String getADImageUrl() {
            return ADImageUrl;
        }

        public void setADImageUrl(String ADImageUrl) {
            this.ADImageUrl = ADImageUrl;
        }

        public String getADSkipUrl() {
            return ADSkipUrl;
        }

        public void setADSkipUrl(String ADSkipUrl) {
            this.ADSkipUrl = ADSkipUrl;
        }

        public int getAdvType() {
            return advType;
        }

        public void setAdvType(int advType) {
            this.advType = advType;
        }

        /**
         * Time (ms) the advertisement was last shown.
         */
        public long getExDur() {
            return exDur;
        }

        public void setExDur(long exDur) {
            this.exDur = exDur;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
