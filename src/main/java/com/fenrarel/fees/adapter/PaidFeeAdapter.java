/*
 * Binds each paid fee to a row from paid_fee_item, filling receipt number, receipt date, fee name
 * and paid amount. Rows take no clicks. The list is read on every count and bind, so changes show
 * only once the adapter is notified.
 */
package com.fenrarel.fees.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel.fees.pojo.PaidFeesPojo;

import java.util.ArrayList;

/**
 * One row per fee receipt: receipt number, date, fee name and the amount paid.
 */
public class PaidFeeAdapter extends RecyclerView.Adapter<PaidFeeAdapter.Holder> {
    private ArrayList<PaidFeesPojo> paidFeesPojoArrayList;

    public PaidFeeAdapter(ArrayList<PaidFeesPojo> paidFeesPojoArrayList) {
        this.paidFeesPojoArrayList = paidFeesPojoArrayList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_fee_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PaidFeesPojo fee = paidFeesPojoArrayList.get(position);
        // Receipt number and date are handed to setText as they are, while the fee name and amount
        // go through String.valueOf.
        holder.tvReceiptNo.setText(fee.getReceiptNo());
        holder.tvReceiptDate.setText(fee.getReceiptDated());
        holder.tvFeeName.setText(String.valueOf(fee.getFeeName()));
        holder.tvPaidAmount.setText(String.valueOf(fee.getPaidAmount()));
    }

    @Override
    public int getItemCount() {
        return paidFeesPojoArrayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvReceiptNo, tvReceiptDate, tvFeeName, tvPaidAmount;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvReceiptNo = itemView.findViewById(R.id.tvReceiptNo);
            tvReceiptDate = itemView.findViewById(R.id.tvReceiptDate);
            tvFeeName = itemView.findViewById(R.id.tvFeeName);
            tvPaidAmount = itemView.findViewById(R.id.tvPaidAmount);
        }
    }
}
