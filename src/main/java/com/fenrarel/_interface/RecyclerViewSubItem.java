package com.fenrarel._interface;

import com.fenrarel.photo_gallery.pojo.GalleryPojo;

/**
 * A tap on one photo tile of an album row; position is the tile's index in the album.
 */
public interface RecyclerViewSubItem {
    void subItemClick(GalleryPojo galleryPojo, int position);
}
