/*
 * Shows a day's timetable in a RecyclerView with two kinds of rows: recess rows, chosen by
 * getItemViewType from the lecture id, and lecture rows for everything else. getItemViewType,
 * onCreateViewHolder and onBindViewHolder share the ITEM and RECESS codes, so each holder built
 * for a type matches the cast done when it is bound. Rows only enter through addItem or
 * addAllItem, which append to the shared dataList and notify the RecyclerView of each insertion.
 */
package com.fenrarel.timetable.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel.timetable.model.DaysDataModel;
import com.fenrarel.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list read by every callback; it starts empty and is only appended to, so the
     * position of an existing row never shifts.
     */
    private List<DaysDataModel> dataList;
    private Activity activity;

    /**
     * Any two distinct ints would do; they only have to match between getItemViewType,
     * onCreateViewHolder and onBindViewHolder.
     */
    private static final int ITEM = 111;
    private static final int RECESS = 222;

    public TimeTableAdapter(Activity activity) {
        this.activity = activity;
        this.dataList = new ArrayList<>();
    }


    @Override
    public int getItemViewType(int position) {
        // Lecture id 136 marks a recess slot
        if (CommonUtil.checkNullOrBlank(dataList.get(position).getLectureId())) {
            // Only a lecture id that passes the check and equals this text yields RECESS; any
            // other id, such as one with a leading space, falls through to a normal lecture row.
            if (dataList.get(position).getLectureId().equalsIgnoreCase("136")) {
                return RECESS;
            } else {
                return ITEM;
            }
        } else {
            return ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType only comes from getItemViewType, so one of the two cases below assigns the
        // holder.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case ITEM:
                // attachToRoot is false because RecyclerView adds the row itself, while passing
                // parent still lets the layout's own layout params apply.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_table_item, parent, false);
                viewHolder = new ItemHolder(view);
                break;
            case RECESS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_table_recess, parent, false);
                viewHolder = new RecessHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DaysDataModel model = dataList.get(position);
        // Switching on the holder's type rather than re-deriving it from the model keeps the casts
        // below in step with the layout the holder was inflated from.
        switch (holder.getItemViewType()) {
            case ITEM:
                ItemHolder item = (ItemHolder) holder;
                // Every view is set on each bind, with empty text when a value is missing, because
                // holders are recycled and would otherwise keep the previous row's text.
                if (CommonUtil.checkNullOrBlank(model.getDisplayName())) {
                    item.tvName.setText(model.getDisplayName());
                } else {
                    item.tvName.setText("");
                }

                // When the id passes the check and parses above 0 the subject name is shown,
                // otherwise CommonText; e.g. SubjectId "12" shows SubjectName and "0" shows
                // CommonText. The id must parse as an int here, or Integer.parseInt throws
                // NumberFormatException.
                if (CommonUtil.checkNullOrBlank(model.getSubjectId())) {
                    if (Integer.parseInt(model.getSubjectId()) > 0) {
                        if (CommonUtil.checkNullOrBlank(model.getSubjectName())) {
                            item.tvSubject.setText(model.getSubjectName());
                        } else {
                            item.tvSubject.setText("");
                        }
                    } else {
                        if (CommonUtil.checkNullOrBlank(model.getCommonText())) {
                            item.tvSubject.setText(model.getCommonText());
                        } else {
                            item.tvSubject.setText("");
                        }
                    }
                } else {
                    if (CommonUtil.checkNullOrBlank(model.getCommonText())) {
                        item.tvSubject.setText(model.getCommonText());
                    } else {
                        item.tvSubject.setText("");
                    }
                }

                if (CommonUtil.checkNullOrBlank(model.getEmployeeName())) {
                    item.tvEmployee.setText(model.getEmployeeName());
                } else {
                    item.tvEmployee.setText("");
                }

                // GONE rather than INVISIBLE lets the row shrink when there is no room or remark;
                // visibility is set in both branches so a recycled holder does not keep the old
                // state.
                if (CommonUtil.checkNullOrBlank(model.getRoom())) {
                    item.llRoom.setVisibility(View.VISIBLE);
                    item.tvRoom.setText(model.getRoom());
                } else {
                    item.llRoom.setVisibility(View.GONE);
                    item.tvRoom.setText("");
                }

                if (CommonUtil.checkNullOrBlank(model.getRemarks())) {
                    item.llRemark.setVisibility(View.VISIBLE);
                    item.tvRemarks.setText(model.getRemarks());
                } else {
                    item.llRemark.setVisibility(View.GONE);
                    item.tvRemarks.setText("");
                }

                break;

            case RECESS:

                RecessHolder recessHolder = (RecessHolder) holder;
                // Recess rows show the Lecture text, falling back to the literal "Recess".
                if (CommonUtil.checkNullOrBlank(model.getLecture())) {
                    recessHolder.tvRecessName.setText(model.getLecture());
                } else {
                    recessHolder.tvRecessName.setText("Recess");
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Notifies only the new last index, e.g. adding to a 4-row list inserts at position 4, so
     * existing rows are not rebound.
     */
    public void addItem(DaysDataModel model) {
        dataList.add(model);
        notifyItemInserted(dataList.size() - 1);
    }

    /**
     * Adds one element at a time with one insertion notice each; a list of 3 added to an empty
     * adapter notifies positions 0, 1 and 2 in order, and an empty list changes nothing.
     */
    public void addAllItem(List<DaysDataModel> list) {
        for (DaysDataModel daysDataModel : list) {
            addItem(daysDataModel);
        }
    }

    private class RecessHolder extends RecyclerView.ViewHolder {

        private TextView tvRecessName;

        RecessHolder(View itemView) {
            super(itemView);
            // Views are looked up once per inflated row and reused on every later bind.
            tvRecessName = itemView.findViewById(R.id.tvRecessName);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvSubject, tvEmployee, tvRoom, tvRemarks;
        private LinearLayout llRoom, llRemark;

        ItemHolder(View itemView) {
            super(itemView);
            // Each id must exist in time_table_item; findViewById returns null otherwise and the
            // first bind that touches that view throws.
            tvName = itemView.findViewById(R.id.tvName);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvEmployee = itemView.findViewById(R.id.tvEmployee);
            tvRoom = itemView.findViewById(R.id.tvRoom);
            llRoom = itemView.findViewById(R.id.llRoom);
            llRemark = itemView.findViewById(R.id.llRemark);
            tvRemarks = itemView.findViewById(R.id.tvRemarks);

        }
    }
}
