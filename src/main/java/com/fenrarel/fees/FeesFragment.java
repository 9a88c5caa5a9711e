/*
 * A fragment form of the fee screen: it reads the request ids from preferences, fetches paid and
 * then outstanding fees, and shows them in OutStanding and Paid tabs. Its pages are added through
 * the child fragment manager, so their getParentFragment is this fragment, and they read these
 * static lists rather than the ones in Fees. Because the lists and the progress overlay are
 * static, a newer FeesFragment replaces an older one's overlay reference, and its responses
 * replace the older lists.
 */
package com.fenrarel.fees;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenrarel.R;
import com.fenrarel.attendance.adapter.TabAdapter;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.fees.pojo.OutStandingFeesPojo;
import com.fenrarel.fees.pojo.PaidFeesPojo;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the same paid-then-outstanding chain as Fees, hosted as a fragment. The page fragments it
 * creates read these static lists.
 */
public class FeesFragment extends BaseFragment {
    public static RelativeLayout rlProgressbar;
    Activity activity;
    String connectionString, studentId, schoolId, yearId;
    TabLayout tlFees;
    ViewPager vpFees;
    TabAdapter tabAdapter;
    ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

    public static ArrayList<PaidFeesPojo> paidFeesPojoArrayList = new ArrayList<>();
    public static ArrayList<OutStandingFeesPojo> outStandingFeesPojoArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // viewBind must run before paidFeesApi, so the ids and overlay are set when the request
        // starts; the view is returned while that request is still pending.
        View view = inflater.inflate(R.layout.fragment_fees, container, false);
        viewBind(view);
        paidFeesApi();
        return view;
    }

    private void paidFeesApi(){
        showProgressbar(rlProgressbar);
        RetrofitClient.getRetrofitClient()
                .getPaidFees(connectionString,
                        studentId,
                        schoolId,
                        yearId).enqueue(new Callback<List<PaidFeesPojo>>() {
            @Override
            public void onResponse(Call<List<PaidFeesPojo>> call, Response<List<PaidFeesPojo>> response) {
                // Only HTTP 200 to 299 continues the chain; any other code with an error body ends
                // it with the error toast.
                if (response.isSuccessful()){
                    // clear() empties the old list object before the field is replaced by the
                    // response body.
                    paidFeesPojoArrayList.clear();
                    // The cast relies on Gson building an ArrayList for the List body.
                    paidFeesPojoArrayList = (ArrayList<PaidFeesPojo>) response.body();
                    // A null body counts as no payments yet. Outstanding fees are requested either
                    // way, since a student who has paid nothing still owes them.
                    if (paidFeesPojoArrayList == null) {
                        paidFeesPojoArrayList = new ArrayList<>();
                    }
                    // The overlay is left showing here; outStandingFeesApiCall shows it again, and
                    // its callback is what hides it.
                    outStandingFeesApiCall();
                }else if (response.errorBody() != null){
                    hideProgressbar(rlProgressbar);
                    toastShort(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<List<PaidFeesPojo>> call, Throwable t) {
                // An unknown-host failure, typically no connection, gets a dedicated message;
                // other failures get the generic one.
                if (CommonUtil.isUnknownHostException(t)){
                    toastShort(StringsUtil.NO_CONNECTION);
                }else {
                    toastShort(StringsUtil.SOMETHING_IS_WRONG);
                }
                hideProgressbar(rlProgressbar);
            }
        });
    }

    private void outStandingFeesApiCall(){
        showProgressbar(rlProgressbar);
        RetrofitClient.getRetrofitClient()
                .getOutStandingFees(connectionString,
                        studentId,
                        schoolId,
                        yearId).enqueue(new Callback<List<OutStandingFeesPojo>>() {
            @Override
            public void onResponse(Call<List<OutStandingFeesPojo>> call, Response<List<OutStandingFeesPojo>> response) {
                if (response.isSuccessful()){
                    // Guarded because a previous response may have set this field to null.
                    if (outStandingFeesPojoArrayList != null) outStandingFeesPojoArrayList.clear();
                    outStandingFeesPojoArrayList = (ArrayList<OutStandingFeesPojo>) response.body();
                    // An empty or null body shows the NULL toast and builds no tabs, so the paid
                    // list fetched just before is not displayed.
                    if (outStandingFeesPojoArrayList != null && outStandingFeesPojoArrayList.size() >0){
                        // On success the overlay is hidden only here, once both lists have arrived.
                        hideProgressbar(rlProgressbar);
                        tabBind();
                    }else {
                        hideProgressbar(rlProgressbar);
                        toastShort(StringsUtil.NULL);
                    }
                }else if (response.errorBody() != null){
                    hideProgressbar(rlProgressbar);
                    toastShort(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<List<OutStandingFeesPojo>> call, Throwable t) {
                if (CommonUtil.isUnknownHostException(t)){
                    toastShort(StringsUtil.NO_CONNECTION);
                }else {
                    toastShort(StringsUtil.SOMETHING_IS_WRONG);
                }
                hideProgressbar(rlProgressbar);
            }
        });
    }

    private void tabBind() {
        // Old tabs and pages are removed first, so a repeat run does not duplicate them.
        tlFees.removeAllTabs();
        tlFees.addTab(tlFees.newTab().setText("OutStanding"));
        // The tab order has to match the fragment list, because a tab's index is used directly as
        // the pager position.
        tlFees.addTab(tlFees.newTab().setText("Paid"));

        fragmentArrayList.clear();

        fragmentArrayList.add(new OutStandingFragment());
        fragmentArrayList.add(new PaidFeesFragment());

        // getChildFragmentManager makes the pages children of this fragment, which is how they
        // find FeesFragment as their parent and pick its static lists.
        tabAdapter = new TabAdapter(getChildFragmentManager(), fragmentArrayList);
        vpFees.setAdapter(tabAdapter);

        // The page listener keeps the tab indicator in step with swipes, and the tab listener
        // below moves the pager when a tab is tapped.
        vpFees.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlFees));
        tlFees.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vpFees.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void viewBind(View view) {
        // While onCreateView runs, getActivity returns the hosting activity, and the preference
        // reads below use it as their Context.
        activity = getActivity();
        tlFees = view.findViewById(R.id.tlFees);
        vpFees = view.findViewById(R.id.vpFees);
        rlProgressbar = view.findViewById(R.id.rlProgressbar);

        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
    }
}
