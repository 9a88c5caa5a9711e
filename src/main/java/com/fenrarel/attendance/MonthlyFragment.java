/*
 * Shows one month of attendance as a grid, starting from the list that AttendanceFragment loaded
 * for the current month. The previous and next buttons request the month before or after the one
 * in the date field. Only a non-empty answer moves date, retitles the view and rebuilds the grid,
 * while the parent's static overlay is shown during the request. Before binding, the month's days
 * are padded with blank entries at the front.
 */
package com.fenrarel.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrarel.R;
import com.fenrarel.attendance.adapter.MonthAdapter;
import com.fenrarel.attendance.pojo.MonthlyPojo;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.DataUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonthlyFragment extends BaseFragment {

    Activity activity;
    TextView tvMonthTitle;
    GridView gvMonth;
    ImageView ivPre, ivNext;
    String date, connectionString, studentId;
    /**
     * After viewBind this refers to AttendanceFragment's list, and each non-empty page-turn answer
     * replaces it.
     */
    public static ArrayList<MonthlyPojo> monthlyPojoArrayList = new ArrayList<>();
    /**
     * This is a reusable buffer for the padded grid list; addBlankDay clears and refills it on
     * each bind, and the adapter is given this same object.
     */
    public static ArrayList<MonthlyPojo> monthlyPojoArrayListTemp = new ArrayList<>();


    public MonthlyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly, container, false);
        viewBind(view);
        // viewBind must run first, because this bind reads the list, date and views it sets.
        gvMonthBind();
        ivPreClick();
        ivNextClick();
        return view;
    }

    /*IvClicks*/
    private void ivNextClick() {
        ivNext.setOnClickListener(view -> {
            // The offset is relative to date, which is the month on screen, not today, so repeated
            // taps step one month at a time.
            apiCall(DataUtil.getNextOrPreMonthDate(date, 1));
        });
    }

    private void ivPreClick() {
        ivPre.setOnClickListener(view -> {
            apiCall(DataUtil.getNextOrPreMonthDate(date, -1));
        });
    }

    /*APICALL*/
    private void apiCall(String selectDate) {
        showProgressbar(AttendanceFragment.rlProgressbar);
        RetrofitClient.getRetrofitClient().getMonthlyAttendance(studentId, selectDate, connectionString).enqueue(new Callback<List<MonthlyPojo>>() {
            @Override
            public void onResponse(@NonNull Call<List<MonthlyPojo>> call, @NonNull Response<List<MonthlyPojo>> response) {
                if (response.isSuccessful()) {
                    // On the first page turn, this list is still the same object as
                    // AttendanceFragment.monthlyPojoArrayList, so clear() empties the parent's
                    // list too.
                    if (monthlyPojoArrayList != null) monthlyPojoArrayList.clear();
                    monthlyPojoArrayList = (ArrayList<MonthlyPojo>) response.body();
                    if (monthlyPojoArrayList != null && monthlyPojoArrayList.size() > 0) {
                        hideProgressbar(AttendanceFragment.rlProgressbar);
                        // date moves only after a non-empty answer, so an empty or failed page
                        // leaves the title, grid and next offset on the month already shown.
                        date = selectDate;
                        setTitle(date);
                        gvMonthBind();
                    } else {
                        // As in the parent's initial load, every outcome here hides the overlay.
                        hideProgressbar(AttendanceFragment.rlProgressbar);
                        toastShort(StringsUtil.NULL);
                    }
                } else if (response.errorBody() != null) {
                    hideProgressbar(AttendanceFragment.rlProgressbar);
                    toastShort(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<MonthlyPojo>> call, @NonNull Throwable t) {
                if (CommonUtil.isUnknownHostException(t)) {
                    hideProgressbar(AttendanceFragment.rlProgressbar);
                    toastShort(StringsUtil.NO_CONNECTION);
                } else {
                    hideProgressbar(AttendanceFragment.rlProgressbar);
                    toastShort(StringsUtil.SOMETHING_IS_WRONG);
                }
            }
        });
    }

    private void gvMonthBind() {
        // A new adapter is built on every bind over the padded list, which replaces the grid's
        // contents in one step.
        MonthAdapter monthAdapter = new MonthAdapter(activity, R.layout.month_item, addBlankDay(monthlyPojoArrayList, date));
        gvMonth.setAdapter(monthAdapter);
    }


    private ArrayList<MonthlyPojo> addBlankDay(ArrayList<MonthlyPojo> monthDays, String date) {
        monthlyPojoArrayListTemp.clear();
        // Prepends as many blank cells as getFirstDayOfMonth returns for date. For example, a
        // return of 3 gives three blank entries followed by every day from monthDays, so the first
        // real day lands in the fourth cell.
        for (int i = 0; i < DataUtil.getFirstDayOfMonth(date, "MM-dd-yyyy"); i++) {
            MonthlyPojo monthlyPojo = new MonthlyPojo();
            monthlyPojo.setAttendanceDate(StringsUtil.BLANK);
            monthlyPojo.setAttendanceType(StringsUtil.BLANK);
            monthlyPojo.setHolidayReason(StringsUtil.BLANK);
            monthlyPojo.setIsClick(false);
            monthlyPojoArrayListTemp.add(monthlyPojo);
        }
        // monthDays must not be null here. The first bind relies on the parent having loaded a
        // non-empty list before it created this page.
        monthlyPojoArrayListTemp.addAll(monthDays);
        return monthlyPojoArrayListTemp;
    }

    @Override
    protected void viewBind(View view) {
        activity = getActivity();
        // This copies the reference, not the elements, so this page starts with whatever the
        // parent's last monthly answer was.
        monthlyPojoArrayList = AttendanceFragment.monthlyPojoArrayList;
        tvMonthTitle = view.findViewById(R.id.tvMonthTitle);
        gvMonth = view.findViewById(R.id.gvMonth);
        ivPre = view.findViewById(R.id.ivPre);
        ivNext = view.findViewById(R.id.ivNext);
        date = DataUtil.getCurrentDate("MM-dd-yyyy");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        setTitle(date);
    }

    private void setTitle(String date) {
        // A date in MM-dd-yyyy form becomes the full month name, a space and the four-digit year.
        tvMonthTitle.setText(DataUtil.getDateFormat("MM-dd-yyyy", "MMMM", date) + " "
                + DataUtil.getDateFormat("MM-dd-yyyy", "yyyy", date));
    }
}
