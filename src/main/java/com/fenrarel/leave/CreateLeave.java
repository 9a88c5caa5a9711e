/*
 * Lets a user apply for leave by choosing a From date and a To date and typing a reason. Both
 * dates start as today in dd/MM/yyyy. Each picker accepts a new date only when the From-to-To
 * difference stays above zero, and refreshes the day counter after every choice. Apply posts the
 * dates, converted to yyyy-MM-dd, together with the reason and stored ids. On a positive
 * StudentLeaveId the activity finishes with RESULT_OK, which Leave uses to reload its list.
 */
package com.fenrarel.leave;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.fenrarel.R;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.pojo.ResponsePojo;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.DataUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateLeave extends BaseActivity {
    Activity activity;
    Toolbar toolbar;
    ActionBar actionBar;
    TextView tvNumberOfDays;
    LinearLayout llFromDate, llToDate;
    TextView tvFromDate, tvToDate, tvApply;
    EditText etReason;
    RelativeLayout rlProgressbar;
    /**
     * Filled from Preference in widgetBind, with "" as the default when a key is missing. They are
     * sent unchanged with the save request.
     */
    String connectionString, userId, yearId, schoolId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_leave);
        // widgetBind has to run first because every later step uses the views and preference
        // values it assigns. setDefaultData has to fill both labels before any picker opens,
        // because each picker parses its label's text.
        widgetBind();
        setAppBar();
        setDefaultData();
        llFromDateClick();
        llToDateClick();
        tvApplyClick();
    }

    /**
     * Computes the difference between the From and To labels, both in dd/MM/yyyy. It passes that
     * count to CommonUtil.setToolbarSubtitle together with the singular and plural words, and
     * shows the result. It reads the labels, so it must run after they change.
     */
    private void setDaysCounter() {
        String numberOfDays = CommonUtil.setToolbarSubtitle(getDateDifference(getFromDate(), getToDate(), "dd/MM/yyyy"), "day", "days");
        tvNumberOfDays.setText(numberOfDays);
    }

    private int getDateDifference(String fromDate, String toDate, String dateFormat) {
        // DataUtil.getDateDifference returns a String, and Integer.parseInt throws
        // NumberFormatException if that string is not a plain integer.
        return Integer.parseInt(DataUtil.getDateDifference(fromDate, toDate, dateFormat));
    }

    private void tvApplyClick() {
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getReason trims the text, so a reason made only of spaces counts as empty and
                // nothing is sent.
                if (!getReason().equals("")) {
                    saveLeaveApi();
                } else {
                    shortToast("please fill reason");
                }
            }
        });
    }

    private void saveLeaveApi() {
        relShow(rlProgressbar);
        // The labels hold dates as dd/MM/yyyy, and both are converted to yyyy-MM-dd for the
        // request. The progress overlay shown just before this stays up until a callback hides it.
        RetrofitClient.getRetrofitClient().saveLeave("0", DataUtil.getDateFormat("dd/MM/yyyy", "yyyy-MM-dd", getFromDate()), DataUtil.getDateFormat("dd/MM/yyyy", "yyyy-MM-dd", getToDate()), getReason(), yearId, schoolId, userId, connectionString).enqueue(new Callback<ResponsePojo>() {
            @Override
            public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                if (response.isSuccessful()) {
                    relHide(rlProgressbar);
                    ResponsePojo body = response.body();
                    if (body != null) {
                        // The save counts as successful only when the body carries a
                        // StudentLeaveId above zero. RESULT_OK plus finish() returns control to
                        // the caller's onActivityResult.
                        if (body.getStudentLeaveId() > 0) {
                            shortToast(StringsUtil.LEAVE + " apply successfully");
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            shortToast(StringsUtil.PLEASE_TRY_AGAIN + " apply " + StringsUtil.LEAVE);
                        }
                    } else {
                        shortToast(StringsUtil.PLEASE_TRY_AGAIN + " apply " + StringsUtil.LEAVE);
                    }
                } else if (response.errorBody() != null) {
                    relHide(rlProgressbar);
                    shortToast(StringsUtil.PLEASE_TRY_AGAIN + " apply " + StringsUtil.LEAVE);
                }
            }

            @Override
            public void onFailure(Call<ResponsePojo> call, Throwable t) {
                relHide(rlProgressbar);
                // A failure caused by an unknown host gets the no-connection message. Any other
                // throwable gets the generic retry message.
                if (CommonUtil.isUnknownHostException(t)) {
                    shortToast(StringsUtil.NO_CONNECTION);
                } else
                    shortToast(StringsUtil.PLEASE_TRY_AGAIN + " apply " + StringsUtil.LEAVE);
            }
        });
    }

    private void llToDateClick() {
        llToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();

                // The picker opens on the date now in the To label, parsed with the same
                // dd/MM/yyyy pattern that the labels are written in.
                Date date = DataUtil.stringToDate(getToDate(), "dd/MM/yyyy");
                c.setTime(date);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                        // DatePicker months are zero-based, hence the + 1. Day and month are not
                        // zero-padded, so day 5 of month index 0 in year Y becomes "5/1/Y".
                        String tempDate = "" + mDay + "/" + (mMonth + 1) + "/" + mYear;
                        // The picked To date is kept only when the difference from the current
                        // From date is strictly greater than zero. Otherwise the To label is reset
                        // to the From date and a warning is shown.
                        if (getDateDifference(getFromDate(), tempDate, "dd/MM/yyyy") > 0) {
                            tvToDate.setText(tempDate);
                        } else {
                            tvToDate.setText(getFromDate());
                            longToast("To date small than From date");
                        }
                        // Runs on both branches, because the else branch also rewrites the To
                        // label.
                        setDaysCounter();
                    }
                }, year, month, day).show();
            }
        });
    }

    private String getFromDate() {
        return tvFromDate.getText().toString().trim();
    }

    private String getToDate() {
        return tvToDate.getText().toString().trim();
    }

    private String getReason() {
        return etReason.getText().toString().trim();
    }

    private void llFromDateClick() {
        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();

                // Mirrors the To picker, but opens on the date in the From label.
                Date date = DataUtil.stringToDate(getFromDate(), "dd/MM/yyyy");
                c.setTime(date);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                        String tempDate = "" + mDay + "/" + (mMonth + 1) + "/" + mYear;
                        // The picked From date is checked against the current To date and kept
                        // only when the difference is strictly greater than zero.
                        if (getDateDifference(tempDate, getToDate(), "dd/MM/yyyy") > 0) {
                            tvFromDate.setText(tempDate);
                        } else {
                            // Writes the label's own current value back, so a rejected choice
                            // leaves the From date unchanged.
                            tvFromDate.setText(getFromDate());
                            longToast("From date big than To date");
                        }
                        setDaysCounter();
                    }
                }, year, month, day).show();
            }
        });
    }

    private void setDefaultData() {
        // Both labels start at the same current date, so the first counter value is whatever
        // getDateDifference gives for equal dates.
        tvToDate.setText(DataUtil.getCurrentDate("dd/MM/yyyy"));
        tvFromDate.setText(DataUtil.getCurrentDate("dd/MM/yyyy"));
        setDaysCounter();
    }

    @Override
    protected void widgetBind() {
        activity = this;
        tvFromDate = findViewById(R.id.tvFromDate);
        tvToDate = findViewById(R.id.tvToDate);
        llFromDate = findViewById(R.id.llFromDate);
        llToDate = findViewById(R.id.llToDate);
        tvApply = findViewById(R.id.tvApply);
        tvNumberOfDays = findViewById(R.id.tvNumberOfDays);
        etReason = findViewById(R.id.etReason);
        rlProgressbar = findViewById(R.id.rlProgressbar);
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        userId = Preference.getPreference(activity, StringsUtil.PRE_USER_ID, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "");
    }

    @Override
    protected void setAppBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The title is fixed. The up arrow enabled here is handled in onOptionsItemSelected, where
        // it finishes the activity.
        actionBar.setTitle("Create Leave");
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
