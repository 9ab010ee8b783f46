/*
 * Adds nothing to LinearLayoutManager: the one constructor passes the context on, which gives the
 * default vertical, non-reversed layout.
 */
package com.bravora.commonutils.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical list manager of the system message list.
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }
}
