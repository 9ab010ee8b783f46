/*
 * Declares nothing of its own, so it carries exactly BaseInfo's fields.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceThirdParamInfo extends BaseInfo {
}
