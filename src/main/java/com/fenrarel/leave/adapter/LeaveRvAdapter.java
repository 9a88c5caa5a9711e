/*
 * Shows leave records as list rows, each with the reason, the from and to dates shortened from
 * "MM/dd/yyyy hh:mm:ss a" to "dd MMM", a count from DataUtil.getDateDifference, and a status strip
 * whose drawable depends on the approve flag. Cancelled rows get gray styling and take no clicks.
 * Active rows pass clicks to the RecyclerItemClick callback along with their bound position. The
 * list starts empty and grows only through add or addAll, each insert notifying the RecyclerView.
 */
package com.fenrarel.leave.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerItemClick;
import com.fenrarel.leave.pojo.LeavePojo;
import com.fenrarel.util.DataUtil;

import java.util.ArrayList;

public class LeaveRvAdapter extends RecyclerView.Adapter<LeaveRvAdapter.Holder> {

    private Activity activity;
    /**
     * Owned by this adapter, and its indices are the adapter positions passed to onBindViewHolder
     * and to the click callback.
     */
    private ArrayList<LeavePojo> leavePojoArrayList;
    private RecyclerItemClick recyclerItemClick;


    public LeaveRvAdapter(Activity activity, RecyclerItemClick recyclerItemClick) {
        this.activity = activity;
        this.leavePojoArrayList = new ArrayList<>();
        this.recyclerItemClick = recyclerItemClick;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        LeavePojo leavePojo = leavePojoArrayList.get(position);
        holder.tvReason.setText(leavePojo.getReason());
        holder.tvFromDate.setText(DataUtil.getDateFormat("MM/dd/yyyy hh:mm:ss a", "dd MMM", leavePojo.getStrFromLeaveDate()));
        holder.tvToDate.setText(DataUtil.getDateFormat("MM/dd/yyyy hh:mm:ss a", "dd MMM", leavePojo.getStrToLeaveDate()));
        // Both dates are parsed with the same pattern as the labels above, so a record whose date
        // strings use another layout affects all three texts.
        holder.tvCount.setText(DataUtil.getDateDifference(leavePojo.getStrFromLeaveDate(), leavePojo.getStrToLeaveDate(), "MM/dd/yyyy hh:mm:ss a"));

        // getCancel and getApprove return Boolean and are unboxed here, so every bound record
        // needs non-null cancel and approve values.
        if (!leavePojo.getCancel()) {
            holder.viewForeground.setBackground(activity.getResources().getDrawable(R.drawable.single_item));

            holder.tvReason.setTextColor(activity.getResources().getColor(R.color.primary_font));
            holder.tvFromDate.setTextColor(activity.getResources().getColor(R.color.secondary_font));
            holder.tvToDate.setTextColor(activity.getResources().getColor(R.color.secondary_font));

            // Approved records get the green strip and all others the red one, and the same split
            // repeats in the disabled drawables below.
            if (leavePojo.getApprove()) {
                holder.vvStatus.setBackground(activity.getResources().getDrawable(R.drawable.green_payment));
            } else {
                holder.vvStatus.setBackground(activity.getResources().getDrawable(R.drawable.red_payment));
            }

            // A listener is attached only on this branch, because cancelled rows must not respond
            // to taps.
            itemViewClick(holder, position);
        } else {
            // A recycled row may still hold the listener of an earlier, active item.
            holder.itemView.setOnClickListener(null);
            holder.viewForeground.setBackground(activity.getResources().getDrawable(R.drawable.single_disable_item));

            holder.tvReason.setTextColor(activity.getResources().getColor(R.color.gray_500));
            holder.tvFromDate.setTextColor(activity.getResources().getColor(R.color.gray_500));
            holder.tvToDate.setTextColor(activity.getResources().getColor(R.color.gray_500));

            if (leavePojo.getApprove()) {
                holder.vvStatus.setBackground(activity.getResources().getDrawable(R.drawable.green_disable_payment));
            } else {
                holder.vvStatus.setBackground(activity.getResources().getDrawable(R.drawable.red_disable_payment));
            }
        }

    }

    /**
     * The item is always appended, so the inserted position is the new last index: size 3 after
     * the add gives notifyItemInserted(2).
     */
    public void add(LeavePojo leavePojo) {
        leavePojoArrayList.add(leavePojo);
        notifyItemInserted(leavePojoArrayList.size() - 1);
    }

    /**
     * Adds one record at a time, so the RecyclerView gets one insert notification per element.
     */
    public void addAll(ArrayList<LeavePojo> leavePojo) {
        for (LeavePojo result : leavePojo) {
            add(result);
        }
    }

    /**
     * LeavePojo does not override equals, so indexOf matches only the same instance already held
     * in the list. Any other object gives -1, and get(-1) then throws. Only the stored flag
     * changes, and the row shows its disabled styling the next time it is bound.
     */
    public void setCancel(LeavePojo leavePojo) {
        int position = leavePojoArrayList.indexOf(leavePojo);
        leavePojoArrayList.get(position).setCancel(true);
    }

    /**
     * The position is captured at bind time. Every rebind of an active row replaces the listener,
     * so the value stays current for that row.
     */
    private void itemViewClick(final Holder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerItemClick.itemViewClick(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return leavePojoArrayList == null ? 0 : leavePojoArrayList.size();
    }

    /**
     * Caches the row's views once per inflated layout. viewForeground is the part
     * RecyclerItemTouchHelper moves during a swipe, and viewBackground stays in place beneath it.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvReason, tvFromDate, tvToDate, tvCount;
        View vvStatus;
        public RelativeLayout viewBackground;
        LinearLayout viewForeground;

        public Holder(View itemView) {
            super(itemView);

            tvReason = itemView.findViewById(R.id.tvReason);
            tvFromDate = itemView.findViewById(R.id.tvFromDate);
            tvToDate = itemView.findViewById(R.id.tvToDate);
            vvStatus = itemView.findViewById(R.id.vvStatus);
            viewBackground = itemView.findViewById(R.id.view_background);
            viewForeground = itemView.findViewById(R.id.view_foreground);
            tvCount = itemView.findViewById(R.id.tvCount);
        }
    }
}
