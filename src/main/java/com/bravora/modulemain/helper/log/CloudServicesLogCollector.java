package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Statistics of the cloud service page of a device.
 */
public interface CloudServicesLogCollector extends IStsLogCollector {
}
