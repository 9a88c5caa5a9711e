/*
 * Holds one exam result entry as parsed by Gson, which maps the JSON keys named in each
 * @SerializedName onto these fields. Every value except itemType is kept as text, so marks and
 * totals are strings here, not numbers. In the shown adapters, only subjectName and marks are
 * read.
 */
package com.fenrarel.exam.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamDetailModel {
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("ScholasticActivityMasterName")
    @Expose
    private String scholasticActivityMasterName;
    @SerializedName("ActivityTotalMarks")
    @Expose
    private String activityTotalMarks;
    /**
     * Displayed as-is in the marks rows, so any formatting comes from the server text.
     */
    @SerializedName("Marks")
    @Expose
    private String marks;
    @SerializedName("Total")
    @Expose
    private String total;
    /**
     * An int, so when the JSON omits this key it stays at Java's default of 0.
     */
    @SerializedName("itemType")
    @Expose
    private int itemType;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getScholasticActivityMasterName() {
        return scholasticActivityMasterName;
    }

    public void setScholasticActivityMasterName(String scholasticActivityMasterName) {
        this.scholasticActivityMasterName = scholasticActivityMasterName;
    }

    public String getActivityTotalMarks() {
        return activityTotalMarks;
    }

    public void setActivityTotalMarks(String activityTotalMarks) {
        this.activityTotalMarks = activityTotalMarks;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

}
