package com.bravora.modulemain.listenner;

import com.bravora.modulemain.pojo.MultiItemData;

/**
 * Click on a row of a multi-item list (definition or split-screen choices).
 *
 * @param <T> the row data
 */
public interface OnMultiItemClickListener<T extends MultiItemData> {

    /**
     * @return true when the list should redraw its rows (the selection changed)
     */
    boolean onMultiItemClicked(int type, T data, int position);
}
