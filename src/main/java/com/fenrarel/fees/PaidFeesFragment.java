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
import com.fenrarel.fees.adapter.PaidFeeAdapter;
import com.fenrarel.fees.pojo.PaidFeesPojo;

import java.util.ArrayList;

/**
 * Shows the paid fees that Fees loaded; it fetches nothing itself.
 */
public class PaidFeesFragment extends BaseFragment {
    Activity activity;
    RecyclerView rvpaidFee;
    ArrayList<PaidFeesPojo> paidFeesPojoArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paid_fees, container, false);
        viewBind(view);
        // viewBind runs first because rvBind needs the list and the RecyclerView that viewBind
        // sets.
        rvBind();
        return view;
    }

    private void rvBind() {
        rvpaidFee.setLayoutManager(new LinearLayoutManager(activity));
        PaidFeeAdapter paidFeeAdapter = new PaidFeeAdapter(paidFeesPojoArrayList);
        rvpaidFee.setAdapter(paidFeeAdapter);
    }

    @Override
    protected void viewBind(View view) {
        activity = getActivity();
        // Takes the reference that Fees, or the FeesFragment hosting this page, holds when the view
        // is created. A later reassignment there is not seen here, but a clear() of this same list is.
        paidFeesPojoArrayList = getParentFragment() instanceof FeesFragment ? FeesFragment.paidFeesPojoArrayList : Fees.paidFeesPojoArrayList;
        rvpaidFee = view.findViewById(R.id.rvpaidFee);
    }
}
