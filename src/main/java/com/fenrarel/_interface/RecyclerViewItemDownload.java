package com.fenrarel._interface;

import android.view.View;

/**
 * A tap on a row's download area.
 */
public interface RecyclerViewItemDownload {
    void llDownloadClick(View view, int position);
}
