/*
 * Groups one day's slots as Gson reads them: DaysName names the day and DaysData holds its
 * DaysDataModel entries, which a caller can hand to TimeTableAdapter.addAllItem.
 */
package com.fenrarel.timetable.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TimeTableModel implements Serializable {

    @SerializedName("DaysName")
    @Expose
    private String daysName;

    /**
     * Stays null if the JSON lacks a DaysData key, and addAllItem would then throw when iterating
     * it.
     */
    @SerializedName("DaysData")
    @Expose
    private List<DaysDataModel> daysData = null;

    public String getDaysName() {
        return daysName;
    }

    public void setDaysName(String daysName) {
        this.daysName = daysName;
    }

    public List<DaysDataModel> getDaysData() {
        return daysData;
    }

    public void setDaysData(List<DaysDataModel> daysData) {
        this.daysData = daysData;
    }
}
