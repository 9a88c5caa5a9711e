package com.fenrarel._interface;

import android.view.View;

/**
 * Tap and long press on a RecyclerView row, as RecyclerTouchListener reports them.
 */
public interface RecyclerClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
