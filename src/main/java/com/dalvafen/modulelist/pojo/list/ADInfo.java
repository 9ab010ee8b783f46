package com.dalvafen.modulelist.pojo.list;

/**
 * A banner row of the list, showing an advertisement of the app's server.
 */
public class ADInfo extends ListItemInfo {

    private DataBean mData;
    private boolean mNativeBanner;

    public DataBean getData() {
        return mData;
    }

    public void setData(DataBean data) {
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
     * The advertisement: its picture, where a tap leads, its kind and when it was shown.
     */
    public static class DataBean {
        private String ADImageUrl;
        private String ADSkipUrl;
        private int advType;
        private long exDur;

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
    }
}
