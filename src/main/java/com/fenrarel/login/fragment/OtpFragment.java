/*
 * Checks a four-digit code typed into four single-character boxes against the OTP of the Student
 * passed in the arguments. Each box's watcher moves focus forward when the box gets text and back
 * when it is cleared. The fourth box's watcher also joins all four boxes and, on a match, opens
 * ChildFragment in the login container. Resend fetches the students again with the held Student's
 * mobile number and school code. It replaces that Student, so later checks compare against the
 * newly fetched OTP.
 */
package com.fenrarel.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenrarel.R;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.login.Login;
import com.fenrarel.pojo.Student;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.StringsUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpFragment extends BaseFragment {
    EditText etOtpOne, etOtpTwo, etOtpThree, etOtpFour;
    Button btnResend;
    /**
     * Read from the arguments first and possibly replaced by Resend. The fourth box compares
     * against whichever Student is current.
     */
    Student student;
    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp, container, false);
        // Runs before any watcher is attached, so student is set before a comparison can happen.
        getBundle();
        viewBind(view);
        btnResendClick();
        etOtpOneChange();
        etOtpTwoChange();
        etOtpThreeChange();
        etOtpFourChange();
        return view;
    }

    private void etOtpThreeChange() {
        etOtpThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing this box steps back to box two, and any text steps on to box four.
                if (editable.length() < 1) {
                    etOtpTwo.requestFocus();
                } else {
                    etOtpFour.requestFocus();
                }
            }
        });
    }

    private void etOtpTwoChange() {
        etOtpTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing this box steps back to box one, and any text steps on to box three.
                if (editable.length() < 1) {
                    etOtpOne.requestFocus();
                } else {
                    etOtpThree.requestFocus();
                }
            }
        });
    }

    private void etOtpOneChange() {
        etOtpOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The first box has nothing before it, so clearing it keeps focus in place.
                if (editable.length() < 1) {
                    etOtpOne.requestFocus();
                } else {
                    etOtpTwo.requestFocus();
                }
            }
        });
    }

    private void etOtpFourChange() {
        etOtpFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the last box steps back to box three.
                if (editable.length() < 1) {
                    etOtpThree.requestFocus();
                } else {
                    // last digit entered: compare the full code with the one received
                    if (student.getOTP().equalsIgnoreCase(getEtOtp())) {
                        CommonUtil.changeFragment(new ChildFragment(), R.id.flLogin, Login.manager);
                        // Only a match moves on and retitles the screen for child selection.
                        CommonUtil.setTitle(activity, Login.ivLogo, Login.tvTitle, Login.tvSubTitle, StringsUtil.CHILD_TITLE);
                    } else {
                        // Only box four's watcher runs the check, so a wrong code is tried again
                        // by editing box four.
                        toastShort(StringsUtil.WRONG_OTP);
                    }
                }
            }
        });
    }

    /**
     * Joins the trimmed text of the boxes in order, and empty boxes add nothing. For example,
     * boxes "1", "2", "3", "4" give "1234", which matches an OTP of "1234" ignoring case.
     */
    private String getEtOtp() {
        String str = "";
        str = str + etOtpOne.getText().toString().trim();
        str = str + etOtpTwo.getText().toString().trim();
        str = str + etOtpThree.getText().toString().trim();
        str = str + etOtpFour.getText().toString().trim();
        return str;
    }

    private void getBundle() {
        // Expects the arguments to hold a Student under BUNDLE_STUDENT, which Mobile puts there
        // before showing this fragment.
        student = (Student) getArguments().getSerializable(StringsUtil.BUNDLE_STUDENT);
    }

    private void btnResendClick() {
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the held Student's mobile number and school code, not any form field.
                Call<List<Student>> call = RetrofitClient.getRetrofitClient().getStudents(student.getMobileNo(), CommonUtil.getPlayerId(), student.getSchoolCode());
                call.enqueue(new Callback<List<Student>>() {
                    @Override
                    public void onResponse(Call<List<Student>> call, Response<List<Student>> response) {
                        if (response.isSuccessful()) {
                            List<Student> studentList = response.body();
                            if (studentList != null && studentList.size() > 0) {
                                // Only the first student is kept in memory, and the local tables
                                // are left as they are.
                                student = studentList.get(0);
                            } else {
                                toastShort(StringsUtil.NULL);
                            }
                        } else if (response.errorBody() != null) {
                            toastShort(StringsUtil.SOMETHING_IS_WRONG);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Student>> call, Throwable t) {
                        // Failures here only show a toast. Login's progress and no-connection
                        // panels are not touched.
                        if (CommonUtil.isUnknownHostException(t)) {
                            toastShort(StringsUtil.NO_CONNECTION);
                        } else {
                            toastShort(StringsUtil.SOMETHING_IS_WRONG);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void viewBind(View view) {
        activity = getActivity();
        btnResend = view.findViewById(R.id.btn_resend);
        etOtpOne = view.findViewById(R.id.etOtpOne);
        etOtpTwo = view.findViewById(R.id.etOtpTwo);
        etOtpThree = view.findViewById(R.id.etOtpThree);
        etOtpFour = view.findViewById(R.id.etOtpFour);
        // Focus starts on the first box so typing begins at digit one.
        etOtpOne.requestFocus();
    }
}
