/*
 * Loads the stored student's monthly attendance for today's date and, only if that answer is a
 * non-empty list, loads the yearly attendance for the same date. Only when the yearly answer is
 * also non-empty does it build a Monthly tab and a Yearly tab, each backed by a child fragment.
 * The answers are kept in public static lists, and the child pages copy those references when
 * their views are created, so the pages must be created after both requests succeed. The progress
 * overlay is also static, so the child pages can show and hide the same view during their own
 * requests.
 */
package com.fenrarel.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenrarel.R;
import com.fenrarel.attendance.adapter.TabAdapter;
import com.fenrarel.attendance.pojo.MonthlyPojo;
import com.fenrarel.attendance.pojo.YearlyPojo;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.DataUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceFragment extends BaseFragment {

    TabLayout tlAttendance;
    ViewPager vpAttendance;
    Activity activity;
    /**
     * Holds exactly the two pages handed to the adapter; tabBind clears it before adding them.
     */
    ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    String studentId, date, connectionString;
    /**
     * These are static so MonthlyFragment and YearlyFragment can read the results in their
     * viewBind without arguments. Each successful response replaces the reference with the list
     * Retrofit returned.
     */
    public static ArrayList<MonthlyPojo> monthlyPojoArrayList = new ArrayList<>();
    public static ArrayList<YearlyPojo> yearlyPojoArrayList = new ArrayList<>();
    /**
     * This holds the overlay view from the most recent AttendanceFragment view, and the child
     * pages reach it through this class.
     */
    public static RelativeLayout rlProgressbar;

    public AttendanceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        // viewBind must run before the request, because it sets studentId, date, connectionString
        // and rlProgressbar, which the call uses.
        viewBind(view);
        monthlyAttendanceApiCall();
        return view;
    }

    /*MonthlyAttendanceApiCall*/
    private void monthlyAttendanceApiCall() {
        showProgressbar(rlProgressbar);
        // Retrofit's enqueue runs the request in the background and, on Android, delivers the
        // callbacks on the main thread, so views can be changed inside them.
        RetrofitClient.getRetrofitClient().getMonthlyAttendance(studentId, date, connectionString).enqueue(new Callback<List<MonthlyPojo>>() {
            @Override
            public void onResponse(@NonNull Call<List<MonthlyPojo>> call, @NonNull Response<List<MonthlyPojo>> response) {
                if (response.isSuccessful()) {
                    // clear() empties the old list object as well, which a MonthlyFragment created
                    // earlier may still hold.
                    // A null body leaves the field null, so the next answer clears only a list.
                    if (monthlyPojoArrayList != null) monthlyPojoArrayList.clear();
                    monthlyPojoArrayList = (ArrayList<MonthlyPojo>) response.body();
                    if (monthlyPojoArrayList != null && monthlyPojoArrayList.size() > 0) {
                        // The second request is chained here, so the overlay stays shown across
                        // both requests and tabs are built only when both lists have data.
                        yearlyAttendanceApiCall();
                    } else {
                        hideProgressbar(rlProgressbar);
                        toastShort(StringsUtil.NULL);
                    }
                } else if (response.errorBody() != null) {
                    hideProgressbar(rlProgressbar);
                    toastShort(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<MonthlyPojo>> call, @NonNull Throwable t) {
                // A failure that CommonUtil.isUnknownHostException accepts gets the no-connection
                // message, and any other failure gets the generic one.
                if (CommonUtil.isUnknownHostException(t)) {
                    toastShort(StringsUtil.NO_CONNECTION);
                } else {
                    toastShort(StringsUtil.SOMETHING_IS_WRONG);
                }
                hideProgressbar(rlProgressbar);
            }
        });
    }

    /*YearlyAttendanceApiCall*/
    private void yearlyAttendanceApiCall() {
        showProgressbar(rlProgressbar);
        RetrofitClient.getRetrofitClient().getYearlyAttendance(studentId, date, connectionString).enqueue(new Callback<List<YearlyPojo>>() {
            @Override
            public void onResponse(@NonNull Call<List<YearlyPojo>> call, @NonNull Response<List<YearlyPojo>> response) {
                if (response.isSuccessful()) {
                    // As with the monthly list, clear() empties the object YearlyFragment may
                    // still reference before the field is pointed at the new answer.
                    if (yearlyPojoArrayList != null) yearlyPojoArrayList.clear();
                    yearlyPojoArrayList = (ArrayList<YearlyPojo>) response.body();
                    if (yearlyPojoArrayList != null && yearlyPojoArrayList.size() > 0) {
                        // On success the overlay stays up until both lists have arrived non-empty.
                        hideProgressbar(rlProgressbar);
                        tabBind();
                    } else {
                        hideProgressbar(rlProgressbar);
                        toastShort(StringsUtil.NULL);
                    }
                } else if (response.errorBody() != null) {
                    hideProgressbar(rlProgressbar);
                    toastShort(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<YearlyPojo>> call, @NonNull Throwable t) {
                if (CommonUtil.isUnknownHostException(t)) {
                    toastShort(StringsUtil.NO_CONNECTION);
                } else {
                    toastShort(StringsUtil.SOMETHING_IS_WRONG);
                }
                hideProgressbar(rlProgressbar);
            }
        });
    }


    private void tabBind() {
        // The answers can arrive after the user left the tab: the fragment is then detached and
        // has no child fragment manager, and its pages are not needed.
        if (!isAdded()) {
            return;
        }
        // Removing the existing tabs first means the layout always ends with exactly the two tabs
        // below, even if this runs again on the same views.
        tlAttendance.removeAllTabs();
        tlAttendance.addTab(tlAttendance.newTab().setText("Monthly"));
        tlAttendance.addTab(tlAttendance.newTab().setText("Yearly"));
        fragmentArrayList.clear();
        fragmentArrayList.add(new MonthlyFragment());
        fragmentArrayList.add(new YearlyFragment());
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        TabAdapter tabAdapter = new TabAdapter(getChildFragmentManager(), fragmentArrayList);
        vpAttendance.setAdapter(tabAdapter);
        // Together with the tab listener below, this keeps the pager and the tabs in step both
        // ways: a swipe selects the tab, and tapping a tab moves the pager.
        vpAttendance.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlAttendance));
        tlAttendance.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vpAttendance.setCurrentItem(tab.getPosition());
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
        activity = getActivity();
        tlAttendance = view.findViewById(R.id.tlAttendance);
        vpAttendance = view.findViewById(R.id.vpAttendance);
        rlProgressbar = view.findViewById(R.id.rlProgressbar);
        // The date uses the MM-dd-yyyy pattern, which MonthlyFragment also parses, so both send
        // the same form of date to the server.
        date = DataUtil.getCurrentDate("MM-dd-yyyy");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
    }
}
