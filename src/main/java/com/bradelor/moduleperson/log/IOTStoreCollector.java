package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.ans.CommonANSCollector;

/**
 * Log of the 4G data-plan (IoT card) store page (getIOTStoreLogger()).
 */
public interface IOTStoreCollector extends CommonANSCollector {
}
