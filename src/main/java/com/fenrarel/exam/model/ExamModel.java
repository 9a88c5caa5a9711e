/*
 * Carries one exam's id and name as parsed by Gson; because it is Serializable, it can be passed
 * between screens in an Intent or Bundle.
 */
package com.fenrarel.exam.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExamModel implements Serializable {
    @SerializedName("ExamMasterId")
    @Expose
    private String examMasterId;
    @SerializedName("ExamName")
    @Expose
    private String examName;

    public String getExamMasterId() {
        return examMasterId;
    }

    public void setExamMasterId(String examMasterId) {
        this.examMasterId = examMasterId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

}
