package com.fenrarel.pojo;

import com.fenrarel.timetable.model.DaysDataModel;

import java.io.Serializable;
import java.util.List;

/**
 * Carries one day's time-table rows to its page through a Bundle.
 */
public class PassModel implements Serializable {
    private List<DaysDataModel> list;

    public List<DaysDataModel> getList() {
        return list;
    }

    public void setList(List<DaysDataModel> list) {
        this.list = list;
    }
}
