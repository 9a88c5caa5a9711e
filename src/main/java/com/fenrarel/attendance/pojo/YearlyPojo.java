package com.fenrarel.attendance.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One month of the yearly attendance view: its name and the comma-separated dates.
 */
public class YearlyPojo {

    @SerializedName("MonthName")
    @Expose
    private String monthName;
    @SerializedName("Dates")
    @Expose
    private String dates;

    public String getMonthName() {
        return monthName;
    }

    public String getDates() {
        return dates;
    }
}
