/*
 * Lists the students saved in the local student table and lets the user pick one as the active
 * student. When the view is created, viewBind sets the activity, the database helper and the
 * RecyclerView, and a touch listener is attached. Once the view exists, rvChildBind reads every
 * row of the student table into studentArrayList and hands that list to a ChildAdapter. A tap
 * copies the chosen student's fields into preferences, starts MainActivity and finishes the
 * hosting activity. The adapter and the click handler share the same list, so a tapped position
 * indexes the student shown in that row.
 */
package com.fenrarel.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.MainActivity;
import com.fenrarel.R;
import com.fenrarel._interface.RecyclerClickListener;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.listener.RecyclerTouchListener;
import com.fenrarel.login.adapter.ChildAdapter;
import com.fenrarel.pojo.Student;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import java.util.ArrayList;

public class ChildFragment extends BaseFragment {
    RecyclerView rvChild;
    DataBaseHandler db;
    Activity activity;
    /**
     * Created once per fragment instance and refilled in place by rvChildBind.
     */
    ArrayList<Student> studentArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child, container, false);
        // Must run before rvChildItemClick, which needs rvChild and activity to be set.
        viewBind(view);
        rvChildItemClick();
        return view;
    }

    private void rvChildItemClick() {
        rvChild.addOnItemTouchListener(new RecyclerTouchListener(activity, rvChild, new RecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Preferences are written before MainActivity starts, so the chosen student is
                // already stored when it runs.
                setDefaultStudent(position);
                startActivity(new Intent(activity, MainActivity.class));
                // Finishing the host activity means Back from MainActivity does not return to this
                // picker.
                activity.finish();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Copies one student into preferences, one key per field, with String.valueOf turning each
     * non-name value into text. The position must be a valid index into studentArrayList, as
     * delivered by the touch listener for a row the adapter shows.
     */
    private void setDefaultStudent(int position) {
        Student student = studentArrayList.get(position);
        Preference.setPreference(activity, StringsUtil.PRE_STUDENT_ID, String.valueOf(student.getStudentId()));
        Preference.setPreference(activity, StringsUtil.PRE_USER_ID, String.valueOf(student.getUserId()));
        Preference.setPreference(activity, StringsUtil.PRE_ROLE_ID, String.valueOf(student.getRoleId()));
        Preference.setPreference(activity, StringsUtil.PRE_FIRST_NAME, student.getStudentFirstName());
        Preference.setPreference(activity, StringsUtil.PRE_MIDDLE_NAME, student.getStudentMiddelName());
        Preference.setPreference(activity, StringsUtil.PRE_LAST_NAME, student.getStudentLastName());
        Preference.setPreference(activity, StringsUtil.PRE_GENDER, student.getGenderName());
        Preference.setPreference(activity, StringsUtil.PRE_STANDARD_ID, String.valueOf(student.getCurrentStandard()));
        Preference.setPreference(activity, StringsUtil.PRE_DIVISION_ID, String.valueOf(student.getCurrentDivision()));
        Preference.setPreference(activity, StringsUtil.PRE_GR_NO, student.getGRNO());
        Preference.setPreference(activity, StringsUtil.PRE_ROLL_NO, String.valueOf(student.getRollNo()));
        Preference.setPreference(activity, StringsUtil.PRE_SCHOOL_ID, String.valueOf(student.getSchoolId()));
        Preference.setPreference(activity, StringsUtil.PRE_YEAR_ID, String.valueOf(student.getYearId()));
        Preference.setPreference(activity, StringsUtil.PRE_SECTION_ID, String.valueOf(student.getSectionId()));
        Preference.setPreference(activity, StringsUtil.PRE_CONNECTION_STRING, String.valueOf(student.getConnectionString()));
        Preference.setPreference(activity, StringsUtil.PRE_SCHOOL_CODE, String.valueOf(student.getSchoolCode()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading here runs after onCreateView has called viewBind, so db, activity and rvChild
        // are ready.
        rvChildBind();
    }

    private void rvChildBind() {
        // Clearing first keeps rows from doubling when the view is created again for the same
        // fragment instance.
        studentArrayList.clear();
        Cursor c = db.getAllData(DataBaseHandler.TABLE_STUDENT);
        // An empty table makes moveToFirst return false, so the list stays empty and the adapter
        // shows no rows.
        if (c.moveToFirst()) {
            do {
                Student student = new Student();
                student.setStudentId(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_STUDENT_ID)));
                student.setUserId(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_USER_ID)));
                student.setRoleId(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_ROLE_ID)));
                student.setStudentFirstName(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_FIRST_NAME)));
                student.setStudentMiddelName(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_MIDDLE_NAME)));
                student.setStudentLastName(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_LAST_NAME)));
                student.setGenderName(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_GENDER_NAME)));
                student.setCurrentStandardName(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_STANDARD_NAME)));
                // Standard and division ids are read as ints, while the other id columns are read
                // as strings.
                student.setCurrentStandard(c.getInt(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_STANDARD)));
                student.setCurrentDivisionName(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_DIVISION_NAME)));
                student.setCurrentDivision(c.getInt(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_CURRENT_DIVISION)));
                student.setGRNO(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_GRNO)));
                student.setRollNo(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_ROLL_NO)));
                student.setSchoolId(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_SCHOOL_ID)));
                student.setYearId(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_YEAR_ID)));
                student.setSectionId(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_SECTION_ID)));
                student.setConnectionString(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_CONNECTION_STRING)));
                student.setSchoolName(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_SCHOOL_NAME)));
                student.setProfileImagePath(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_PROFILE_IMAGE_PATH)));
                student.setSchoolCode(c.getString(c.getColumnIndex(DataBaseHandler.KEY_STUDENT_SCHOOL_CODE)));
                studentArrayList.add(student);
            } while (c.moveToNext());
        }
        // The cursor is closed once every row has been copied, since the adapter works only from
        // the list.
        c.close();
        // A fresh adapter and layout manager are set on each load.
        ChildAdapter adapter = new ChildAdapter(studentArrayList, activity);
        rvChild.setLayoutManager(new LinearLayoutManager(activity));
        rvChild.setAdapter(adapter);
    }

    @Override
    protected void viewBind(View view) {
        // The host activity is cached while the fragment is attached. The database helper, the
        // touch listener and the click handler all use it.
        activity = getActivity();
        db = new DataBaseHandler(activity);
        rvChild = view.findViewById(R.id.rvChild);
    }
}
