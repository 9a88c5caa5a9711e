/*
 * Describes one photo entry inside an album's photo list, with each field mapped by Gson to the
 * JSON key its annotation names. It also carries the album id and name, which lets an entry be
 * tied to its album on its own. The accessors only store and return values.
 */
package com.fenrarel.photo_gallery.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoList implements Serializable {

    @SerializedName("PhotoGalleryId")
    @Expose
    private Integer PhotoGalleryId;

    @SerializedName("PhotoGalleryCommonId")
    @Expose
    private Integer photoGalleryCommonId;
    @SerializedName("AlbumName")
    @Expose
    private String albumName;
    /**
     * Typed Object, so Gson fills in whatever JSON shape arrives: a String for text, a Double for
     * a number, a map for an object, a list for an array, or null. Callers must check the type
     * before casting.
     */
    @SerializedName("Remarks")
    @Expose
    private Object remarks;
    @SerializedName("FileText")
    @Expose
    private Object fileText;
    @SerializedName("UploadedText")
    @Expose
    private String uploadedText;

    @SerializedName("Date")
    @Expose
    private String date;

    /**
     * Kept as a String here, while GalleryPojo holds the same key as an int; Gson stores a JSON
     * number in this field as its text.
     */
    @SerializedName("TotalImageCount")
    @Expose
    private String totalImageCount;

    public Integer getPhotoGalleryId() {
        return PhotoGalleryId;
    }

    public void setPhotoGalleryId(Integer photoGalleryId) {
        PhotoGalleryId = photoGalleryId;
    }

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

    public Object getRemarks() {
        return remarks;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public Object getFileText() {
        return fileText;
    }

    public void setFileText(Object fileText) {
        this.fileText = fileText;
    }

    public String getUploadedText() {
        return uploadedText;
    }

    public void setUploadedText(String uploadedText) {
        this.uploadedText = uploadedText;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotalImageCount() {
        return totalImageCount;
    }

    public void setTotalImageCount(String totalImageCount) {
        this.totalImageCount = totalImageCount;
    }
}
