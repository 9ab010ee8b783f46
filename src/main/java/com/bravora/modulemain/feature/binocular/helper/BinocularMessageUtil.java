/*
 * Collapses related alert messages in place, in two passes: calls first, then someone-passing
 * events. Each pass looks only at the entries after a given message until one falls outside a time
 * window on getDev_time, and removes at most one matching entry per message. The window test only
 * works as intended when the list is ordered by dev_time from newest to oldest.
 */
package com.bravora.modulemain.feature.binocular.helper;

import com.dalvafen.http.pojo.message.AlertMessageInfo;

import java.util.List;

public class BinocularMessageUtil {

    /**
     * 来电呼叫周期内的多条信息：保留未接来电，带上呼叫信息的图片和时间，去掉呼叫信息
     */
    private static int CALL_DUP_MSG_PERIOD = 70;

    /**
     * 有人经过
     */
    private static int SOMEONE_PASS_DUP_MSG_PERIOD = 4;

    /**
     * Mutates the caller's list; on an empty list both loops do nothing.
     */
    public static void mergeMessages(List<AlertMessageInfo> listMessages) {
        mergeCallMessages(listMessages);
        mergeSomeOnePassMessage(listMessages);
    }

    private static void mergeCallMessages(List<AlertMessageInfo> listMessages) {
        for (int i = 0; i < listMessages.size(); i++) {
            if ("doorbell_no_answer".equals(listMessages.get(i).getType())) {
                AlertMessageInfo info = listMessages.get(i);
                for (int j = i + 1; j < listMessages.size(); j++) {
                    AlertMessageInfo nextInfo = listMessages.get(j);
                    // The difference is info minus later entry, so for a newest-first list it is
                    // non-negative. Example: no-answer at 1000 and call at 950 give 50 <= 70, so
                    // the two merge; a call at 920 gives 80, and the scan stops.
                    if ((info.getDev_time() - listMessages.get(j).getDev_time()) <= CALL_DUP_MSG_PERIOD) {
                        if ("doorbell_call".equals(nextInfo.getType())) {
                            info.setOssImageUrl(nextInfo.getOssImageUrl());
                            info.setImg_url(nextInfo.getImg_url());
                            info.setTime(nextInfo.getTime());
                            // The missed-call entry takes over the call's image, time and
                            // dev_time, so it now appears at the call's position in time.
                            info.setDev_time(nextInfo.getDev_time());
                            // Removing index j and breaking right away means no later index is
                            // skipped; each missed-call message absorbs at most one call.
                            listMessages.remove(j);
                            break;
                        }
                    } else {
                        // The first entry outside the window ends the scan, even if a matching
                        // entry lies further on.
                        break;
                    }
                }
            }
        }
    }

    private static void mergeSomeOnePassMessage(List<AlertMessageInfo> listMessages) {
        for (int i = 0; i < listMessages.size(); i++) {
            if ("someone_stays".equals(listMessages.get(i).getType())) {
                AlertMessageInfo info = listMessages.get(i);
                for (int j = i + 1; j < listMessages.size(); j++) {
                    AlertMessageInfo nextInfo = listMessages.get(j);
                    // Same window test as for calls, but only 4 units wide; a 'someone_stays' at
                    // 500 absorbs a 'someone_pass' at 497 but not one at 495.
                    if ((info.getDev_time() - listMessages.get(j).getDev_time()) <= SOMEONE_PASS_DUP_MSG_PERIOD) {
                        if ("someone_pass".equals(nextInfo.getType())) {
                            // The passing entry is simply dropped; unlike calls, nothing is copied
                            // onto the 'someone_stays' message.
                            listMessages.remove(j);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }
}
