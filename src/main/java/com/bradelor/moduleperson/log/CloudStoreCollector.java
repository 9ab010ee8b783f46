package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.ans.CommonANSCollector;

/**
 * Log of a visit to the cloud-storage store (the store page's getLogger()).
 */
public interface CloudStoreCollector extends CommonANSCollector {
}
