/*
 * Called from the child view's click handler, and only while the row has a valid position.
 */
package com.bravora.commonutils.adapter.quick;

import android.view.View;

/**
 * Tap on a view inside a row, of an id given to addChildClickViewIds; position counts the data
 * rows.
 */
public interface OnItemChildClickListener {

    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
