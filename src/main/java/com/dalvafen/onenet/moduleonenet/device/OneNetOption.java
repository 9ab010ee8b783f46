package com.dalvafen.onenet.moduleonenet.device;

import com.dalvafen.bussiness.device.option.base.CommonOption;

/**
 * Options of a OneNet device: kept as those of any device.
 */
public class OneNetOption extends CommonOption {
}
