/*
 * Holds one photo album as Gson reads it from JSON: each annotated field is bound to the JSON key
 * named in its annotation, and the album's photos come in as a nested list of PhotoList entries.
 * The accessors only pass values through, with no checks.
 */
package com.fenrarel.photo_gallery.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GalleryPojo implements Serializable {

    @SerializedName("PhotoGalleryCommonId")
    @Expose
    private Integer photoGalleryCommonId;
    @SerializedName("AlbumName")
    @Expose
    private String albumName;

    /**
     * As a primitive int, this stays 0 when the key is absent or JSON null, whereas the Integer id
     * above stays null.
     */
    @SerializedName("TotalImageCount")
    @Expose
    private int TotalImageCount;

    @SerializedName("PhotoList")
    @Expose
    private List<PhotoList> photoList = null;

    public Integer getPhotoGalleryCommonId() {
        return photoGalleryCommonId;
    }

    public void setPhotoGalleryCommonId(Integer photoGalleryCommonId) {
        this.photoGalleryCommonId = photoGalleryCommonId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public List<PhotoList> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<PhotoList> photoList) {
        this.photoList = photoList;
    }

    public int getTotalImageCount() {
        return TotalImageCount;
    }

    public void setTotalImageCount(int totalImageCount) {
        TotalImageCount = totalImageCount;
    }
}
