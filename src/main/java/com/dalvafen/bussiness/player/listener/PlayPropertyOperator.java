/*
 * The player side of PlayProperty: it receives committed changes and answers reads.
 */
package com.dalvafen.bussiness.player.listener;

import java.util.Map;

public interface PlayPropertyOperator {

    void onPropertyChanged(Map<String, Object> changedProperties);

    Object get(String key, int select_channel);
}
