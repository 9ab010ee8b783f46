/*
 * ADService calls create for each requested placement. A platform returns null for placements it
 * does not serve, and the next registered platform is then tried.
 */
package com.dalvafen.bussiness.ad;

import android.content.Context;

/**
 * An ad network. It creates the ads of the placements it serves (null for one it does not serve)
 * and names itself in the ad logs.
 */
public interface IADPlatform {

    IAD create(Context context, ADTYPE type);

    int getLogTye();

    /**
     * Placement kinds as the ad logs number them.
     */
    enum AdType {
        NATIVE(2);

        private final int mAdType;

        AdType(int adType) {
            mAdType = adType;
        }

        public int getAdType() {
            return mAdType;
        }
    }
}
