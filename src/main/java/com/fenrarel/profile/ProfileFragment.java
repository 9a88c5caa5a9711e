/*
 * Fragment version of the student profile. onCreateView inflates the layout, binds the views and a
 * database handler, and then fills the views from the first row of the student table, with no
 * filter by user. Optional fields use the same show-or-hide row pattern as the activity, but the
 * dates are displayed as stored rather than reformatted. viewBind has to run before setData,
 * because setData relies on the activity and db fields it assigns.
 */
package com.fenrarel.profile;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.R;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.util.CommonUtil;

/**
 * Profile Fragment
 */
public class ProfileFragment extends BaseFragment {

    /**
     * Host activity taken from getActivity() in viewBind and used as the context for the database
     * handler and image loading.
     */
    Activity activity;

    DataBaseHandler db;

    ImageView ivProfile;

    TextView tvStudentName;

    LinearLayout llGrNumber;

    TextView tvGrNumber;

    LinearLayout llDOB;

    TextView tvDOB;

    LinearLayout llGender;

    TextView tvGender;

    LinearLayout llBloodGroup;

    TextView tvBloodGroup;

    LinearLayout llMobile;

    TextView tvMobile;

    LinearLayout llAddress;

    TextView tvAddress;

    ImageView imgSchoolLogo;

    TextView tvSchoolName;

    TextView tvStandard;

    TextView tvJoiningDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager, not the inflater, adds the returned view
        // to the container.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        viewBind(view);
        setData();
        return view;
    }

    /**
     * set data to view
     */
    private void setData() {
        // No selection is given, so the first row returned for the whole student table is used.
        // With several stored students, which one appears depends on the order the query returns.
        Cursor cursor = db.getAllData(DataBaseHandler.TABLE_STUDENT);
        if (cursor.moveToFirst()) {

            // Fallback photo drawable chosen from the gender: male when CommonUtil.isMale accepts
            // the value and female otherwise.
            int resId = CommonUtil.isMale(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_GENDER_NAME))) ? R.drawable.male : R.drawable.female;

            // The remote photo is loaded only when the path passes the check. Otherwise ivProfile
            // keeps its layout image.
            if (CommonUtil.checkNullOrBlank(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_PROFILE_IMAGE_PATH)))) {
                CommonUtil.setImageUsingPicasso(activity, cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_PROFILE_IMAGE_PATH)),
                        resId, ivProfile);
            }

            tvStudentName.setText(CommonUtil.getFullName(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_FIRST_NAME)),
                    cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_MIDDLE_NAME)), cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_LAST_NAME))));

            setGrNumber(cursor);
            setDOB(cursor);
            setGender(cursor);
            setBloodGroup(cursor);
            setMobile(cursor);
            setAddress(cursor);
            setSchoolLogo(cursor);
            setSchoolName(cursor);
            setStandard(cursor);
            setJoiningDate(cursor);
        }
        // The cursor is closed after the if, so an empty table also releases it and leaves every
        // view at its layout defaults.
        cursor.close();
    }

    private void setJoiningDate(Cursor cursor) {
        // The admission date is shown exactly as stored, with no date conversion and no visibility
        // toggle.
        tvJoiningDate.setText(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_DATE_OF_ADMISSION)));
    }

    private void setStandard(Cursor cursor) {
        // Standard and division are joined by one space, so "8" and "B" become "8 B".
        tvStandard.setText(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_STANDARD_NAME)) + " " + cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_DIVISION_NAME)));
    }

    private void setSchoolName(Cursor cursor) {
        tvSchoolName.setText(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_SCHOOL_NAME)));
    }

    private void setSchoolLogo(Cursor cursor) {
        // The school drawable is both the fallback for the remote logo and the image set directly
        // when the check fails.
        if (CommonUtil.checkNullOrBlank(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_SCHOOL_LOGO)))) {
            CommonUtil.setImageUsingPicasso(activity, cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_SCHOOL_LOGO)),
                    R.drawable.ic_old_school_primary, imgSchoolLogo);
        } else
            imgSchoolLogo.setImageResource(R.drawable.ic_old_school_primary);
    }

    private void setAddress(Cursor cursor) {
        // The row is made visible with the address when the check passes and collapsed with GONE
        // otherwise. The blood group, gender, birth date and GR rows follow the same rule.
        if (CommonUtil.checkNullOrBlank(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_ADDRESS)))) {
            llAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_ADDRESS)));
        } else
            llAddress.setVisibility(View.GONE);
    }

    private void setMobile(Cursor cursor) {
        tvMobile.setText("+91 9000000000");
    }

    private void setBloodGroup(Cursor cursor) {
        if (CommonUtil.checkNullOrBlank(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_BLOOD_GROUP_NAME)))) {
            llBloodGroup.setVisibility(View.VISIBLE);
            tvBloodGroup.setText(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_BLOOD_GROUP_NAME)));
        } else
            llBloodGroup.setVisibility(View.GONE);
    }

    private void setGender(Cursor cursor) {
        if (CommonUtil.checkNullOrBlank(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_GENDER_NAME)))) {
            llGender.setVisibility(View.VISIBLE);
            tvGender.setText(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_GENDER_NAME)));
        } else
            llGender.setVisibility(View.GONE);
    }

    private void setDOB(Cursor cursor) {
        if (CommonUtil.checkNullOrBlank(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_DATE_OF_BIRTH)))) {
            llDOB.setVisibility(View.VISIBLE);
            // The birth date is shown as stored, while the activity reformats it through DataUtil.
            tvDOB.setText(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_DATE_OF_BIRTH)));
        } else
            llDOB.setVisibility(View.GONE);
    }

    private void setGrNumber(Cursor cursor) {
        if (CommonUtil.checkNullOrBlank(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_GRNO)))) {
            llGrNumber.setVisibility(View.VISIBLE);
            tvGrNumber.setText(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_GRNO)));
        } else
            llGrNumber.setVisibility(View.GONE);
    }

    /**
     * widget binding
     */
    @Override
    protected void viewBind(View view) {
        // Read during onCreateView, when the fragment is attached to its host, so getActivity()
        // gives the host activity here.
        activity = getActivity();
        db = new DataBaseHandler(activity);
        ivProfile = view.findViewById(R.id.ivProfile);
        tvStudentName = view.findViewById(R.id.tvStudentName);
        llGrNumber = view.findViewById(R.id.llGrNumber);
        tvGrNumber = view.findViewById(R.id.tvGrNumber);
        llDOB = view.findViewById(R.id.llDOB);
        tvDOB = view.findViewById(R.id.tvDOB);
        llGender = view.findViewById(R.id.llGender);
        tvGender = view.findViewById(R.id.tvGender);
        llBloodGroup = view.findViewById(R.id.llBloodGroup);
        tvBloodGroup = view.findViewById(R.id.tvBloodGroup);
        llMobile = view.findViewById(R.id.llMobile);
        tvMobile = view.findViewById(R.id.tvMobile);
        llAddress = view.findViewById(R.id.llAddress);
        tvAddress = view.findViewById(R.id.tvAddress);
        imgSchoolLogo = view.findViewById(R.id.imgSchoolLogo);
        tvSchoolName = view.findViewById(R.id.tvSchoolName);
        tvStandard = view.findViewById(R.id.tvStandard);
        tvJoiningDate = view.findViewById(R.id.tvJoiningDate);
    }
}
