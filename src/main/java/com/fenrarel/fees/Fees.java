/*
 * An activity that fetches a student's paid and outstanding fee records and shows them in two
 * swipeable tabs. The request ids come from saved preferences that widgetBind reads, so onCreate
 * must run it before paidFeesApi. Both result lists are static, and the OutStanding and Paid page
 * fragments read them by class name instead of receiving them. The progress overlay field is also
 * static, and each onCreate overwrites it.
 */
package com.fenrarel.fees;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenrarel.R;
import com.fenrarel.attendance.adapter.TabAdapter;
import com.fenrarel.base.BaseActivity;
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
 * Loads paid fees, then outstanding fees, then builds the two tabs. The chain stops at the first
 * failed response, or when there are no outstanding fees.
 */
public class Fees extends BaseActivity {
    Activity activity;
    ActionBar actionBar;
    Toolbar toolbar;
    public static RelativeLayout rlProgressbar;
    String connectionString, studentId, schoolId, yearId;
    TabLayout tlFees;
    ViewPager vpFees;
    TabAdapter tabAdapter;
    ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

    /**
     * Because they are static, these lists outlive the activity and still hold the last response
     * when the screen is opened again, until a new response replaces them.
     */
    public static ArrayList<PaidFeesPojo> paidFeesPojoArrayList = new ArrayList<>();
    public static ArrayList<OutStandingFeesPojo> outStandingFeesPojoArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before widgetBind, or its findViewById calls would return null.
        setContentView(R.layout.activity_fees);
        widgetBind();
        setAppBar();
        // Runs last because it sends the ids that widgetBind has just loaded.
        paidFeesApi();
    }

    private void paidFeesApi(){
        relShow(rlProgressbar);
        // enqueue sends the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so views can be touched inside them.
        RetrofitClient.getRetrofitClient()
                .getPaidFees(connectionString,
                        studentId,
                        schoolId,
                        yearId).enqueue(new Callback<List<PaidFeesPojo>>() {
            @Override
            public void onResponse(Call<List<PaidFeesPojo>> call, Response<List<PaidFeesPojo>> response) {
                // isSuccessful covers HTTP codes 200 to 299; a non-2xx reply that carries an error
                // body hides the overlay and shows the error toast.
                if (response.isSuccessful()){
                    // clear() empties the old list object, and any page still holding it sees that
                    // too. The field is then replaced by the response body.
                    paidFeesPojoArrayList.clear();
                    // The cast relies on the converter building an ArrayList for a List body,
                    // which Gson does by default.
                    paidFeesPojoArrayList = (ArrayList<PaidFeesPojo>) response.body();
                    // A null body counts as no payments yet. Outstanding fees are requested either
                    // way, since a student who has paid nothing still owes them.
                    if (paidFeesPojoArrayList == null) {
                        paidFeesPojoArrayList = new ArrayList<>();
                    }
                    // The overlay stays up here; the next call shows it again, and only that
                    // call's callback hides it.
                    outStandingFeesApiCall();
                }else if (response.errorBody() != null){
                    relHide(rlProgressbar);
                    shortToast(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<List<PaidFeesPojo>> call, Throwable t) {
                // A failed host lookup, the usual sign of no network, gets its own message; every
                // other failure gets the generic one.
                if (CommonUtil.isUnknownHostException(t)){
                    shortToast(StringsUtil.NO_CONNECTION);
                }else {
                    shortToast(StringsUtil.SOMETHING_IS_WRONG);
                }
                relHide(rlProgressbar);
            }
        });
    }

    private void outStandingFeesApiCall(){
        relShow(rlProgressbar);
        RetrofitClient.getRetrofitClient()
                .getOutStandingFees(connectionString,
                        studentId,
                        schoolId,
                        yearId).enqueue(new Callback<List<OutStandingFeesPojo>>() {
            @Override
            public void onResponse(Call<List<OutStandingFeesPojo>> call, Response<List<OutStandingFeesPojo>> response) {
                if (response.isSuccessful()){
                    // The null check matters because an earlier response may have left the field
                    // null.
                    if (outStandingFeesPojoArrayList != null) outStandingFeesPojoArrayList.clear();
                    outStandingFeesPojoArrayList = (ArrayList<OutStandingFeesPojo>) response.body();
                    // Tabs are built only for a non-empty list: with 3 paid records and 0
                    // outstanding, the user sees the NULL toast and neither list is shown.
                    if (outStandingFeesPojoArrayList != null && outStandingFeesPojoArrayList.size() >0){
                        // On success the overlay is hidden only here, once both lists have arrived.
                        relHide(rlProgressbar);
                        tabBind();
                    } else {
                        relHide(rlProgressbar);
                        shortToast(StringsUtil.NULL);
                    }
                }else if (response.errorBody() != null){
                    relHide(rlProgressbar);
                    shortToast(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<List<OutStandingFeesPojo>> call, Throwable t) {
                if (CommonUtil.isUnknownHostException(t)){
                    shortToast(StringsUtil.NO_CONNECTION);
                }else {
                    shortToast(StringsUtil.SOMETHING_IS_WRONG);
                }
                relHide(rlProgressbar);
            }
        });
    }

    private void tabBind(){
        // Tabs and fragments are cleared first, so a second call does not leave duplicate tabs or
        // pages.
        tlFees.removeAllTabs();
        tlFees.addTab(tlFees.newTab().setText("OutStanding"));
        // Tab order must match fragment order, with index 0 for OutStanding and index 1 for Paid,
        // because the tab listener passes the tab index straight to the pager.
        tlFees.addTab(tlFees.newTab().setText("Paid"));

        fragmentArrayList.clear();

        fragmentArrayList.add(new OutStandingFragment());
        fragmentArrayList.add(new PaidFeesFragment());

        // The pages are created only after both static lists are assigned, so their views pick up
        // these responses when they are built.
        tabAdapter = new TabAdapter(getSupportFragmentManager(), fragmentArrayList);
        vpFees.setAdapter(tabAdapter);

        // Swiping moves the tab indicator through this listener, and tapping a tab moves the pager
        // through the one below, which keeps the two in step.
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
    protected void widgetBind() {
        activity = this;
        tlFees = findViewById(R.id.tlFees);
        vpFees = findViewById(R.id.vpFees);
        rlProgressbar = findViewById(R.id.rlProgressbar);

        // A missing preference falls back to the default given here, and that value is still sent
        // in both requests.
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
    }

    @Override
    protected void setAppBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because a toolbar was just installed.
        actionBar.setTitle(StringsUtil.FEES);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
