/*
 * Leave-page contract: the exit type plus a list of page titles.
 */
package com.dalvafen.http.log.ans;

import java.util.List;

public interface ExitCollector extends CommonANSCollector {

    /**
     * 0 = left the registration, 1 = left the password reset.
     */
    void exitType(int type);

    void PageTitleArray(List<String> pageTitleList);
}
