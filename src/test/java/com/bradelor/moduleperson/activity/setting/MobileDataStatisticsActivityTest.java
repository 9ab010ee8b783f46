/*
 * Opens the traffic statistics page twice from settings, changing Robolectric's mobile byte
 * counters in between so the page sees a known difference. It then clears the stored figures. The
 * first visit only records a zero baseline and is finished at once.
 */
package com.bradelor.moduleperson.activity.setting;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.bradelor.moduleperson.MeTabTest;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.modulesrc.SrcStringManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

/** Job I5: the mobile data used while on a mobile network, and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class MobileDataStatisticsActivityTest extends MeTabTest {

    @Test
    public void showsTheDataUsedAndClearsIt() {
        logIn("ivy@example.com", "ivypass12");
        // the phone is on its mobile network (the host's default); the first visit notes the counters
        ShadowTrafficStats.setMobileRxBytes(0);
        ShadowTrafficStats.setMobileTxBytes(0);
        openStatistics().finish();

        // 3 MB received plus 1 MB sent is 4 MB above the baseline, which the page shows as 4.00
        // with the MB suffix.
        ShadowTrafficStats.setMobileRxBytes(3 * 1024 * 1024);
        ShadowTrafficStats.setMobileTxBytes(1024 * 1024);
        MobileDataStatisticsActivity stats = openStatistics();
        String mb = "4.00" + stats.getString(SrcStringManager.SRC_traffic_statistics_MB);
        // This visit, today, this month and total all begin at the first visit, so each one shows
        // the same 4.00 MB.
        for (int id : new int[]{R.id.this_time_tv, R.id.today_tv, R.id.this_month_tv, R.id.total_tv}) {
            assertEquals(mb, ((TextView) stats.findViewById(id)).getText().toString());
        }

        stats.findViewById(R.id.clear_data_ll).performClick();
        waitForDialog(AlertDialog.class).confirmBtn.performClick();
        // After the confirm, the total drops to zero and is shown with the KB suffix as 0.00.
        waitFor(() -> ((TextView) stats.findViewById(R.id.total_tv)).getText().toString()
                .equals("0.00" + stats.getString(SrcStringManager.SRC_traffic_statistics_KB)));
    }

    /**
     * Reaches the page by tapping the settings row that carries the traffic statistics label.
     */
    private static MobileDataStatisticsActivity openStatistics() {
        SettingActivity settings = openFromMe(SettingActivity.class);
        tapRow(settings.findViewById(R.id.setting_recyclerview),
                settings.getString(SrcStringManager.SRC_userSettings_mobileData_trafficStat));
        return open(MobileDataStatisticsActivity.class);
    }
}
