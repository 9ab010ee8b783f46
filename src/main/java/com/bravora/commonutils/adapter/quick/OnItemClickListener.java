/*
 * Called from the row's click handler; the position can be passed straight to getItem.
 */
package com.bravora.commonutils.adapter.quick;

import android.view.View;

/**
 * Tap on a row; position counts the data rows (headers not included).
 */
public interface OnItemClickListener {

    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
