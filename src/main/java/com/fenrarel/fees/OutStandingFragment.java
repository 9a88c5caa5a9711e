/*
 * Shows the outstanding fee records in a vertical list, taking the records from whichever fee
 * screen hosts it.
 */
package com.fenrarel.fees;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.fees.adapter.OutStandingAdapter;
import com.fenrarel.fees.pojo.OutStandingFeesPojo;

import java.util.ArrayList;

public class OutStandingFragment extends BaseFragment {
    RecyclerView rvOutstandingFee;
    Activity activity;
    /**
     * This empty list is only a placeholder until viewBind replaces it with the host's list.
     */
    ArrayList<OutStandingFeesPojo> outStandingFeesPojoArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out_standing, container, false);
        // viewBind runs first because rvBind needs both the RecyclerView and the host's list.
        viewBind(view);
        rvBind();
        return view;
    }

    private void rvBind() {
        // A LinearLayoutManager lays the records out in one vertical column.
        rvOutstandingFee.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is handed this same list object; no copy is made here.
        OutStandingAdapter outStandingAdapter = new OutStandingAdapter(outStandingFeesPojoArrayList);
        rvOutstandingFee.setAdapter(outStandingAdapter);
    }

    @Override
    protected void viewBind(View view) {
        activity = getActivity();
        // Takes the reference that Fees, or the FeesFragment hosting this page, holds when the view
        // is created. A later reassignment there is not seen here, but a clear() of this same list is.
        outStandingFeesPojoArrayList = getParentFragment() instanceof FeesFragment ? FeesFragment.outStandingFeesPojoArrayList : Fees.outStandingFeesPojoArrayList;
        rvOutstandingFee = view.findViewById(R.id.rvOutstandingFee);
    }
}
