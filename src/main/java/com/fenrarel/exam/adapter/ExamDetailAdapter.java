/*
 * Lays out exam results as rows built from a map keyed by header text, where each key holds one
 * list of ExamDetailModel. Row 0 lists subject names taken from the first key's list, and every
 * later row n shows key n-1 as its header with that key's marks. Keys are re-read from the map on
 * each call, so their order follows the HashMap's iteration order, not insertion order. The row
 * count is always one more than the number of keys.
 */
package com.fenrarel.exam.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel.exam.model.ExamDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Stored as passed in rather than copied, so later changes the caller makes to this map are
     * what the adapter reads.
     */
    private HashMap<String, List<ExamDetailModel>> markDetailsHm;

    public ExamDetailAdapter(Activity activity, HashMap<String, List<ExamDetailModel>> markDetailsHm){
        this.activity = activity;
        this.markDetailsHm = markDetailsHm;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_detail_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder holders = (Holder) holder;
        List<String> activities = getKey();

        // For keys [A, B] the count is 3: position 0 lists A's subjects, position 1 shows header A
        // with A's marks, and position 2 shows header B with B's marks.
        if (position == 0){
            holders.tvHeaderName.setText(R.string.subject);
            setSubject(holders.llMain, markDetailsHm.get(activities.get(position)));
        }else {
            holders.tvHeaderName.setText(activities.get(position - 1));
            setMarks(holders.llMain, markDetailsHm.get(activities.get(position - 1)));
        }
    }

    private void setMarks(LinearLayout llMain, List<ExamDetailModel> marks){
        // Holders are recycled, so old children are removed before new ones are added; without
        // this, a rebound row would repeat earlier marks.
        llMain.removeAllViews();

        for (ExamDetailModel examDetailModel : marks){
            // One inflated view is added per entry, in list order, so mark rows line up with the
            // subject rows only when each key's list holds its subjects in the same order.
            View view = LayoutInflater.from(activity).inflate(R.layout.exam_mark_item, null);
            TextView tvMark = view.findViewById(R.id.tvMark);

            tvMark.setText(examDetailModel.getMarks());
            llMain.addView(view);
        }
    }

    private void setSubject(LinearLayout llMain, List<ExamDetailModel> examDetailModels){
        llMain.removeAllViews();

        for (ExamDetailModel examDetailModel : examDetailModels){
            View view = LayoutInflater.from(activity).inflate(R.layout.exam_subject_item, null);
            TextView tvSubjectName = view.findViewById(R.id.tvSubjectName);

            tvSubjectName.setText(examDetailModel.getSubjectName());
            llMain.addView(view);
        }

    }

    @Override
    public int getItemCount() {
        return (getKey().size() + 1);
    }

    private List<String> getKey(){
        // A fresh copy of the key set is built on every call, so both getItemCount and each
        // onBindViewHolder walk the map again.
        return new ArrayList<>(markDetailsHm.keySet());
    }

    public class Holder extends RecyclerView.ViewHolder{

        TextView tvHeaderName;
        LinearLayout llMain;

        public Holder(View itemView) {
            super(itemView);

            tvHeaderName = itemView.findViewById(R.id.tvHeaderName);
            llMain = itemView.findViewById(R.id.llMain);
        }
    }
}
