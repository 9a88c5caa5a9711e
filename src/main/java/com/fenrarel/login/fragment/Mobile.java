/*
 * Asks for a mobile number and school code and fetches the linked students from the server. On
 * success it stores them locally and moves the login screen on to OTP entry. The Verify button and
 * the Retry button on the Login activity both call apiCall. apiCall shows Login's progress overlay
 * while the request runs. The fragment drives Login's static views directly for progress, the
 * offline panel, the title and fragment swaps.
 */
package com.fenrarel.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenrarel.R;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.login.Login;
import com.fenrarel.pojo.Student;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.StringsUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Mobile extends BaseFragment {
    EditText etMobile, etSchoolCode;
    Button btnVerify;
    DataBaseHandler db;
    Activity activity;
    /**
     * Set only when Verify is pressed with a non-blank number. Retry reuses whatever value was
     * stored last.
     */
    String mobile;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile, container, false);
        viewBind(view);
        btnVerifyClick();
        // Retry lives on the Login activity, so its listener is replaced each time this fragment's
        // view is created.
        btnRetryClick();
        return view;
    }

    private void btnRetryClick() {
        Login.btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiCall();
            }
        });
    }

    private void btnVerifyClick() {
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = etMobile.getText().toString().trim();
                // Blank input, after trimming, shows a toast instead of sending a request.
                if (!mobile.equalsIgnoreCase("")) {
                    Log.d("PLAYER_ID", CommonUtil.getPlayerId());
                    apiCall();
                } else {
                    toastShort(StringsUtil.PLEASE_ENTER_MOBILE_NUMBER);
                }
            }
        });
    }

    private void apiCall() {

        Login.rlProgressbar.setVisibility(View.VISIBLE);
        // The no-connection panel is hidden at the start of every attempt, so it stays hidden
        // unless this attempt fails with an unknown host.
        Login.rlNoConnection.setVisibility(View.GONE);
        // The school code field is read at call time, so Retry sends whatever the field holds
        // then.
        Call<List<Student>> call = RetrofitClient.getRetrofitClient().getStudents(mobile, CommonUtil.getPlayerId(), getSchoolCode());
        call.enqueue(new Callback<List<Student>>() {
            @Override
            public void onResponse(Call<List<Student>> call, Response<List<Student>> response) {
                if (response.isSuccessful()) {
                    ArrayList<Student> studentArrayList = (ArrayList<Student>) response.body();
                    // Only a non-empty list replaces local data. A null or empty body leaves the
                    // tables as they were and shows a toast.
                    if (studentArrayList != null && studentArrayList.size() > 0) {
                        Login.rlProgressbar.setVisibility(View.GONE);
                        // Both the student and student-menu tables are emptied before inserting,
                        // so no rows from an earlier lookup remain.
                        db.deleteAllData(DataBaseHandler.TABLE_STUDENT);
                        db.deleteAllData(DataBaseHandler.TABLE_STUDENT_MENU);
                        db.INSERT_TABLE_STUDENT(studentArrayList);
                        OtpFragment fragment = new OtpFragment();
                        Bundle bundle = new Bundle();
                        fragment.setArguments(bundle);
                        // Only the first student goes to the OTP screen. The full list is read
                        // back from the student table by ChildFragment after the OTP matches.
                        bundle.putSerializable(StringsUtil.BUNDLE_STUDENT, studentArrayList.get(0));
                        CommonUtil.changeFragment(fragment, R.id.flLogin, Login.manager);
                        CommonUtil.setTitle(activity, Login.ivLogo, Login.tvTitle, Login.tvSubTitle, StringsUtil.OTP_TITLE);
                    } else {
                        Login.rlProgressbar.setVisibility(View.GONE);
                        toastShort(StringsUtil.NULL);
                    }
                } else if (response.errorBody() != null) {
                    Login.rlProgressbar.setVisibility(View.GONE);
                    toastShort(StringsUtil.SOMETHING_IS_WRONG);
                }
            }

            @Override
            public void onFailure(Call<List<Student>> call, Throwable t) {
                Login.rlProgressbar.setVisibility(View.GONE);
                // An unknown host is treated as being offline and shows the no-connection panel.
                // Any other failure only shows a toast.
                if (CommonUtil.isUnknownHostException(t)) {
                    Login.rlProgressbar.setVisibility(View.GONE);
                    Login.rlNoConnection.setVisibility(View.VISIBLE);
                    toastShort(StringsUtil.NO_CONNECTION);
                } else {
                    toastShort(StringsUtil.SOMETHING_IS_WRONG);
                }
            }
        });
    }

    @Override
    protected void viewBind(View view) {
        activity = getActivity();
        db = new DataBaseHandler(activity);
        btnVerify = view.findViewById(R.id.btn_verify);
        etMobile = view.findViewById(R.id.etMobile);
        etSchoolCode = view.findViewById(R.id.etSchoolCode);
    }

    /**
     * Trimmed text of the school code field, read fresh on each call.
     */
    public String getSchoolCode() {
        return etSchoolCode.getText().toString().trim();
    }
}
