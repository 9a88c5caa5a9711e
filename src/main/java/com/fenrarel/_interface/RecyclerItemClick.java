package com.fenrarel._interface;

import android.view.View;

/**
 * A tap on a whole list row.
 */
public interface RecyclerItemClick {
    void itemViewClick(View view, int position);
}
