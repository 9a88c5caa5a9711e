/*
 * Shows a list of exams as single-name rows and reports each tap to a RecyclerItemClick callback.
 * The list starts empty and grows only through addItem or addAllItem, and each insert notifies
 * RecyclerView of the new last position. getItem lets the click receiver map a reported position
 * back to its ExamModel.
 */
package com.fenrarel.exam.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerItemClick;
import com.fenrarel.exam.model.ExamModel;
import com.fenrarel.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.Holder> {
    /**
     * Dereferenced on every click, so a null callback makes each tap throw a NullPointerException.
     */
    private RecyclerItemClick recyclerItemClick;
    private Activity activity;
    private List<ExamModel> examList;

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvName;

        public Holder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);

        }
    }

    public ExamAdapter(Activity activity, RecyclerItemClick recyclerItemClick) {
        this.activity = activity;
        this.recyclerItemClick = recyclerItemClick;
        examList = new ArrayList<>();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        ExamModel examModel = examList.get(position);
        // The name is shown when CommonUtil.checkNullOrBlank returns true for it; otherwise the
        // text is set to empty, so a recycled row never keeps the previous exam's name.
        if (CommonUtil.checkNullOrBlank(examModel.getExamName()))
            holder.tvName.setText(examModel.getExamName());
        else
            holder.tvName.setText("");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it stays correct after rows are inserted above this one.
                recyclerItemClick.itemViewClick(holder.itemView, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return examList.size();
    }

    public void addItem(ExamModel examModel) {
        examList.add(examModel);
        // After the add, the new item sits at size minus one: with 3 items, adding a fourth
        // notifies position 3.
        notifyItemInserted(examList.size() - 1);
    }

    public void addAllItem(List<ExamModel> examModelList) {
        // Each element is inserted and notified separately, giving one insert event per item.
        for (ExamModel result : examModelList) {
            addItem(result);
        }
    }

    public ExamModel getItem(int pos) {
        return examList.get(pos);
    }
}
