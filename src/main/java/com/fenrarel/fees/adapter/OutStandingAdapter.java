/*
 * Binds each outstanding fee to a row from out_standing_fee_item, filling its four text views with
 * name, amount, paid amount and pending amount. Rows take no clicks. The list is read on every
 * count and bind, so changes to it show only once the adapter is notified.
 */
package com.fenrarel.fees.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel.fees.pojo.OutStandingFeesPojo;

import java.util.ArrayList;

/**
 * One row per fee head: its name, the amount, what is paid and what is still pending.
 */
public class OutStandingAdapter extends RecyclerView.Adapter<OutStandingAdapter.Holder> {
    private ArrayList<OutStandingFeesPojo> outStandingFeesPojoArrayList;

    public OutStandingAdapter(ArrayList<OutStandingFeesPojo> outStandingFeesPojoArrayList) {
        this.outStandingFeesPojoArrayList = outStandingFeesPojoArrayList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.out_standing_fee_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        OutStandingFeesPojo fee = outStandingFeesPojoArrayList.get(position);
        holder.tvFeeName.setText(fee.getFeeName());
        // Each amount goes through String.valueOf, so it shows as Java prints the value, with no
        // currency sign or digit grouping.
        holder.tvAmount.setText(String.valueOf(fee.getAmount()));
        holder.tvPaidAmount.setText(String.valueOf(fee.getPaidAmount()));
        holder.tvPendingFee.setText(String.valueOf(fee.getPendingFee()));
    }

    @Override
    public int getItemCount() {
        return outStandingFeesPojoArrayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        /**
         * Found once when the holder is made, then reused each time the row is rebound.
         */
        TextView tvFeeName, tvAmount, tvPaidAmount, tvPendingFee;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvFeeName = itemView.findViewById(R.id.tvFeeName);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvPaidAmount = itemView.findViewById(R.id.tvPaidAmount);
            tvPendingFee = itemView.findViewById(R.id.tvPendingFee);
        }
    }
}
