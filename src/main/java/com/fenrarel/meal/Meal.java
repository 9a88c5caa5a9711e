/*
 * Shows one day's meals for the student whose ids are stored in preferences, and lets the user
 * pick another day. onCreate binds the views, reads the connection string and the student, school
 * and year ids, then requests today's meals. Picking a date in the dialog rewrites tvDate and the
 * date field and requests again. Each successful response replaces mealPojoList, attaches a new
 * MealAdapter over it and toggles the empty-state panel. Failures hide the progress panel and show
 * a toast. The dd-MM-yyyy text in tvDate is the state the picker reads back to seed itself.
 */
package com.fenrarel.meal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.meal.adapter.MealAdapter;
import com.fenrarel.meal.pojo.MealPojo;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.DataUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Meal extends BaseActivity{

    Activity activity;
    Toolbar toolbar;
    ActionBar actionBar;

    DataBaseHandler db;
    RecyclerView rvMeal;
    TextView tvDate;
    LinearLayout llNoData;
    RelativeLayout rlProgressbar;

    /**
     * Filled once in widgetBind; each id falls back to an empty string when its preference is
     * absent, and date holds the day last set in dd-MM-yyyy order.
     */
    String connectionString,studentId,yearId,schoolId, date;

    /**
     * Owned by the activity and passed by reference to each new MealAdapter; every successful
     * response body replaces it, so it is null whenever the body is.
     */
    List<MealPojo> mealPojoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal);
        // widgetBind must come first: it binds tvDate and fills the ids and the starting date that
        // apiCall sends, before the click listener is attached.
        widgetBind();
        setAppBar();
        apiCall(date);
        tvDateClick();
    }

    private void tvDateClick() {

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               datePicker();
            }
        });
    }

    private void datePicker() {

        final Calendar c = Calendar.getInstance();
        // The dialog opens on the day currently shown, parsed back from the same dd-MM-yyyy text
        // that widgetBind and onDateSet write.
        c.setTime(DataUtil.stringToDate(tvDate.getText().toString(), "dd-MM-yyyy"));
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog takes, so no adjustment is
        // made here.
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The dialog's monthOfYear is zero-based, hence the +1, so the text keeps the
                // day-month-year order that datePicker and apiCall parse.
                date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                tvDate.setText(date);
                apiCall(date);

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void apiCall(String date) {

        // The progress panel stays up until one of the callbacks hides it.
        relShow(rlProgressbar);
        // The API expects the date as yyyy-MM-dd
        Call<List<MealPojo>> call = RetrofitClient.getRetrofitClient().
                getDailyMeal(connectionString, studentId,
                        DataUtil.getDateFormat("dd-MM-yyyy", "yyyy-MM-dd", date),
                        schoolId, yearId);
        call.enqueue(new Callback<List<MealPojo>>() {
            @Override
            public void onResponse(Call<List<MealPojo>> call, Response<List<MealPojo>> response) {

                // Only a successful response touches the list; a response carrying an error body
                // just hides progress and shows a toast.
                if (response.isSuccessful()){

                    relHide(rlProgressbar);
                    if (mealPojoList != null) {
                        mealPojoList.clear();
                        // The bound adapter is told, so it drops the rows it showed.
                        if (rvMeal.getAdapter() != null) {
                            rvMeal.getAdapter().notifyDataSetChanged();
                        }
                    }
                    // From here the field points at the response body, while any earlier adapter
                    // keeps the list emptied above; rvBind attaches a fresh adapter.
                    mealPojoList= response.body();
                    // Both branches leave the empty panel to setNoData, so a null or empty body
                    // shows the no-data view and keeps the cleared rows.
                    if (mealPojoList!=null && mealPojoList.size()>0){
                        rvBind();
                        setNoData();
                    }
                    else {
                        setNoData();
                    }
                }
                else if (response.errorBody() != null){
                    relHide(rlProgressbar);
                    shortToast(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<List<MealPojo>> call, Throwable t) {
                relHide(rlProgressbar);

                // A failure caused by an unknown host is reported as no connection; any other
                // throwable gets the generic message.
                if (CommonUtil.isUnknownHostException(t)){
                    shortToast(StringsUtil.NO_CONNECTION);
                }else {
                    shortToast(StringsUtil.SOMETHING_IS_WRONG);
                }
            }
        });
    }

    private void rvBind() {
        // A new layout manager and adapter are created on every non-empty response instead of
        // updating the existing adapter.
        rvMeal.setLayoutManager(new LinearLayoutManager(activity));
        MealAdapter mealAdapter = new MealAdapter(activity, mealPojoList);
        rvMeal.setAdapter(mealAdapter);
    }

    private void setNoData(){
        // Visible for a null or empty list, gone when at least one meal arrived.
        if (mealPojoList != null && mealPojoList.size()>0){
            llNoData.setVisibility(View.GONE);
        }
        else{
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void widgetBind() {
        // This activity serves as the context for the database handler, the preference reads, the
        // adapter and the date dialog.
        activity= Meal.this;
        db=new DataBaseHandler(activity);
        rvMeal= findViewById(R.id.rvMeal);
        tvDate= findViewById(R.id.tvDate);
        llNoData= findViewById(R.id.llNoData);
        rlProgressbar= findViewById(R.id.rlProgressbar);

        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "");
        // Starts on today's date in dd-MM-yyyy, written into tvDate so that datePicker can parse
        // it back.
        date = DataUtil.getCurrentDate("dd-MM-yyyy");
        tvDate.setText(date);
        // Non-null from the start, so the first response's clear-and-notify step runs on an empty
        // list.
        mealPojoList= new ArrayList<>();
    }

    @Override
    protected void setAppBar() {
        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle(StringsUtil.DAILY_MEAL);
        // The up arrow reports android.R.id.home, which onOptionsItemSelected answers by
        // finishing.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item closes the screen; every item, home included, is still passed to the
        // superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
