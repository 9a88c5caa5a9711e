/*
 * Shows the marks for one exam chosen in ExamActivity. onCreate first reads the ExamModel from the
 * intent, because both the toolbar title and the request's exam id depend on it. widgetBind then
 * reads ids from preferences and requests the marks with Retrofit. The response is a map from
 * string keys to lists of ExamDetailModel. When it is non-empty it is shown in a horizontal
 * RecyclerView through a new ExamDetailAdapter; otherwise an empty-state view appears.
 */
package com.fenrarel.exam;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.exam.adapter.ExamDetailAdapter;
import com.fenrarel.exam.model.ExamDetailModel;
import com.fenrarel.exam.model.ExamModel;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamDetailActivity extends BaseActivity {
    ExamDetailActivity activity;
    String studentId, standardId, yearId, schoolId, connectionString;
    ExamModel exam;
    RecyclerView rvExamDetail;
    RelativeLayout rlProgressbar;
    ActionBar actionBar;
    Toolbar toolbar;
    LinearLayout llNoData;
    ExamDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail);
        // Must come before setAppBar and widgetBind, which both dereference exam.
        getIntentData();
        setAppBar();
        widgetBind();

    }

    private void getIntentData() {
        // Expects the extra that ExamActivity puts under StringsUtil.EXAM; if the intent has no
        // extras, getExtras() returns null and this line throws.
        exam = (ExamModel) getIntent().getExtras().getSerializable(StringsUtil.EXAM);
    }

    @Override
    protected void widgetBind() {
        activity = this;
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
        standardId = Preference.getPreference(activity, StringsUtil.PRE_STANDARD_ID, "");
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "");

        rvExamDetail = findViewById(R.id.rvExamDetail);
        rlProgressbar = findViewById(R.id.rlProgressbar);
        llNoData = findViewById(R.id.llNoData);
        apiCall();
    }

    private void apiCall() {
        relShow(rlProgressbar);
        // Sends the same student, school, year and standard ids as the list request, plus the
        // chosen exam's master id.
        RetrofitClient.getRetrofitClient().getMarksDetail(studentId, schoolId, yearId, standardId, connectionString, exam.getExamMasterId()).enqueue(new Callback<HashMap<String, List<ExamDetailModel>>>() {
            @Override
            public void onResponse(Call<HashMap<String, List<ExamDetailModel>>> call, Response<HashMap<String, List<ExamDetailModel>>> response) {
                if (response.isSuccessful()) {
                    relHide(rlProgressbar);
                    HashMap<String, List<ExamDetailModel>> examDetail = response.body();
                    // size() counts map keys, so a map with one key whose list is empty still
                    // counts as data and is bound.
                    if (examDetail != null && examDetail.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                        // The adapter is created only here, on a successful non-empty response, so
                        // adapter stays null until then.
                        rvExamDetailBind(examDetail);
                    }
                    else
                    {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    relHide(rlProgressbar);
                    // As in ExamActivity, a failed status toasts only when an error body exists.
                    if (response.errorBody() != null)
                        shortToast(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<HashMap<String, List<ExamDetailModel>>> call, Throwable t) {
                relHide(rlProgressbar);
                if(CommonUtil.isUnknownHostException(t))
                {
                    shortToast(StringsUtil.NO_CONNECTION);
                }
                else
                    shortToast(StringsUtil.SOMETHING_IS_WRONG);
            }
        });
    }

    private void rvExamDetailBind(HashMap<String, List<ExamDetailModel>> examDetail) {
        // Horizontal and not reversed, so the first entry the adapter supplies appears at the
        // left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvExamDetail.setLayoutManager(layoutManager);
        adapter = new ExamDetailAdapter(activity, examDetail);
        rvExamDetail.setAdapter(adapter);

    }

    @Override
    protected void setAppBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The title comes from the exam passed in, which is why getIntentData runs before this.
        actionBar.setTitle(exam.getExamName());
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, returning to the exam list.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
