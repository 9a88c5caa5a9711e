/*
 * Shows the yearly attendance list that AttendanceFragment loaded, in a vertical RecyclerView.
 * viewBind takes the parent's static list reference before rvBind hands it to the adapter, so the
 * page displays the answer present when its view was created.
 */
package com.fenrarel.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel.attendance.adapter.YearlyAdapter;
import com.fenrarel.attendance.pojo.YearlyPojo;
import com.fenrarel.base.BaseFragment;

import java.util.ArrayList;

public class YearlyFragment extends BaseFragment {
    /**
     * The initial empty list is replaced in viewBind by the parent's list.
     */
    public static ArrayList<YearlyPojo> yearlyPojoArrayList = new ArrayList<>();

    Activity activity;
    RecyclerView rvMonthAttendance;

    public YearlyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yearly, container, false);
        viewBind(view);
        rvBind();
        return view;
    }

    private void rvBind() {
        rvMonthAttendance.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter receives the shared list object itself, so a clear() of that object by the
        // parent also empties what this adapter holds.
        YearlyAdapter yearlyAdapter = new YearlyAdapter(yearlyPojoArrayList);
        rvMonthAttendance.setAdapter(yearlyAdapter);
    }

    @Override
    protected void viewBind(View view) {
        activity = getActivity();
        // This is a reference copy, so it must happen before rvBind, which uses it.
        yearlyPojoArrayList = AttendanceFragment.yearlyPojoArrayList;
        rvMonthAttendance = view.findViewById(R.id.rvMonthAttendance);
    }
}
