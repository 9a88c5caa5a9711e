/*
 * Gson model for one circular entry: each field is read from and written to the JSON key named in
 * its @SerializedName, and @Expose also includes it when Gson is built to honour that annotation.
 */
package com.fenrarel.circular.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CircularPojo {

    @SerializedName("CircularId")
    @Expose
    private Integer circularId;
    @SerializedName("NoteDate")
    @Expose
    private String noteDate;
    @SerializedName("Note")
    @Expose
    private String note;
    @SerializedName("DocPath")
    @Expose
    private String docPath;
    @SerializedName("DashBoardType")
    @Expose
    private String dashBoardType;
    /**
     * Unlike the other keys this one is lowercase; being a primitive int it stays 0 when the key
     * is absent, whereas the Integer circularId stays null.
     */
    @SerializedName("itemType")
    @Expose
    private int itemType;

    public Integer getCircularId() {
        return circularId;
    }

    public void setCircularId(Integer circularId) {
        this.circularId = circularId;
    }

    public String getNoteDate() {
        return noteDate;
    }

    public void setNoteDate(String noteDate) {
        this.noteDate = noteDate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDocPath() {
        return docPath;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    public String getDashBoardType() {
        return dashBoardType;
    }

    public void setDashBoardType(String dashBoardType) {
        this.dashBoardType = dashBoardType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
