/*
 * Binds a list of diary entries to RecyclerView rows. Each row shows the category, date and remark
 * text, a status dot coloured by remark type, and, when the entry has an image name, an icon that
 * shows whether a local copy of that file already exists. Taps on that icon go to the
 * RecyclerViewItemDownload callback with the row's current adapter position. The list given to the
 * constructor is kept by reference and read directly by getItemCount and onBindViewHolder.
 */
package com.fenrarel.diary.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerViewItemDownload;
import com.fenrarel.diary.pojo.DiaryPojo;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.StringsUtil;

import java.io.File;
import java.util.ArrayList;

public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.Holder>{
    private Activity activity;
    private ArrayList<DiaryPojo> diaryPojoArrayList;
    /**
     * Receives icon taps from every Holder; it is set once in the constructor and shared by all
     * rows.
     */
    private RecyclerViewItemDownload recyclerViewItemDownload;
    public DiaryAdapter(Activity activity, ArrayList<DiaryPojo> diaryPojoArrayList,RecyclerViewItemDownload recyclerViewItemDownload) {
        this.activity = activity;
        this.diaryPojoArrayList = diaryPojoArrayList;
        this.recyclerViewItemDownload=recyclerViewItemDownload;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.diary_single_item, viewGroup, false);
        return new Holder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // Every view is set again on each bind because holders are recycled between rows and would
        // otherwise keep the previous entry's state.
        DiaryPojo diaryPojo = diaryPojoArrayList.get(position);
        holder.txtCategoryName.setText(diaryPojo.getCategoryName());
        holder.txtDate.setText(diaryPojo.getBookDate());
        holder.tvRemark.setText(diaryPojo.getRemark());
        // When CommonUtil.checkNullOrBlank accepts the image name, the download area and icon are
        // shown; otherwise both are hidden.
        if(CommonUtil.checkNullOrBlank(diaryPojo.getImage())) {
            holder.rlDownload.setVisibility(View.VISIBLE);
            // a recycled holder may have had its icon hidden
            holder.ivFileIcon.setVisibility(View.VISIBLE);
            // The local copy is looked up by external storage root, then FOLDER_PATH, then the
            // image name. If that file exists, the row shows an icon for its file type; otherwise
            // it shows the download icon.
            File downloadFile = new File(Environment.getExternalStorageDirectory()+StringsUtil.FOLDER_PATH +diaryPojo.getImage());
            if (downloadFile.exists()) {
                // The extension is taken from the image name and mapped to a drawable resource id
                // for that file type.
                String ext = CommonUtil.getFileExtension(diaryPojo.getImage());
                int resId = CommonUtil.getExtensionToIconSecondary(ext);
                holder.ivFileIcon.setImageResource(resId);
            }
            else {
                holder.ivFileIcon.setImageResource(R.drawable.ic_file_download_secoubdary);
            }
        }
        else {
            // Both views are hidden so that a recycled row that last showed an entry with an image
            // does not keep its icon.
            holder.rlDownload.setVisibility(View.GONE);
            holder.ivFileIcon.setVisibility(View.GONE);
        }
        // The comparison ignores case, so "positive" and "POSITIVE" both give green; any other
        // value gives red, and a null remark type throws a NullPointerException here.
        if(diaryPojo.getRemarkType().equalsIgnoreCase(StringsUtil.POSITIVE)){
            holder.llStatus.setBackground(activity.getResources().getDrawable(R.drawable.green_circle_6dp));
        }else{
            holder.llStatus.setBackground(activity.getResources().getDrawable(R.drawable.red_circle_6dp));
        }
    }
    @Override
    public int getItemCount() {
        return diaryPojoArrayList.size();
    }
    /**
     * Looks up the row's views once, when the row is inflated, so binding only sets their content.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView txtCategoryName, txtDate,tvRemark;
        RelativeLayout rlDownload;
        ImageView ivFileIcon;
        ProgressBar pbDownload;
        LinearLayout llStatus;
        public Holder(@NonNull View itemView) {
            super(itemView);
            txtCategoryName = itemView.findViewById(R.id.txtCategoryName);
            txtDate = itemView.findViewById(R.id.txtDate);
            rlDownload = itemView.findViewById(R.id.rlDownload);
            pbDownload = itemView.findViewById(R.id.pbDownload);
            ivFileIcon = itemView.findViewById(R.id.ivFileIcon);
            tvRemark = itemView.findViewById(R.id.tvRemark);
            llStatus = itemView.findViewById(R.id.llStatus);
           // The listener is attached once per holder, but getAdapterPosition is read when the tap
           // happens, so it gives the row's current position, or RecyclerView.NO_POSITION while
           // the list is changing.
           ivFileIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerViewItemDownload.llDownloadClick(itemView,getAdapterPosition());
                }
            });
        }
    }
}
