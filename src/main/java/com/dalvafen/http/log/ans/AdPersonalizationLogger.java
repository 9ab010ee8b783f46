/*
 * Logs the ad personalization setting to the ANS platform; the record always passes verification
 * and carries an ADStatus label chosen from the switch in GlobalCache.
 */
package com.dalvafen.http.log.ans;

import com.bravora.commonutils.cache.GlobalCache;

/**
 * 广告个性化开关授权
 */

public class AdPersonalizationLogger extends CommonANSLogger {

    @Override
    public String getSource() {
        return "ADPersonalization";
    }

    @Override
    public String getAcceptPlatform() {
        return "ONLY_ANS";
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        // The switch is read each time content is generated, not when the logger is created.
        String value = GlobalCache.getADSetting().getPersonAdSwitch() ? "关" : "开";
        put("ADStatus", value);
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
