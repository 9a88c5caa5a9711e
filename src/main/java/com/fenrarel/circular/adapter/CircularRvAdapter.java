/*
 * Shows each circular as a row with its note, its date cut to the day and, when it has a document,
 * a download area whose icon tells whether the file already exists locally. Taps are not handled
 * here: each holder passes the tapped view and its current adapter position to the
 * RecyclerViewItemDownload given at construction. The adapter holds the caller's list itself, so
 * its size and positions follow that list.
 */
package com.fenrarel.circular.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerViewItemDownload;
import com.fenrarel.circular.pojo.CircularPojo;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.DataUtil;
import com.fenrarel.util.StringsUtil;

import java.io.File;
import java.util.ArrayList;

public class CircularRvAdapter extends RecyclerView.Adapter<CircularRvAdapter.Holder> {

    private Activity activity;
    private ArrayList<CircularPojo> circularPojoArrayList;
    private RecyclerViewItemDownload recyclerViewItemDownload;


    public CircularRvAdapter(Activity activity, ArrayList<CircularPojo> circularPojoArrayList, RecyclerViewItemDownload recyclerViewItemDownload) {
        this.activity = activity;
        this.circularPojoArrayList = circularPojoArrayList;
        this.recyclerViewItemDownload = recyclerViewItemDownload;

    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView txtCircular, txtDate;
        RelativeLayout rlNoticeDownload;
        ImageView ivCircularFileIcon;

        public Holder(View itemView) {
            super(itemView);
            txtCircular = itemView.findViewById(R.id.txtCircular);
            txtDate = itemView.findViewById(R.id.txtDate);
            rlNoticeDownload = itemView.findViewById(R.id.rlNoticeDownload);
            ivCircularFileIcon = itemView.findViewById(R.id.ivCircularFileIcon);

            rlNoticeDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's position at tap time, not at bind time,
                    // so the listener indexes the current list.
                    recyclerViewItemDownload.llDownloadClick(view, getAdapterPosition());
                }
            });


        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.circular_single_item, parent, false);

        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CircularPojo circularPojo = circularPojoArrayList.get(position);
        holder.txtCircular.setText(circularPojo.getNote());
        // The 'T' separator is replaced by a space so the "yyyy-MM-dd hh:mm:ss" pattern can parse
        // the value; the output keeps only year, month and day.
        String s = circularPojo.getNoteDate().replace("T", " ");
        holder.txtDate.setText(DataUtil.getDateFormat("yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd", s));
        // The download area is shown only when CommonUtil.checkNullOrBlank returns true for the
        // document path; otherwise it is hidden and the row offers no document.
        if (CommonUtil.checkNullOrBlank(circularPojo.getDocPath())) {
            holder.rlNoticeDownload.setVisibility(View.VISIBLE);
            // The same path the fragment checks; an existing file gets an icon for its extension,
            // any other the download icon, and the icon changes only when the row is bound again.
            File file = new File(Environment.getExternalStorageDirectory()
                    + StringsUtil.FOLDER_PATH + circularPojo.getDocPath());
            if (file.exists()) {
                String ext = CommonUtil.getFileExtension(circularPojo.getDocPath());
                holder.ivCircularFileIcon.setImageResource(CommonUtil.getExtensionToIconWhite(ext));
            } else {
                holder.ivCircularFileIcon.setImageResource(R.drawable.ic_file_download_white);
            }
        } else {
            holder.rlNoticeDownload.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return circularPojoArrayList.size();
    }


}
