/*
 * Holds one day's attendance record as Gson deserializes it. Each field maps to the JSON key in
 * its @SerializedName. @Expose lets the field through a Gson instance built to require that
 * annotation.
 */
package com.fenrarel.attendance.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MonthlyPojo {

    @SerializedName("AttendanceDate")
    @Expose
    private String attendanceDate;
    @SerializedName("AttendanceType")
    @Expose
    private String attendanceType;
    @SerializedName("HolidayReason")
    @Expose
    private String holidayReason;
    /**
     * The Boolean wrapper fields stay null when their key is absent from the JSON. itemType is a
     * primitive, so it defaults to 0 instead.
     */
    @SerializedName("IsClick")
    @Expose
    private Boolean isClick;
    @SerializedName("DashBoardType")
    @Expose
    private Boolean dashBoardType;
    /**
     * This key is lower camel case, unlike the capitalised keys above, and must match the JSON
     * exactly.
     */
    @SerializedName("itemType")
    @Expose
    private int itemType;

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public String getHolidayReason() {
        return holidayReason;
    }

    public void setHolidayReason(String holidayReason) {
        this.holidayReason = holidayReason;
    }

    /**
     * This returns the wrapper, so callers that unbox it, such as MonthAdapter.getView, need it
     * set.
     */
    public Boolean getIsClick() {
        return isClick;
    }

    public void setIsClick(Boolean isClick) {
        this.isClick = isClick;
    }

    public Boolean getDashBoardType() {
        return dashBoardType;
    }

    public void setDashBoardType(Boolean dashBoardType) {
        this.dashBoardType = dashBoardType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
