/*
 * Shows one day's timetable entries as a vertical list. onCreateView inflates the layout and reads
 * the PassModel that TimeTableActivity placed in the arguments. It then binds a RecyclerView with
 * a LinearLayoutManager and a TimeTableAdapter filled from that model's list.
 */
package com.fenrarel.timetable;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.pojo.PassModel;
import com.fenrarel.timetable.adapter.TimeTableAdapter;
import com.fenrarel.util.StringsUtil;

public class TimeTableFragment extends BaseFragment {

    private RecyclerView rvTimeTable;
    private Activity activity;
    private PassModel passModel;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_time_table, container, false);
        // The arguments are read first because rvBind, reached through viewBind, uses passModel.
        getIntentData();
        viewBind(view);
        return view;
    }

    private void getIntentData() {
        // The arguments bundle is the one TimeTableActivity attached with setArguments before
        // adding this fragment to its pager.
        passModel = (PassModel) getArguments().getSerializable(StringsUtil.KEY_DATA);
    }

    @Override
    protected void viewBind(View view) {
        activity = getActivity();
        rvTimeTable = view.findViewById(R.id.rvTimeTable);

        rvBind();
    }

    private void rvBind() {
        rvTimeTable.setLayoutManager(new LinearLayoutManager(activity));
        TimeTableAdapter adapter = new TimeTableAdapter(activity);
        rvTimeTable.setAdapter(adapter);
        // The adapter is attached to the RecyclerView before it receives the day's entries from
        // the activity.
        adapter.addAllItem(passModel.getList());
    }

}
