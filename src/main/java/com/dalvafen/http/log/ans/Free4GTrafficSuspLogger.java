/*
 * Records the package type and the tapped control; the log is accepted only once click has been
 * called, and package type is written only when set.
 */
package com.dalvafen.http.log.ans;

/**
 * A tap on the free 4G traffic Susp prompt: which package, and what was tapped.
 */
public class Free4GTrafficSuspLogger extends CommonANSLogger {

    private String mPackageType;
    private String mClick;

    @Override
    public String getSource() {
        return "Free4GTrafficSusp";
    }

    public void PackageType(String packageType) {
        mPackageType = packageType;
    }

    /**
     * 1 = recharge now, 2 = close.
     */
    public void click(int click) {
        // 1 and 2 map to fixed texts; any other code is kept as its number, so click(3) writes 3.
        mClick = click == 1 ? "立即充值" : click == 2 ? "关闭" : String.valueOf(click);
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        if (mPackageType != null) put("PackageType", mPackageType);
        if (mClick != null) put("Click", mClick);
    }

    @Override
    protected boolean verifySelf() {
        return mClick != null;
    }
}
