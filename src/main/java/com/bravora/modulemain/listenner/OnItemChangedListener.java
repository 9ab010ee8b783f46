/*
 * Every callback carries the row's ListItemInfo and adapter position, so the receiver can act on
 * the row without looking it up. Taps and check changes also pass the tapped view and an operate
 * code.
 */
package com.bravora.modulemain.listenner;

import android.view.View;

import com.dalvafen.modulelist.pojo.list.ListItemInfo;

/**
 * Row callbacks of the X35 device and group list adapters. The type argument carries the
 * operate code of the tapped part of a card (play, more, share, settings ...).
 */
public interface OnItemChangedListener {

    /**
     * A row was bound and is now shown.
     */
    void onItemAttach(ListItemInfo info, int position);

    /**
     * output is varargs, so a tap may carry extra values or none at all.
     */
    void onItemClicked(View clickView, ListItemInfo info, int position, int type, Object... output);

    /**
     * A channel tile inside a multi-channel card was tapped.
     */
    void onChannelItemClicked(View clickView, ListItemInfo info, int position, int channel, int type);

    void onItemCheckChanged(View clickView, ListItemInfo info, int position, boolean isChecked, int type);

    void onItemThirdAdClicked(ListItemInfo info, int position, int advertType);

    /**
     * The text of the search row changed.
     */
    void onTextChange(ListItemInfo info, int position, int type, CharSequence chars);
}
