/*
 * Shows the signed-in student's profile in a full-screen activity. onCreate inflates the layout,
 * binds the views and a database handler, sets up the toolbar, and then fills the views from the
 * first student row whose user-id column matches the id stored in preferences. Each optional field
 * has a container row that is shown or hidden depending on its value, while the school name,
 * standard and joining date are always written. The toolbar's up arrow closes the screen.
 */
package com.fenrarel.profile;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.fenrarel.R;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.DataUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

/**
 * Profile Screen
 */
public class Profile extends BaseActivity {

    /**
     * Set to this activity in widgetBind and used as the context for preferences, the database
     * handler and image loading.
     */
    Activity activity;

    Toolbar toolbar;
    ActionBar actionBar;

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

    /**
     * Read from preferences in setData and used as the key for the student lookup.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before widgetBind, because every findViewById call there searches
        // this content view.
        setContentView(R.layout.activity_profile);
        // Must run before setData, which relies on the activity and db fields assigned here.
        widgetBind();
        setAppBar();
        setData();
    }

    /**
     * set data to view
     */
    private void setData() {
        userId = Preference.getPreference(activity, StringsUtil.PRE_USER_ID, "");

        // Queries the student table filtered by the user-id column. Only the first matching row is
        // read below, and the cursor is closed whether or not a row was found, so with no match
        // every view keeps its layout defaults.
        Cursor cursor = db.getAllData(DataBaseHandler.TABLE_STUDENT, DataBaseHandler.KEY_STUDENT_USER_ID, userId);
        if (cursor.moveToFirst()) {

            // Gender picks the fallback drawable for the profile photo: male when
            // CommonUtil.isMale accepts the stored gender, and female for any other value,
            // including a missing one.
            int resId = CommonUtil.isMale(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_GENDER_NAME))) ? R.drawable.male : R.drawable.female;

            // The photo is loaded only when this check passes. Otherwise ivProfile keeps the image
            // the layout gives it and resId goes unused.
            if (CommonUtil.checkNullOrBlank(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_PROFILE_IMAGE_PATH)))) {
                CommonUtil.setImageUsingPicasso(activity, cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_PROFILE_IMAGE_PATH)),
                        resId, ivProfile);
            }

            tvStudentName.setText(CommonUtil.getFullName(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_FIRST_NAME)),
                    cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_MIDDLE_NAME)), cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_LAST_NAME))));

            // Each helper reads its own column from the same current row, so all of them must run
            // before the cursor is closed.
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
        cursor.close();
    }

    private void setJoiningDate(Cursor cursor) {
        // The admission date is passed through DataUtil.getDateFormat with the two patterns shown,
        // so the stored value has to match the pattern DataUtil parses with. This field has no
        // visibility toggle and is written even when empty.
        tvJoiningDate.setText(DataUtil.getDateFormat("MM/dd/yyyy hh:mm:ss a", "yyyy-MM-dd", cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_DATE_OF_ADMISSION))));
    }

    private void setStandard(Cursor cursor) {
        // Joins standard and division with one space, so "8" and "B" show as "8 B". Through string
        // concatenation, a null column appears as the text "null".
        tvStandard.setText(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_STANDARD_NAME)) + " " + cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_DIVISION_NAME)));
    }

    private void setSchoolName(Cursor cursor) {
        tvSchoolName.setText(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_SCHOOL_NAME)));
    }

    private void setSchoolLogo(Cursor cursor) {
        // The same school drawable serves as the fallback for the remote logo and as the direct
        // image when the check fails, so the logo view gets an image in both branches.
        if (CommonUtil.checkNullOrBlank(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_SCHOOL_LOGO)))) {
            CommonUtil.setImageUsingPicasso(activity, cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_SCHOOL_LOGO)),
                    R.drawable.ic_old_school_primary, imgSchoolLogo);
        } else
            imgSchoolLogo.setImageResource(R.drawable.ic_old_school_primary);
    }

    private void setAddress(Cursor cursor) {
        // Same pattern as the other optional fields: the row is shown with its value when the
        // check passes and removed from the layout with GONE otherwise.
        if (CommonUtil.checkNullOrBlank(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_ADDRESS)))) {
            llAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_ADDRESS)));
        } else
            llAddress.setVisibility(View.GONE);
    }

    private void setMobile(Cursor cursor) {
        if (CommonUtil.checkNullOrBlank(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_MOBILE_NO)))) {
            llMobile.setVisibility(View.VISIBLE);
            // Prefixes the stored digits with "+91 ", so a stored ten-digit number shows as "+91 "
            // followed by those ten digits.
            tvMobile.setText("+91 "+cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_MOBILE_NO)));
        } else
            llMobile.setVisibility(View.GONE);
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
            // The birth date goes through the same DataUtil conversion as the joining date, but
            // only after the check passes.
            tvDOB.setText(DataUtil.getDateFormat("MM/dd/yyyy hh:mm:ss a", "yyyy-MM-dd", cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_STUDENT_DATE_OF_BIRTH))));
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
    protected void widgetBind() {
        activity = this;
        db = new DataBaseHandler(activity);
        ivProfile = findViewById(R.id.ivProfile);
        tvStudentName = findViewById(R.id.tvStudentName);
        llGrNumber = findViewById(R.id.llGrNumber);
        tvGrNumber = findViewById(R.id.tvGrNumber);
        llDOB = findViewById(R.id.llDOB);
        tvDOB = findViewById(R.id.tvDOB);
        llGender = findViewById(R.id.llGender);
        tvGender = findViewById(R.id.tvGender);
        llBloodGroup = findViewById(R.id.llBloodGroup);
        tvBloodGroup = findViewById(R.id.tvBloodGroup);
        llMobile = findViewById(R.id.llMobile);
        tvMobile = findViewById(R.id.tvMobile);
        llAddress = findViewById(R.id.llAddress);
        tvAddress = findViewById(R.id.tvAddress);
        imgSchoolLogo = findViewById(R.id.imgSchoolLogo);
        tvSchoolName = findViewById(R.id.tvSchoolName);
        tvStandard = findViewById(R.id.tvStandard);
        tvJoiningDate = findViewById(R.id.tvJoiningDate);
    }

    @Override
    protected void setAppBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Relies on setSupportActionBar having just installed the toolbar, which is what gives
        // getSupportActionBar a bar to return.
        actionBar.setTitle(StringsUtil.PROFILE);
        // Shows the up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * On option item click listener
     *
     * @param item menu item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this activity instead of navigating to a parent screen.
                finish();
                break;

            default:
                // Do nothing
                break;
        }
        // The superclass still receives every item, including home, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
