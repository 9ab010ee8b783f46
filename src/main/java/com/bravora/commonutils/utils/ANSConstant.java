/*
 * Builds the plain strings that analytics log entries carry from numeric and text codes; each
 * method stands alone and keeps no state.
 */
package com.bravora.commonutils.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Codes turned into the words the analytics logs carry.
 */
public class ANSConstant {

    /**
     * Capability numbers of a device, as "cap_N".
     */
    public static List<String> cap2Content(List<Integer> caps) {
        // A null list gives an empty list, and null entries are skipped, so [1, null, 3] becomes
        // ["cap_1", "cap_3"] in the same order.
        List<String> content = new ArrayList<>();
        if (caps != null) {
            for (Integer cap : caps) {
                if (cap != null) {
                    content.add("cap_" + cap);
                }
            }
        }
        return content;
    }

    /**
     * Device type code as "type_N"; null for a code below 0 (unknown).
     */
    public static String covertDeviceTypeByCode(int type) {
        // Code 0 is kept as "type_0"; only negative codes map to null.
        return type < 0 ? null : "type_" + type;
    }

    /**
     * Alert type codes as "alert_CODE", empty codes left out.
     */
    public static List<String> covertNameByAlertType(List<String> types) {
        List<String> names = new ArrayList<>();
        if (types != null) {
            for (String type : types) {
                // Null and "" entries are both skipped, so the result can be shorter than the
                // input.
                if (type != null && !type.isEmpty()) {
                    names.add("alert_" + type);
                }
            }
        }
        return names;
    }

    public static String playbackErrorCode2Content(String code) {
        // String concatenation turns a null code into "error null" rather than failing.
        return "error " + code;
    }

    /**
     * Outcome of a device option request: its error type and code and the device's connection
     * state.
     */
    public static String getOptCode2Content(int errType, int errCode, String connectDescription) {
        // Example: errType 2, errCode 5 and "offline" give "type 2, code 5, offline".
        return "type " + errType + ", code " + errCode + ", " + connectDescription;
    }
}
