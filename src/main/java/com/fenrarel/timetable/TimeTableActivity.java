/*
 * Shows the student's timetable as one tab per day. onCreate sets up the toolbar and then calls
 * widgetBind, which reads the school, year, user, standard and division ids from preferences,
 * fills a missing standard or division from the local student table, binds the views and starts
 * the timetable request. On a successful reply, each day that has entries becomes a
 * TimeTableFragment page in a ViewPager linked to the TabLayout. An empty list shows the no-data
 * layout, and errors show a toast. The database handler opened in widgetBind is closed in
 * onDestroy.
 */
package com.fenrarel.timetable;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.fenrarel.R;
import com.fenrarel.adapter.ViewPagerAdapter;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.pojo.CommonModel;
import com.fenrarel.pojo.PassModel;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.timetable.model.TimeTableModel;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.Constant;
import com.fenrarel.util.StringsUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeTableActivity extends BaseActivity {

    private Toolbar toolbar;
    private ActionBar actionBar;
    /**
     * These are the request parameters read from preferences in widgetBind;
     * checkStandardAndDivision may replace standardId and divisionId from the database.
     */
    private String schoolId, schoolCode, yearId, userId, standardId, divisionId;
    private TimeTableActivity activity;
    private TabLayout tlTimeTable;
    private ViewPager vpTimeTable;
    private RelativeLayout rlProgressbar;
    private LinearLayout llNoData;
    /**
     * Opened in widgetBind and closed in onDestroy; checkStandardAndDivision reads the student
     * table through it.
     */
    private DataBaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);
        // setAppBar runs before widgetBind, so the toolbar title and up button are in place before
        // the request starts.
        setAppBar();
        widgetBind();
    }

    @Override
    protected void widgetBind() {
        // activity and db must be set before the preference reads and checkStandardAndDivision,
        // which both use them.
        activity = TimeTableActivity.this;
        db = new DataBaseHandler(activity);
        // Each id defaults to an empty string when no preference is stored, and
        // checkStandardAndDivision treats that empty string as missing.
        userId = Preference.getPreference(activity, StringsUtil.PRE_USER_ID, "");
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
        schoolCode = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_CODE, "");
        standardId = Preference.getPreference(activity, StringsUtil.PRE_STANDARD_ID, "");
        divisionId = Preference.getPreference(activity, StringsUtil.PRE_DIVISION_ID, "");

        // Must run before timeTableApiCall, because the request sends standardId and divisionId as
        // they stand after this check.
        checkStandardAndDivision();

        // Views are bound before the request because the callbacks use rlProgressbar, llNoData,
        // tlTimeTable and vpTimeTable.
        rlProgressbar = findViewById(R.id.rlProgressbar);
        llNoData = findViewById(R.id.llNoData);
        tlTimeTable = findViewById(R.id.tlTimeTable);
        vpTimeTable = findViewById(R.id.vpTimeTable);

        //API Call
        timeTableApiCall();
    }

    /*
      Check And get Student Current Division And Standard From the Database
     */
    private void checkStandardAndDivision() {
        // An empty value or the literal text null, in any case, counts as missing, and if either
        // id is missing both are reloaded together.
        if (standardId.equalsIgnoreCase("") || standardId.equalsIgnoreCase("null") ||
                divisionId.equalsIgnoreCase("") || divisionId.equalsIgnoreCase("null")) {
            Cursor cr = db.getAllData(DataBaseHandler.TABLE_STUDENT, DataBaseHandler.KEY_STUDENT_USER_ID, userId);
            // Only the first matching row is used. With no row, both ids keep their old values and
            // the request still goes out with them.
            if (cr.moveToFirst()) {
                divisionId = cr.getString(cr.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_DIVISION));
                standardId = cr.getString(cr.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_STANDARD));
                // Writing the ids back to preferences means later launches skip this database
                // lookup while the stored values are non-empty.
                Preference.setPreference(activity, StringsUtil.PRE_STANDARD_ID, standardId);
                Preference.setPreference(activity, StringsUtil.PRE_DIVISION_ID, divisionId);
            }
            // The cursor is closed whether or not a row was found.
            cr.close();
        }
    }

    /*Api Call
     -- Http Request For Get Student TimeTable From Server*/
    private void timeTableApiCall() {
        // Every branch of both callbacks below hides this same progress layout again.
        relShow(rlProgressbar);
        // enqueue runs the request off the main thread and delivers onResponse or onFailure
        // through Retrofit's callback executor, which on Android is the main thread, so the
        // callbacks can touch views directly.
        RetrofitClient.getRetrofitClient().getStudentTimeTable(schoolId, yearId, schoolCode, standardId, divisionId).enqueue(new Callback<CommonModel<List<TimeTableModel>>>() {
            @Override
            public void onResponse(Call<CommonModel<List<TimeTableModel>>> call, Response<CommonModel<List<TimeTableModel>>> response) {
                if (response.isSuccessful()) {
                    CommonModel<List<TimeTableModel>> body = response.body();
                    // A 2xx reply still counts as an error unless the body is present and its
                    // status equals Constant.API_STATUS_SUCCESS.
                    if (body != null && body.getStatus() == Constant.API_STATUS_SUCCESS) {
                        List<TimeTableModel> data = body.getData();
                        // A null or empty data list shows the no-data layout and leaves the pager
                        // without an adapter.
                        if (data != null && data.size() > 0) {
                            relHide(rlProgressbar);
                            llNoData.setVisibility(View.GONE);
                            setupViewPager(data);
                        } else {
                            relHide(rlProgressbar);
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        relHide(rlProgressbar);
                        shortToast(StringsUtil.ERROR);
                    }
                } else {
                    relHide(rlProgressbar);
                    // For a reply outside 200–299, the error toast appears only when an error body
                    // exists; otherwise the progress layout is just hidden.
                    if (response.errorBody() != null) {
                        shortToast(StringsUtil.ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonModel<List<TimeTableModel>>> call, Throwable t) {
                relHide(rlProgressbar);
                // A failure that CommonUtil reports as an unknown host gets the no-connection
                // message; any other failure gets the generic one.
                if (CommonUtil.isUnknownHostException(t)) {
                    shortToast(StringsUtil.NO_CONNECTION);
                } else {
                    shortToast(StringsUtil.SOMETHING_IS_WRONG);
                }
            }
        });
    }

    private void setupViewPager(List<TimeTableModel> data) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        PassModel passModel;
        for (TimeTableModel timeTableModel : data) {
            // Days with a null or empty entry list get no tab, so the tab count can be smaller
            // than data.size(). If every day is empty, the pager gets an adapter with no pages.
            if (timeTableModel.getDaysData() != null && timeTableModel.getDaysData().size() > 0) {
                passModel = new PassModel();
                passModel.setList(timeTableModel.getDaysData());
                TimeTableFragment timeTableFragment = new TimeTableFragment();
                Bundle bundle = new Bundle();
                // The day's entries travel inside a PassModel under StringsUtil.KEY_DATA, the key
                // TimeTableFragment reads back in getIntentData.
                bundle.putSerializable(StringsUtil.KEY_DATA, passModel);
                timeTableFragment.setArguments(bundle);
                // The day name goes to addFragment with its page, and pages keep the same order as
                // the server list.
                adapter.addFragment(timeTableFragment, timeTableModel.getDaysName());
            }
        }
        vpTimeTable.setAdapter(adapter);
        // Linked after the adapter is set, so the tabs are built from that adapter's pages.
        tlTimeTable.setupWithViewPager(vpTimeTable);
    }

    @Override
    protected void setAppBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle(StringsUtil.TIMETABLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button arrives as android.R.id.home and closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because db is only assigned in widgetBind.
        if(db !=null){
            db.close();
        }
    }
}
