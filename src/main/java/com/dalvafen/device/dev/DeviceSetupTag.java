/*
 * Names the steps of a device-setup run. Each trailing comment gives the constant's ordinal, and
 * the gaps are filled with reserved constants so that every named step keeps its number.
 */
package com.dalvafen.device.dev;

/**
 * One step of a device-setup run. Pages switch on {@code ordinal()}, so the position of each
 * constant is fixed: do not insert, remove or reorder. The RESERVED_n constants only keep those
 * positions; no run uses them.
 */
public enum DeviceSetupTag {
    GET_TEMP_DEVICE_LIST,           // 0
    DELETE_TEMP_DEVICE,             // 1
    CHECK_ID_FORMAT,                // 2
    QUERY_ID_BY_SESSION,            // 3
    SEARCH_DEVICE_ON_SERVER,        // 4
    GENERATE_PAIR_QRCODE,           // 5
    SWITCH_2_LINKVISUAL,            // 6
    SEND_SESSION_TO_DEVICE_BY_OPT,  // 7
    SET_PWD_TO_DEVICE,              // 8
    SET_TIMEZONE_FOR_DEVICE,        // 9
    SEND_WIFI_INFO_TO_DEVICE,       // 10
    SEARCH_DEVICE_2,                // 11
    MODIFY_ON_SERVER,               // 12
    /**
     * Four reserved slots, 13 to 16, so that GET_APP_ADD_MODE below lands on ordinal 17. Dropping
     * any one of them would shift every later step down by one.
     */
    RESERVED_13,
    RESERVED_14,
    RESERVED_15,
    RESERVED_16,
    GET_APP_ADD_MODE,               // 17
    CONNECT_DEVICE_2,               // 18
    CONNECT_DEVICE_2_OLD,           // 19
    RESERVED_20,
    RESERVED_21,
    RESERVED_22,
    CONNECT_DEVICE_3,               // 23
    RESERVED_24,
    CONFIG_APN_BY_BLE,              // 25
    GET_DEVICE_LIST,                // 26
    CHECK_NICK_EXIST,               // 27
    GET_TUTK_BOND,                  // 28
    GET_DEVICE_INFO_V2,             // 29
    MODIFY_DEVICE_PASSWORD,         // 30
    REMOVE_SHARE_DEVICE,            // 31
    ADD_TO_SERVER,                  // 32
    ADD_TO_SERVER_DONE,             // 33
    RESERVED_34,
    RESERVED_35,
    DEVICE_CLOUD_PROMOTION,         // 36
    RESERVED_37,
    RESERVED_38,
    GET_PRIVATE_INFO,               // 39
    RESERVED_40,
    LINKVISUAL_BIND,                // 41
    CHECK_IS_GREAT_DEVICE,          // 42
    /**
     * New steps can only go after this last constant. There they take ordinal 44 onward and leave
     * every existing ordinal unchanged.
     */
    THIRD_DEVICE_PARAMS_V2          // 43
}
