/*
 * Binds YearlyPojo rows to a RecyclerView. Each row shows the month name, the comma-separated date
 * string as given, and a total equal to the number of entries in that string. Holder caches the
 * three TextViews, so onBindViewHolder only sets text.
 */
package com.fenrarel.attendance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel.attendance.pojo.YearlyPojo;
import com.fenrarel.util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YearlyAdapter extends RecyclerView.Adapter<YearlyAdapter.Holder> {

    private ArrayList<YearlyPojo> yearlyPojoArrayList;

    public YearlyAdapter(ArrayList<YearlyPojo> yearlyPojoArrayList) {
        this.yearlyPojoArrayList = yearlyPojoArrayList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so its layout params apply, and attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yearly_attendance_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        YearlyPojo yearlyPojo = yearlyPojoArrayList.get(position);

        holder.tvMonth.setText(yearlyPojo.getMonthName());
        // Example: "2,9,16" splits into three pieces, so the total shows 3. String.split drops
        // trailing empty pieces, so "2,9," counts 2. When the check is false, both total and dates
        // show "-".
        if (CommonUtil.checkNullOrBlank(yearlyPojo.getDates())) {
            List<String> stringList = Arrays.asList(yearlyPojo.getDates().split(","));

            holder.tvTotal.setText(String.valueOf(stringList.size()));
            holder.tvDate.setText(yearlyPojo.getDates());
        }else {
            holder.tvTotal.setText("-");
            holder.tvDate.setText("-");
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor is read on each call, so it must not be null.
        return yearlyPojoArrayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvMonth, tvDate, tvTotal;

        public Holder(View itemView) {
            super(itemView);

            tvMonth = itemView.findViewById(R.id.tvMonth);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTotal = itemView.findViewById(R.id.tvTotal);
        }
    }
}
