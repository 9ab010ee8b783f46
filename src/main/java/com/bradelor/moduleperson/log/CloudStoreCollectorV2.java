package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.ans.CommonANSCollector;

/**
 * Second log of the cloud-storage store page (getCloudStoreLogger()).
 */
public interface CloudStoreCollectorV2 extends CommonANSCollector {
}
