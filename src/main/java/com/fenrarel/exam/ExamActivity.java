/*
 * Shows the current student's exam list. widgetBind reads the user, student, year, standard and
 * school ids and the connection string from preferences. When the standard id is missing, it fills
 * it in from the local student table. It then attaches an empty ExamAdapter and fetches the list
 * with Retrofit, passing the result to that adapter. A progress overlay covers the request, and an
 * empty-state view appears when the body is null or empty. Tapping a row opens ExamDetailActivity
 * with the chosen ExamModel. The database handler opened in widgetBind is closed in onDestroy.
 */
package com.fenrarel.exam;

import android.content.Intent;
import android.database.Cursor;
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
import com.fenrarel._interface.RecyclerItemClick;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.exam.adapter.ExamAdapter;
import com.fenrarel.exam.model.ExamModel;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamActivity extends BaseActivity implements RecyclerItemClick {
    /**
     * Set to this in widgetBind and used as the Context for preferences, the database and the
     * adapter.
     */
    ExamActivity activity;
    Toolbar toolbar;
    ActionBar actionBar;
    private DataBaseHandler db;
    RecyclerView rvExam;
    String studentId, yearId, standardId,schoolId,connectionString,userId;
    RelativeLayout rlProgressbar;

    LinearLayout llNoData;
    ExamAdapter examAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        setAppBar();
        // Must follow setContentView because it looks up views with findViewById.
        widgetBind();
    }

    @Override
    protected void widgetBind() {
        activity = this;
        db = new DataBaseHandler(activity);
        userId=Preference.getPreference(activity,StringsUtil.PRE_USER_ID,"");
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
        standardId = Preference.getPreference(activity, StringsUtil.PRE_STANDARD_ID, "");
        // Must run after db, userId and standardId are set, since it reads all three.
        setStandardId();
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "");

        rvExam = findViewById(R.id.rvExam);
        llNoData=findViewById(R.id.llNoData);
        rlProgressbar = findViewById(R.id.rlProgressbar);

        // The adapter must exist before apiCall; otherwise a response would reach a null
        // examAdapter in onResponse.
        rvExamBind();
        apiCall();
    }
    private void setStandardId()
    {
        // Both an empty string and the literal text "null", in any case, count as no standard id.
        if(standardId.equalsIgnoreCase("") || standardId.equalsIgnoreCase("null"))
        {
            // Only the first student row matching userId is used; its current standard and
            // division are saved to preferences so that later screens find them there.
            Cursor cursor=db.getAllData(DataBaseHandler.TABLE_STUDENT,DataBaseHandler.KEY_STUDENT_USER_ID,userId);
            if (cursor.moveToFirst()) {
                standardId = cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_STANDARD));
                Preference.setPreference(activity,StringsUtil.PRE_STANDARD_ID,standardId);
                Preference.setPreference(activity,StringsUtil.PRE_DIVISION_ID,cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_DIVISION)));
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
    }

    private void apiCall() {
        relShow(rlProgressbar);
        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // changed directly inside them.
        RetrofitClient.getRetrofitClient().getExamList(studentId, schoolId, yearId, standardId, connectionString).enqueue(new Callback<List<ExamModel>>() {

            @Override
            public void onResponse(Call<List<ExamModel>> call, Response<List<ExamModel>> response) {
                if (response.isSuccessful()) {
                    relHide(rlProgressbar);
                    List<ExamModel> examModels = response.body();
                    // A null body and an empty list both show the empty-state view.
                    if (examModels != null && examModels.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                        examAdapter.addAllItem(examModels);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    relHide(rlProgressbar);
                    // The error toast appears only when an error body exists; otherwise a failed
                    // status just hides the progress overlay.
                    if (response.errorBody() != null)
                        shortToast(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<List<ExamModel>> call, Throwable t) {
                relHide(rlProgressbar);
                // An unknown-host failure, as when the server name cannot be resolved, gets the
                // no-connection message; every other failure gets the generic one.
                if(CommonUtil.isUnknownHostException(t))
                {
                    shortToast(StringsUtil.NO_CONNECTION);
                }
                else
                    shortToast(StringsUtil.SOMETHING_IS_WRONG);
            }
        });

    }

    private void rvExamBind() {
        rvExam.setLayoutManager(new LinearLayoutManager(activity));
        examAdapter = new ExamAdapter(activity,this);
        rvExam.setAdapter(examAdapter);
    }

    @Override
    protected void setAppBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // StringsUtil.EXAM is also the intent extra key used in itemViewClick.
        actionBar.setTitle(StringsUtil.EXAM);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void itemViewClick(View view, int position) {
        // A tap while the list is changing reports no position.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The model is passed under StringsUtil.EXAM, the key ExamDetailActivity reads back with
        // getSerializable.
        ExamModel exam = examAdapter.getItem(position);
        Intent intent = new Intent(activity, ExamDetailActivity.class);
        intent.putExtra(StringsUtil.EXAM, exam);
        startActivity(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, returning to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers the case where widgetBind never ran.
        if (db != null) {
            db.close();
        }
    }
}
