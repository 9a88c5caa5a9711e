/*
 * Gson model of one leave record. Each field is filled from the JSON key named in its
 * @SerializedName, and @Expose matters only when the Gson instance excludes fields without that
 * annotation. Every field is a wrapper or Object type, so a missing key leaves it null.
 * LeaveRvAdapter reads the reason, the two date strings and the approve and cancel flags. Without
 * an equals override, records are compared by identity.
 */
package com.fenrarel.leave.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeavePojo {

    /**
     * The JSON key starts with a capital letter while the field does not, so the mapping depends
     * on this annotation and not on the field name.
     */
    @SerializedName("StudentLeaveId")
    @Expose
    private Integer studentLeaveId;
    /**
     * Kept as text. LeaveRvAdapter parses both dates with the pattern "MM/dd/yyyy hh:mm:ss a".
     */
    @SerializedName("strFromLeaveDate")
    @Expose
    private String strFromLeaveDate;
    @SerializedName("strToLeaveDate")
    @Expose
    private String strToLeaveDate;
    @SerializedName("Reason")
    @Expose
    private String reason;
    /**
     * Nullable Boolean, but LeaveRvAdapter unboxes it when binding, so a missing value there would
     * throw.
     */
    @SerializedName("Approve")
    @Expose
    private Boolean approve;
    @SerializedName("Cancel")
    @Expose
    private Boolean cancel;
    /**
     * Typed as Object, so Gson fills it with a String, Double, List, map or null depending on the
     * JSON value.
     */
    @SerializedName("Remarks")
    @Expose
    private Object remarks;
    @SerializedName("YearId")
    @Expose
    private Integer yearId;
    @SerializedName("UserId")
    @Expose
    private Integer userId;
    @SerializedName("SchoolId")
    @Expose
    private Integer schoolId;
    @SerializedName("ConnectionString")
    @Expose
    private Object connectionString;

    public Integer getStudentLeaveId() {
        return studentLeaveId;
    }

    public void setStudentLeaveId(Integer studentLeaveId) {
        this.studentLeaveId = studentLeaveId;
    }

    public String getStrFromLeaveDate() {
        return strFromLeaveDate;
    }

    public void setStrFromLeaveDate(String strFromLeaveDate) {
        this.strFromLeaveDate = strFromLeaveDate;
    }

    public String getStrToLeaveDate() {
        return strToLeaveDate;
    }

    public void setStrToLeaveDate(String strToLeaveDate) {
        this.strToLeaveDate = strToLeaveDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Boolean getApprove() {
        return approve;
    }

    public void setApprove(Boolean approve) {
        this.approve = approve;
    }

    public Boolean getCancel() {
        return cancel;
    }

    /**
     * LeaveRvAdapter.setCancel sets this to true on the stored instance, which changes how the row
     * is styled on its next bind.
     */
    public void setCancel(Boolean cancel) {
        this.cancel = cancel;
    }

    public Object getRemarks() {
        return remarks;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public Integer getYearId() {
        return yearId;
    }

    public void setYearId(Integer yearId) {
        this.yearId = yearId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public Object getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(Object connectionString) {
        this.connectionString = connectionString;
    }
}
