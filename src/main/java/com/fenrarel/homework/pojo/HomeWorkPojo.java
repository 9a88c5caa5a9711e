/*
 * Holds one homework record as read from JSON by Gson, with each field mapped by @SerializedName
 * to a capitalised JSON key. HomeWorkAdapter reads the date, title, text, subject and attachment
 * name to fill a row.
 */
package com.fenrarel.homework.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeWorkPojo {
    /**
     * Kept exactly as received. HomeWorkAdapter replaces the 'T' separator before it reformats the
     * date.
     */
    @SerializedName("HomeworkDate")
    @Expose
    private String homeworkDate;
    @SerializedName("HomeworkTitle")
    @Expose
    private String homeworkTitle;
    @SerializedName("Homework")
    @Expose
    private String homework;
    /**
     * HomeWorkAdapter appends this name to the external storage directory and FOLDER_PATH to check
     * for a local copy, and uses its extension to pick an icon.
     */
    @SerializedName("HomeworkImage")
    @Expose
    private String homeworkImage;
    @SerializedName("DashBoardType")
    @Expose
    private String dashBoardType;
    /**
     * A primitive int, so it stays 0 when the JSON has no itemType key.
     */
    @SerializedName("itemType")
    @Expose
    private int itemType;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;


    public String getHomeworkDate() {
        return homeworkDate;
    }

    public void setHomeworkDate(String homeworkDate) {
        this.homeworkDate = homeworkDate;
    }

    public String getHomeworkTitle() {
        return homeworkTitle;
    }

    public void setHomeworkTitle(String homeworkTitle) {
        this.homeworkTitle = homeworkTitle;
    }

    public String getHomework() {
        return homework;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public String getHomeworkImage() {
        return homeworkImage;
    }

    public void setHomeworkImage(String homeworkImage) {
        this.homeworkImage = homeworkImage;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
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
