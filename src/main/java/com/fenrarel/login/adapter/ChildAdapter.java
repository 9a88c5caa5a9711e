/*
 * Shows one row per Student from the list it is given: a profile image, a full-name line, the
 * school name and a standard-and-division line. The holder looks up the row views once when a row
 * is inflated, and onBindViewHolder fills them from the Student at that position on every bind.
 */
package com.fenrarel.login.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel.pojo.Student;
import com.fenrarel.util.CommonUtil;

import java.util.ArrayList;

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.Holder> {
    /**
     * Stored by reference from the constructor, so the row count and each bound row always reflect
     * this same list.
     */
    ArrayList<Student> studentArrayList;
    Activity activity;

    public ChildAdapter(ArrayList<Student> studentArrayList, Activity activity) {
        this.studentArrayList = studentArrayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Student student = studentArrayList.get(position);
        // placeholder image chosen by gender
        int defaultIcon = CommonUtil.isMale(student.getGenderName()) ? R.drawable.male : R.drawable.female;
        // When CommonUtil.checkNullOrBlank returns true for the path, Picasso loads the image with
        // the gender icon as placeholder. Otherwise the gender icon is shown directly.
        if (CommonUtil.checkNullOrBlank(student.getProfileImagePath()))
            CommonUtil.setImageUsingPicasso(activity, student.getProfileImagePath(), defaultIcon, holder.ivProfile);
        else
            holder.ivProfile.setImageResource(defaultIcon);
        // Name parts are joined last, first, middle with single spaces. For example, last "Lee",
        // first "Ana" and middle "K" give "Lee Ana K".
        holder.tvStudentFirst.setText(student.getStudentLastName() + " " + student.getStudentFirstName() + " " + student.getStudentMiddelName());
        holder.tvStudentSecond.setText(student.getSchoolName());
        // For example, standard "5" and division "B" give "5 B".
        holder.tvStudentThird.setText(student.getCurrentStandardName() + " " + student.getCurrentDivisionName());
    }

    @Override
    public int getItemCount() {
        return studentArrayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvStudentFirst, tvStudentSecond, tvStudentThird;
        ImageView ivProfile;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvStudentFirst = itemView.findViewById(R.id.tvStudentName);
            tvStudentSecond = itemView.findViewById(R.id.tvStudentSecond);
            // The second and third lines are set visible once per inflated row, so binding only
            // has to set their text.
            tvStudentSecond.setVisibility(View.VISIBLE);
            tvStudentThird = itemView.findViewById(R.id.tvStudentThird);
            tvStudentThird.setVisibility(View.VISIBLE);
            ivProfile = itemView.findViewById(R.id.ivProfile);
        }
    }
}
